/*
 * Carries the outcome of one location attempt from a listener back to its caller: a result code,
 * at most one of a fix or an exception, and the recommendDisableWifi flag. Each constructor leaves
 * whichever of fix and exception it does not take as null.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.location;

// Summary: A position fix
public class FixAcquisitionCompletedParams {
    // Summary: The result of trying to acquire a new fix
    private FixAcquisitionResult result;

    // Summary: A location fix. Will be populated on FixAcquisitionResult.Success
    private LocationFix fix;

    // Summary: Any exception that resulted from the fix acquisition. On Fix == Success, exception will be null.
    private Exception locationException;

    /**
     * Package-private, unlike the other fields; only the constructor that takes a boolean, or the
     * setter, can make it true.
     */
    boolean recommendDisableWifi;

    public FixAcquisitionResult getResult() {
        return result;
    }

    public void setResult(FixAcquisitionResult result) {
        this.result = result;
    }

    public LocationFix getFix() {
        return fix;
    }

    public void setFix(LocationFix fix) {
        this.fix = fix;
    }

    public Exception getLocationException() {
        return locationException;
    }

    public void setLocationException(Exception locationException) {
        this.locationException = locationException;
    }

    public boolean isRecommendDisableWifi() {
        return recommendDisableWifi;
    }

    public void setRecommendDisableWifi(boolean recommendDisableWifi) {
        this.recommendDisableWifi = recommendDisableWifi;
    }

    /**
     * For outcomes with neither a fix nor an exception, where the caller picks the flag.
     */
    public FixAcquisitionCompletedParams(FixAcquisitionResult result, boolean recommendDisableWifi) {
        this.result = result;
        this.fix = null;
        this.locationException = null;
        this.recommendDisableWifi = recommendDisableWifi;
    }

    public FixAcquisitionCompletedParams(FixAcquisitionResult result) {
        this.result = result;
        this.fix = null;
        this.locationException = null;
        this.recommendDisableWifi = false;
    }

    /**
     * GpsListener and NetworkListener use this form with FixAcquisitionResult.Success once they
     * settle on a fix.
     */
    public FixAcquisitionCompletedParams(FixAcquisitionResult result, LocationFix fix) {
        this.result = result;
        this.fix = fix;
        this.locationException = null;
        this.recommendDisableWifi = false;
    }

    /**
     * For failures: the fix stays null and the flag false.
     */
    public FixAcquisitionCompletedParams(FixAcquisitionResult result, Exception ex) {
        this.result = result;
        this.fix = null;
        this.locationException = ex;
        this.recommendDisableWifi = false;
    }
}
