/*
 * Holds a position-validation result from JSON: whether the validation was stored, an adjusted
 * accuracy and a nested Validation object. It can also be passed through an Android Parcel. The
 * parcel carries only the boolean and the double, written and read in the same order. An instance
 * rebuilt from a parcel therefore has a null validation.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PositionValidation implements Parcelable {

    @SerializedName("ValidationStored")
    @Expose
    private boolean validationStored;

    @SerializedName("AdjustedAccuracy")
    @Expose
    private double adjustedAccuracy;

    /**
     * Filled by Gson only; writeToParcel does not write it, so it does not survive a parcel round
     * trip.
     */
    @SerializedName("Validation")
    @Expose
    private Validation validation;

    public Validation getValidation() {
        return validation;
    }

    public void setValidation(Validation validation) {
        this.validation = validation;
    }

    public boolean isValidationStored() {
        return validationStored;
    }

    public void setValidationStored(boolean validationStored) {
        this.validationStored = validationStored;
    }

    public double getAdjustedAccuracy() {
        return adjustedAccuracy;
    }

    public void setAdjustedAccuracy(double adjustedAccuracy) {
        this.adjustedAccuracy = adjustedAccuracy;
    }

    protected PositionValidation(Parcel in) {
        // Reads must follow the order of writeToParcel: first the byte for validationStored, where
        // any nonzero value means true, then the double.
        validationStored = in.readByte() != 0;
        adjustedAccuracy = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is written as a single byte, 1 or 0, because the constructor reads it back
        // with readByte.
        dest.writeByte((byte) (validationStored ? 1 : 0));
        dest.writeDouble(adjustedAccuracy);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PositionValidation> CREATOR = new Creator<PositionValidation>() {
        @Override
        public PositionValidation createFromParcel(Parcel in) {
            return new PositionValidation(in);
        }

        @Override
        public PositionValidation[] newArray(int size) {
            return new PositionValidation[size];
        }
    };
}
