/*
 * Mutable pair of an address string and the ValidateLocationCheckType used to check it; both start
 * null and are only set through the setters.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.location.macaddress;

/// <summary>
/// Address to compute location with.
/// </summary>
public class LocationAddress {
    private String Address;
    private ValidateLocationCheckType CheckType;

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        this.Address = address;
    }

    public ValidateLocationCheckType getCheckType() {
        return CheckType;
    }

    public void setCheckType(ValidateLocationCheckType checkType) {
        this.CheckType = checkType;
    }
}
