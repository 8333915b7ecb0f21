/*
 * Holds one position fix: coordinates, accuracy, speed, source, validation result and acquisition
 * time. The location listeners set the acquisition time from the device clock, and calculateAge
 * measures from it.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.location;

import com.dalmenia.betdroid_lib.nativeNetwork.model.Validation;

// Summary: A location fix
public class LocationFix {
    /**
     * Set by the listeners' CreateLocationFix from the Android provider name, as Network or Gps.
     */
    private LocationSource locationSource;

    public LocationSource getLocationSource() {
        return locationSource;
    }

    public void setLocationSource(LocationSource locationSource) {
        this.locationSource = locationSource;
    }

    private double Latitude;                //Latitude

    private double Longitude;                //Longitude

    private double Accuracy;                //Horizontal accuracy, in meters

    private double Speed;                   //Speed in m/s over ground

    private Validation Validation;         //Validation result

    private long Acquired;                    //Time when the fix was acquired, in milliseconds

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public double getAccuracy() {
        return Accuracy;
    }

    public void setAccuracy(double accuracy) {
        Accuracy = accuracy;
    }

    public double getSpeed() {
        return Speed;
    }

    public void setSpeed(double speed) {
        Speed = speed;
    }

    public Validation getValidation() {
        return Validation;
    }

    public void setValidation(Validation validation) {
        Validation = validation;
    }

    public long getAcquired() {
        return Acquired;
    }

    public void setAcquired(long acquired) {
        Acquired = acquired;
    }

    /**
     * Whole seconds since Acquired, truncated by integer division, so 2,999 ms gives 2. Because it
     * reads the device clock, a clock moved back after acquisition gives a negative age.
     */
    public long calculateAge() {
        long milliSecond = System.currentTimeMillis() - getAcquired();
        return milliSecond / 1000;
    }
}
