/*
 * Details of one location validation, read by Gson: the overall, age and accuracy checks, the
 * geofence name, whether the point is inside it, the distance to the boundary and the required
 * accuracy. ValidFor arrives as an hours:minutes:seconds duration string. numberOfSecondsValidFor
 * turns it into seconds, and calulateValidUntil adds that to the current time to give an expiry in
 * milliseconds, which a caller can keep through setValidUntil. Every field, including the two
 * local longs, goes through a Parcel in one fixed order so the object can be passed between
 * Android components.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

public class Validation implements Parcelable {

    @SerializedName("IsValid")
    @Expose
    private boolean isValid;

    @SerializedName("IsAgeValid")
    @Expose
    private boolean isAgeValid;

    @SerializedName("MaxAge")
    @Expose
    private String maxAge;

    @SerializedName("FenceName")
    @Expose
    private String fenceName;

    @SerializedName("IsInFence")
    @Expose
    private boolean isInFence;

    /**
     * This is a boxed Double rather than a double, so an absent PointToBoundary stays null; the
     * parcel code uses writeValue and readValue for it for that reason.
     */
    @SerializedName("PointToBoundary")
    @Expose
    private Double pointToBoundary;

    @SerializedName("IsAccuracyValid")
    @Expose
    private boolean isAccuracyValid;

    @SerializedName("ValidFor")
    @Expose
    private String validFor;

    @SerializedName("ReqAccuracy")
    @Expose
    private Double reqAccuracy;


    private long validUntil;
    private long validForInSecond;

    public Double getPointToBoundary() {
        return pointToBoundary;
    }

    public void setPointToBoundary(Double pointToBoundary) {
        this.pointToBoundary = pointToBoundary;
    }

    public Double getReqAccuracy() {
        return reqAccuracy;
    }

    public void setReqAccuracy(Double reqAccuracy) {
        this.reqAccuracy = reqAccuracy;
    }

    public boolean isIsValid() {
        return isValid;
    }

    public void setIsValid(boolean isValid) {
        this.isValid = isValid;
    }

    public boolean isIsAgeValid() {
        return isAgeValid;
    }

    public void setIsAgeValid(boolean isAgeValid) {
        this.isAgeValid = isAgeValid;
    }

    public String getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(String maxAge) {
        this.maxAge = maxAge;
    }

    public String getFenceName() {
        return fenceName;
    }

    public void setFenceName(String fenceName) {
        this.fenceName = fenceName;
    }

    public boolean isIsInFence() {
        return isInFence;
    }

    public void setIsInFence(boolean isInFence) {
        this.isInFence = isInFence;
    }

    public boolean isIsAccuracyValid() {
        return isAccuracyValid;
    }

    public void setIsAccuracyValid(boolean isAccuracyValid) {
        this.isAccuracyValid = isAccuracyValid;
    }

    public String getValidFor() {
        return validFor;
    }

    public void setValidFor(String validFor) {
        this.validFor = validFor;
    }


    public long getValidUntil() {
        return validUntil;
    }

    public void setValidUntil(long validUntil) {
        this.validUntil = validUntil;
    }

    /**
     * Returns the current time plus the ValidFor duration, in epoch milliseconds, without storing
     * it. The seconds are cast to int, so any fraction is dropped. A null or empty validFor adds
     * nothing and returns the current time.
     */
    public long calulateValidUntil() {
        Calendar now = Calendar.getInstance();

        now.add(Calendar.SECOND, (int) numberOfSecondsValidFor());

        return now.getTimeInMillis();
    }

    /**
     * Expects validFor as three colon-separated parts (hours, minutes, seconds), each parsed as a
     * double; an empty part counts as 0. For example, 00:13:44.1963626 splits into 00, 13 and
     * 44.1963626, giving 0 * 3600 + 13 * 60 + 44.1963626 = 824.1963626 seconds.
     */
    public double numberOfSecondsValidFor() {
        double sec = 0;
        double ho = 0;
        double min = 0;

        //   00:13:44.1963626
        if (validFor != null && validFor.length() > 0) {
            String[] strTime = validFor.split(":");

            String hourse = strTime[0];

            if (hourse != null && hourse.length() > 0) {
                ho = Double.parseDouble(hourse);
            }

            String minutes = strTime[1];
            if (minutes != null && minutes.length() > 0) {
                min = Double.parseDouble(minutes);
            }

            String seconds = strTime[2];
            if (seconds != null && seconds.length() > 0) {
                sec = Double.parseDouble(seconds);
            }
        }

        double secondsValidFor = ho * 3600 + min * 60 + sec;
        return secondsValidFor;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isValid ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAgeValid ? (byte) 1 : (byte) 0);
        dest.writeString(this.maxAge);
        dest.writeString(this.fenceName);
        dest.writeByte(this.isInFence ? (byte) 1 : (byte) 0);
        // writeValue tags the value with its type, so a null Double survives the round trip.
        // readValue returns an Object, which is why the constructor casts it.
        dest.writeValue(this.pointToBoundary);
        dest.writeByte(this.isAccuracyValid ? (byte) 1 : (byte) 0);
        dest.writeString(this.validFor);
        dest.writeValue(this.reqAccuracy);
        // The two local longs are written last, and the constructor must read them in the same
        // position.
        dest.writeLong(this.validUntil);
        dest.writeLong(this.validForInSecond);
    }

    public Validation() {
    }

    protected Validation(Parcel in) {
        this.isValid = in.readByte() != 0;
        this.isAgeValid = in.readByte() != 0;
        this.maxAge = in.readString();
        this.fenceName = in.readString();
        this.isInFence = in.readByte() != 0;
        this.pointToBoundary = (Double) in.readValue(Double.class.getClassLoader());
        this.isAccuracyValid = in.readByte() != 0;
        this.validFor = in.readString();
        this.reqAccuracy = (Double) in.readValue(Double.class.getClassLoader());
        this.validUntil = in.readLong();
        this.validForInSecond = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Validation> CREATOR = new Parcelable.Creator<Validation>() {
        @Override
        public Validation createFromParcel(Parcel source) {
            return new Validation(source);
        }

        @Override
        public Validation[] newArray(int size) {
            return new Validation[size];
        }
    };
}
