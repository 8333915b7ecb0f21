/*
 * Holds the reply to a post-enrollment funding call, with deposit details under the JSON key
 * DepositInfo and withdrawal details under WithdrawalInfo, filled by Gson through the annotated
 * fields. The object can also be passed between Android components as a Parcelable. writeToParcel
 * writes the two nested objects, the Parcel constructor reads them back in the same order, and
 * CREATOR is the entry point Android uses to rebuild it.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalmenia.betdroid_lib.nativeNetwork.response.SightlineDepositInfoResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.response.SightlineWithdrawalInfoResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SightlinePostEnrollmentFundingResp implements Parcelable {

    @SerializedName("DepositInfo")
    @Expose
    private SightlineDepositInfoResponse depositInfo;

    public SightlineDepositInfoResponse getDepositInfo() {
        return depositInfo;
    }

    public void setDepositInfo(SightlineDepositInfoResponse depositInfo) {
        this.depositInfo = depositInfo;
    }

    @SerializedName("WithdrawalInfo")
    @Expose
    private SightlineWithdrawalInfoResponse withdrawalInfo;

    public SightlineWithdrawalInfoResponse getWithdrawalInfo() {
        return withdrawalInfo;
    }

    public void setWithdrawalInfo(SightlineWithdrawalInfoResponse withdrawalInfo) {
        this.withdrawalInfo = withdrawalInfo;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Deposit info goes first, then withdrawal info. The Parcel constructor reads in exactly
        // this order, so changing only one side would put values in the wrong fields.
        dest.writeParcelable(this.depositInfo, flags);
        dest.writeParcelable(this.withdrawalInfo, flags);
    }

    public SightlinePostEnrollmentFundingResp() {
    }

    protected SightlinePostEnrollmentFundingResp(Parcel in) {
        // Each nested object is read with its own class's loader so Android can find that type's
        // CREATOR when unparcelling.
        this.depositInfo = in.readParcelable(SightlineDepositInfoResponse.class.getClassLoader());
        this.withdrawalInfo = in.readParcelable(SightlineWithdrawalInfoResponse.class.getClassLoader());

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SightlinePostEnrollmentFundingResp> CREATOR = new Parcelable.Creator<SightlinePostEnrollmentFundingResp>() {
        @Override
        public SightlinePostEnrollmentFundingResp createFromParcel(Parcel source) {
            return new SightlinePostEnrollmentFundingResp(source);
        }

        @Override
        public SightlinePostEnrollmentFundingResp[] newArray(int size) {
            return new SightlinePostEnrollmentFundingResp[size];
        }
    };
}
