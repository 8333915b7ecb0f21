/*
 * Gson model for an account's balance figures plus a KycStatus value. Every value is a boxed type,
 * so any key absent from the JSON comes back as null rather than zero.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Balance {

    /**
     * Integer, so it is null when the key is missing, and unboxing it into an int without a check
     * throws NullPointerException.
     */
    @SerializedName("KycStatus")
    @Expose
    private Integer kycStatus;

    public Integer getKycStatus() {
        return kycStatus;
    }

    public void setKycStatus(Integer kycStatus) {
        this.kycStatus = kycStatus;
    }

    /**
     * The amount fields are all Double for the same reason: null means the JSON did not supply the
     * value, so arithmetic on them must check for null first.
     */
    @SerializedName("Balance")
    @Expose
    private Double balance;
    @SerializedName("SportsPending")
    @Expose
    private Double sportsPending;
    @SerializedName("RacePending")
    @Expose
    private Double racePending;
    @SerializedName("InProgPending")
    @Expose
    private Double inProgPending;
    @SerializedName("MasterWalletBalance")
    @Expose
    private Double masterWalletBalance;

    /**
     *
     * @return
     * The balance
     */
    public Double getBalance() {
        return balance;
    }

    /**
     *
     * @param balance
     * The Balance
     */
    public void setBalance(Double balance) {
        this.balance = balance;
    }

    /**
     *
     * @return
     * The sportsPending
     */
    public Double getSportsPending() {
        return sportsPending;
    }

    /**
     *
     * @param sportsPending
     * The SportsPending
     */
    public void setSportsPending(Double sportsPending) {
        this.sportsPending = sportsPending;
    }

    /**
     *
     * @return
     * The racePending
     */
    public Double getRacePending() {
        return racePending;
    }

    /**
     *
     * @param RacePending
     * The RacePending
     */
    public void setRacePending(Double RacePending) {
        this.racePending = RacePending;
    }

    /**
     *
     * @return
     * The inProgPending
     */
    public Double getInProgPending() {
        return inProgPending;
    }

    /**
     *
     * @param inProgPending
     * The InProgPending
     */
    public void setInProgPending(Double inProgPending) {
        this.inProgPending = inProgPending;
    }

    /**
     *
     * @return
     * The masterWalletBalance
     */
    public Object getMasterWalletBalance() {
        // Returns the Double field through an Object return type, so callers cast to Double before
        // doing arithmetic; a null field returns null.
        return masterWalletBalance;
    }

    /**
     *
     * @param masterWalletBalance
     * The MasterWalletBalance
     */
    public void setMasterWalletBalance(Double masterWalletBalance) {
        this.masterWalletBalance = masterWalletBalance;
    }

}
