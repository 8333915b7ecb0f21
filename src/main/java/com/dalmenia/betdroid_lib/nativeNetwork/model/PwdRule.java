/*
 * Maps the MinLength and MaxLength keys of the password rule, so callers can read the allowed
 * password length range.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The password rule from the app authentication response.
 */
public class PwdRule {

    /**
     * Primitive ints, so a key missing from the JSON reads as 0.
     */
    @SerializedName("MinLength")
    @Expose
    private int minLength;

    @SerializedName("MaxLength")
    @Expose
    private int maxLength;

    public int getMinLength() {
        return minLength;
    }

    public int getMaxLength() {
        return maxLength;
    }
}
