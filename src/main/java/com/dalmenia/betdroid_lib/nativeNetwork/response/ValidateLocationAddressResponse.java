package com.dalmenia.betdroid_lib.nativeNetwork.response;

import com.dalmenia.betdroid_lib.nativeNetwork.location.macaddress.ValidateLocationCheckType;
import com.dalmenia.betdroid_lib.nativeNetwork.model.Position;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the location address check: whether the address (a Wi-Fi access point MAC) belongs
 * to a premise, and the position on file for it.
 */
public class ValidateLocationAddressResponse {

    @SerializedName("IsValid")
    @Expose
    private boolean isValid;
    @SerializedName("Address")
    @Expose
    private String address;
    @SerializedName("CheckType")
    @Expose
    private ValidateLocationCheckType checkType;
    @SerializedName("Position")
    @Expose
    private Position position;

    public boolean getIsValid() {
        return isValid;
    }

    public String getAddress() {
        return address;
    }

    public ValidateLocationCheckType getCheckType() {
        return checkType;
    }

    public Position getPosition() {
        return position;
    }
}
