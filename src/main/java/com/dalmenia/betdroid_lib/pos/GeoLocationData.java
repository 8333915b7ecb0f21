/*
 * Holds one geo-IP lookup result, filled field by field through setters after construction, with
 * no validation. Strings start as null and the coordinates as NaN, so a caller can tell a field
 * the service did not send from one it did. Only the country code and name, the region, the region
 * code and the resolved address can be read back through getters.
 */
package com.dalmenia.betdroid_lib.pos;

/**
 * What the geo-IP service resolves for the client's address. Fields the service leaves out stay
 * null, and missing coordinates are NaN.
 */
public class GeoLocationData {

    private String areaCode;
    private String city;
    private String countryCode;
    private String countryName;
    /**
     * NaN marks an unset coordinate. Test it with Float.isNaN, because NaN compares unequal to
     * everything, so latitude == Float.NaN is false even when the coordinate is unset.
     */
    private float latitude = Float.NaN;
    private float longitude = Float.NaN;
    private String metroCode;
    private String region;
    private String regionCode;
    private String resolvedIP;
    private String zip;
    private String domain;
    private String isp;

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Returns null when the service sent no country code, so code that compares it must guard
     * against null.
     */
    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void setMetroCode(String metroCode) {
        this.metroCode = metroCode;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getResolvedIP() {
        return resolvedIP;
    }

    public void setResolvedIP(String resolvedIP) {
        this.resolvedIP = resolvedIP;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }
}
