/*
 * Minimum and maximum amounts for a withdrawal, read by Gson from MinAmount and MaxAmount and
 * passed between Android components as a Parcelable.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WithdrawalInfo implements Parcelable {

    /**
     * Both limits are primitive doubles, so a missing key leaves that limit at 0. Nothing here
     * requires the minimum to be at most the maximum.
     */
    @SerializedName("MinAmount")
    @Expose
    private double minAmount;

    @SerializedName("MaxAmount")
    @Expose
    private double maxAmount;

    public double getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(double minAmount) {
        this.minAmount = minAmount;
    }

    public double getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(double maxAmount) {
        this.maxAmount = maxAmount;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Min is written before max, and the Parcel constructor reads them in that order. Because
        // both are doubles, swapping the order on only one side would silently exchange the two
        // limits rather than fail.
        dest.writeDouble(this.minAmount);
        dest.writeDouble(this.maxAmount);
    }

    public WithdrawalInfo() {
    }

    protected WithdrawalInfo(Parcel in) {
        this.minAmount = in.readDouble();
        this.maxAmount = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<WithdrawalInfo> CREATOR = new Parcelable.Creator<WithdrawalInfo>() {
        @Override
        public WithdrawalInfo createFromParcel(Parcel source) {
            return new WithdrawalInfo(source);
        }

        @Override
        public WithdrawalInfo[] newArray(int size) {
            return new WithdrawalInfo[size];
        }
    };
}
