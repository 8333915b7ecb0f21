/*
 * Holds five string values for an unregister request: a name identifier, a metrics endpoint, a
 * device token, a front end and a state code. It is built by setters and read back by getters.
 * There is no validation or constructor logic, so each field stays null until its setter is
 * called.
 */
package com.dalmenia.betdroid_lib.tracking;

public class UnregisterIndigoModel {
    /**
     * The fields are independent, and no setter changes any other field.
     */
    private String nameIdentifier;
    private String plaMetricsEndPoint;
    private String getGcmDeviceToken;
    private String frontEnd;
    private String stateCode;

    public String getNameIdentifier() {
        return nameIdentifier;
    }

    public void setNameIdentifier(String nameIdentifier) {
        this.nameIdentifier = nameIdentifier;
    }

    public String getPlaMetricsEndPoint() {
        return plaMetricsEndPoint;
    }

    public void setPlaMetricsEndPoint(String plaMetricsEndPoint) {
        this.plaMetricsEndPoint = plaMetricsEndPoint;
    }

    /**
     * The accessor names repeat the field's own name, so they read as getGetGcmDeviceToken and
     * setGetGcmDeviceToken.
     */
    public String getGetGcmDeviceToken() {
        return getGcmDeviceToken;
    }

    public void setGetGcmDeviceToken(String getGcmDeviceToken) {
        this.getGcmDeviceToken = getGcmDeviceToken;
    }

    public String getFrontEnd() {
        return frontEnd;
    }

    public void setFrontEnd(String frontEnd) {
        this.frontEnd = frontEnd;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }
}
