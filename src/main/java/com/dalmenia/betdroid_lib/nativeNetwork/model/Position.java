package com.dalmenia.betdroid_lib.nativeNetwork.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A device position as sent to the server for validation. Built from a location fix.
 */
public class Position {

    /** Age of the fix in milliseconds, as text. */
    @SerializedName("Age")
    @Expose
    private String age;
    /** Speed in metres per second. */
    @SerializedName("Speed")
    @Expose
    private double speed;
    @SerializedName("Latitude")
    @Expose
    private double latitude;
    @SerializedName("Longitude")
    @Expose
    private double longitude;
    /** Accuracy radius in metres. */
    @SerializedName("Accuracy")
    @Expose
    private double accuracy;

    public void setAge(String age) {
        this.age = age;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }
}
