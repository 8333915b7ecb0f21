/*
 * Result of a position validation call, read by Gson from the keys $type, Validation,
 * ValidationStored and AdjustedAccuracy; the nested Validation holds the detailed checks. As a
 * Parcelable it can be passed between Android components. writeToParcel and the Parcel constructor
 * must handle the four fields in the same order: type, validation, stored flag, then accuracy.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ValidatePositionResponse implements Parcelable {

    /**
     * Holds the JSON $type value. It has no getter or setter here, but it is still carried through
     * the parcel.
     */
    @SerializedName("$type")
    @Expose
    private String type;

    @SerializedName("Validation")
    @Expose
    private Validation validation;

    @SerializedName("ValidationStored")
    @Expose
    private boolean validationStored;

    @SerializedName("AdjustedAccuracy")
    @Expose
    private double adjustedAccuracy;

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

    public void setAdjustedAccuracy(int adjustedAccuracy) {
        this.adjustedAccuracy = adjustedAccuracy;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeParcelable(this.validation, flags);
        // The flag is stored as a single byte, 1 for true and 0 for false; the constructor turns
        // any non-zero byte back into true.
        dest.writeByte(this.validationStored ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.adjustedAccuracy);
    }

    public ValidatePositionResponse() {
    }

    protected ValidatePositionResponse(Parcel in) {
        this.type = in.readString();
        // Using Validation's class loader lets Android find Validation.CREATOR when it rebuilds
        // the nested object.
        this.validation = in.readParcelable(Validation.class.getClassLoader());
        this.validationStored = in.readByte() != 0;
        this.adjustedAccuracy = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ValidatePositionResponse> CREATOR = new Parcelable.Creator<ValidatePositionResponse>() {
        @Override
        public ValidatePositionResponse createFromParcel(Parcel source) {
            return new ValidatePositionResponse(source);
        }

        @Override
        public ValidatePositionResponse[] newArray(int size) {
            return new ValidatePositionResponse[size];
        }
    };
}
