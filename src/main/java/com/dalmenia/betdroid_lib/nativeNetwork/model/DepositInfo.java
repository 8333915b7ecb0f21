/*
 * Holds a deposit's maximum and minimum amounts, filled by Gson from MaxAmount and MinAmount and
 * passed between Android components as a Parcelable. Both are primitive doubles, so a missing key
 * gives 0.0. The values are stored as received, with no check that min is at most max.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DepositInfo implements Parcelable {

    @SerializedName("MaxAmount")
    @Expose
    private double maxAmount;
    @SerializedName("MinAmount")
    @Expose
    private double minAmount;

    /**
     *
     * @return
     * The maxAmount
     */
    public double getMaxAmount() {
        return maxAmount;
    }

    /**
     *
     * @param maxAmount
     * The MaxAmount
     */
    public void setMaxAmount(double maxAmount) {
        this.maxAmount = maxAmount;
    }

    /**
     *
     * @return
     * The minAmount
     */
    public double getMinAmount() {
        return minAmount;
    }

    /**
     *
     * @param minAmount
     * The MinAmount
     */
    public void setMinAmount(double minAmount) {
        this.minAmount = minAmount;
    }

    /**
     * Writes max first, then min; the Parcel constructor must read in the same order or the two
     * limits swap.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.maxAmount);
        dest.writeDouble(this.minAmount);
    }

    /**
     * Kept explicit because declaring the Parcel constructor removes the implicit no-args one.
     */
    public DepositInfo() {
    }

    protected DepositInfo(Parcel in) {
        this.maxAmount = in.readDouble();
        this.minAmount = in.readDouble();
    }

    public static final Parcelable.Creator<DepositInfo> CREATOR = new Parcelable.Creator<DepositInfo>() {
        @Override
        public DepositInfo createFromParcel(Parcel source) {
            return new DepositInfo(source);
        }

        @Override
        public DepositInfo[] newArray(int size) {
            return new DepositInfo[size];
        }
    };

    /**
     * Returns 0 because the parcel holds only two doubles.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
