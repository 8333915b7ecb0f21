/*
 * Holds a driving licence number and its state, filled by Gson from the "DL" and "IDState" keys
 * and passed between Android components as a Parcelable. writeToParcel and the protected
 * constructor must handle the same fields in the same order.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EnrollmentFormFields implements Parcelable {

    @SerializedName("DL")
    @Expose
    private String drivingLicense;
    @SerializedName("IDState")
    @Expose
    private String IDState;

    public String getDrivingLicense() {
        return drivingLicense;
    }

    public void setDrivingLicense(String drivingLicense) {
        this.drivingLicense = drivingLicense;
    }

    public String getIDState() {
        return IDState;
    }

    public void setIDState(String IDState) {
        this.IDState = IDState;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is part of the parcel format: the constructor reads licence first, then state, so
        // swapping these lines would load each value into the other field.
        dest.writeString(this.drivingLicense);
        dest.writeString(this.IDState);
    }

    /**
     * Public no-arg constructor for code that builds the object directly and then fills it through
     * setters.
     */
    public EnrollmentFormFields() {
    }

    protected EnrollmentFormFields(Parcel in) {
        this.drivingLicense = in.readString();
        this.IDState = in.readString();
    }

    /**
     * Android locates this field by its name to rebuild instances from a parcel; newArray only
     * sizes an empty array.
     */
    public static final Parcelable.Creator<EnrollmentFormFields> CREATOR = new Parcelable.Creator<EnrollmentFormFields>() {
        @Override
        public EnrollmentFormFields createFromParcel(Parcel source) {
            return new EnrollmentFormFields(source);
        }

        @Override
        public EnrollmentFormFields[] newArray(int size) {
            return new EnrollmentFormFields[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }
}
