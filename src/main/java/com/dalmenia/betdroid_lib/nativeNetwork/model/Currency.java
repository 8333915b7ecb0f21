/*
 * Gson model for one currency's settings: a code, a format string, an exchange rate and two pairs
 * of round values, FullRound and BetRound. Every numeric field is a boxed Integer, so a missing
 * key leaves it null. The class only stores and returns these values and uses none of them in a
 * calculation.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Currency {

    @SerializedName("CurrCode")
    @Expose
    private String currCode;
    /**
     * Integer, so the JSON must carry a whole number; Gson rejects a fractional value such as 1.5
     * with a parse error instead of truncating it.
     */
    @SerializedName("ExchangeRate")
    @Expose
    private Integer exchangeRate;
    /**
     * Stored as received; this class applies no formatting with it.
     */
    @SerializedName("Format")
    @Expose
    private String format;
    /**
     * The FullRound and BetRound fields are read independently; nothing here ties a Base to its
     * Exp or checks that both are present.
     */
    @SerializedName("FullRoundBase")
    @Expose
    private Integer fullRoundBase;
    @SerializedName("FullRoundExp")
    @Expose
    private Integer fullRoundExp;
    @SerializedName("BetRoundBase")
    @Expose
    private Integer betRoundBase;
    @SerializedName("BetRoundExp")
    @Expose
    private Integer betRoundExp;

    /**
     *
     * @return
     * The currCode
     */
    public String getCurrCode() {
        return currCode;
    }

    /**
     *
     * @param currCode
     * The CurrCode
     */
    public void setCurrCode(String currCode) {
        this.currCode = currCode;
    }

    /**
     *
     * @return
     * The exchangeRate
     */
    public Integer getExchangeRate() {
        return exchangeRate;
    }

    /**
     *
     * @param exchangeRate
     * The ExchangeRate
     */
    public void setExchangeRate(Integer exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    /**
     *
     * @return
     * The format
     */
    public String getFormat() {
        return format;
    }

    /**
     *
     * @param format
     * The Format
     */
    public void setFormat(String format) {
        this.format = format;
    }

    /**
     *
     * @return
     * The fullRoundBase
     */
    public Integer getFullRoundBase() {
        return fullRoundBase;
    }

    /**
     *
     * @param fullRoundBase
     * The FullRoundBase
     */
    public void setFullRoundBase(Integer fullRoundBase) {
        this.fullRoundBase = fullRoundBase;
    }

    /**
     *
     * @return
     * The fullRoundExp
     */
    public Integer getFullRoundExp() {
        return fullRoundExp;
    }

    /**
     *
     * @param fullRoundExp
     * The FullRoundExp
     */
    public void setFullRoundExp(Integer fullRoundExp) {
        this.fullRoundExp = fullRoundExp;
    }

    /**
     *
     * @return
     * The betRoundBase
     */
    public Integer getBetRoundBase() {
        return betRoundBase;
    }

    /**
     *
     * @param betRoundBase
     * The BetRoundBase
     */
    public void setBetRoundBase(Integer betRoundBase) {
        this.betRoundBase = betRoundBase;
    }

    /**
     *
     * @return
     * The betRoundExp
     */
    public Integer getBetRoundExp() {
        // Returns null when BetRoundExp was absent, so unboxing it to int needs a null check.
        return betRoundExp;
    }

    /**
     *
     * @param betRoundExp
     * The BetRoundExp
     */
    public void setBetRoundExp(Integer betRoundExp) {
        this.betRoundExp = betRoundExp;
    }

}
