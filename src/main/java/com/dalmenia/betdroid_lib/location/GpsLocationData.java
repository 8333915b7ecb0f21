/*
 * Holds the parts of a resolved address as plain strings, each one null until its setter is
 * called.
 */
package com.dalmenia.betdroid_lib.location;

/**
 * The address the device's position resolves to.
 */
public class GpsLocationData {

    private String city;
    private String state;
    private String country;
    private String postalCode;
    private String knownName;
    private String countyCode;

    /**
     * Each setter stores the value as given, null included, with no validation or trimming.
     */
    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setKnownName(String knownName) {
        this.knownName = knownName;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }
}
