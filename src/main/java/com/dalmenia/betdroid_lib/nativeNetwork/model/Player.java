package com.dalmenia.betdroid_lib.nativeNetwork.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The logged-in player, from the login response.
 */
public class Player {

    /** Boxed, so it is null when the key is absent. */
    @SerializedName("Id")
    @Expose
    private Long id;
    @SerializedName("FirstName")
    @Expose
    private String firstName;
    @SerializedName("LastName")
    @Expose
    private String lastName;
    @SerializedName("AcctNum")
    @Expose
    private String acctNum;

    public Long getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getAcctNum() {
        return acctNum;
    }
}
