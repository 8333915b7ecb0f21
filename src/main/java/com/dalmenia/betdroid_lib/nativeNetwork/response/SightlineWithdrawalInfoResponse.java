/*
 * Gson model of the withdrawal limits and Sightline details. It also implements Parcelable, so the
 * values can travel in a Bundle or Intent. writeToParcel and the Parcel constructor must keep the
 * same field order: sightlineInfo first, then minWithdrawal, then maxWithdrawal.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalmenia.betdroid_lib.nativeNetwork.model.SightlineInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SightlineWithdrawalInfoResponse implements Parcelable {

    @SerializedName("SightlineInfo")
    @Expose
    private SightlineInfo sightlineInfo;


    @SerializedName("MinWithdrawal")
    @Expose
    private Double minWithdrawal = 0.0;

    @SerializedName("MaxWithdrawal")
    @Expose
    private Double maxWithdrawal = 0.0;

    public SightlineWithdrawalInfoResponse() {
    }

    /**
     * The field initializers run first, and the values read here then replace the 0.0 defaults. A
     * null written by writeValue comes back as null.
     */
    protected SightlineWithdrawalInfoResponse(Parcel in) {
        this.sightlineInfo = in.readParcelable(SightlineInfo.class.getClassLoader());
        this.minWithdrawal = (Double) in.readValue(Double.class.getClassLoader());
        this.maxWithdrawal = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Creator<SightlineWithdrawalInfoResponse> CREATOR = new Creator<SightlineWithdrawalInfoResponse>() {
        @Override
        public SightlineWithdrawalInfoResponse createFromParcel(Parcel in) {
            return new SightlineWithdrawalInfoResponse(in);
        }

        @Override
        public SightlineWithdrawalInfoResponse[] newArray(int size) {
            return new SightlineWithdrawalInfoResponse[size];
        }
    };

    public SightlineInfo getSightlineInfo() {
        return sightlineInfo;
    }

    public void setSightlineInfo(SightlineInfo sightlineInfo) {
        this.sightlineInfo = sightlineInfo;
    }

    public Double getMinWithdrawal() {
        return minWithdrawal;
    }

    public void setMinWithdrawal(Double minWithdrawal) {
        this.minWithdrawal = minWithdrawal;
    }

    public Double getMaxWithdrawal() {
        return maxWithdrawal;
    }

    public void setMaxWithdrawal(Double maxWithdrawal) {
        this.maxWithdrawal = maxWithdrawal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.sightlineInfo, flags);
        dest.writeValue(this.minWithdrawal);
        dest.writeValue(this.maxWithdrawal);
    }


}
