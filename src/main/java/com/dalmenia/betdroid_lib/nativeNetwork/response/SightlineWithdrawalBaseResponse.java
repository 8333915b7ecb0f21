/*
 * Gson model for a Sightline withdrawal result. It can hold the nested withdrawal-info response,
 * the amount, the new account balance and a processor data block, plus the message, exception type
 * and reason strings of an error. Each field maps to the JSON key named in its SerializedName.
 * Unlike the info response it wraps, this class is not Parcelable.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.response;

import com.dalmenia.betdroid_lib.nativeNetwork.model.Balance;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SightlineWithdrawalBaseResponse {

    /**
     * Nested object under GetSightlineWithdrawalInfoResp that holds the withdrawal limits and
     * Sightline details.
     */
    @SerializedName("GetSightlineWithdrawalInfoResp")
    @Expose
    private SightlineWithdrawalInfoResponse sightlineWithdrawalInfoResponseResp;


    /**
     * This field is a primitive, so a response without an Amount key leaves it at 0.0.
     */
    @SerializedName("Amount")
    @Expose
    private double amount;

    @SerializedName("NewAccountBalance")
    @Expose
    private Balance newAccountBalance;

    @SerializedName("Message")
    @Expose
    private String message;

    /**
     * Message, ExceptionType and Reason are plain strings. Each stays null when the response omits
     * it.
     */
    @SerializedName("ExceptionType")
    @Expose
    private String exceptionType;

    @SerializedName("Reason")
    @Expose
    private String reason;

    @SerializedName("ProcessorData")
    @Expose
    private WithdrawalProcessorData processorData;

    public SightlineWithdrawalInfoResponse getSightlineWithdrawalInfoResponseResp() {
        return sightlineWithdrawalInfoResponseResp;
    }

    public void setSightlineWithdrawalInfoResponseResp(SightlineWithdrawalInfoResponse sightlineWithdrawalInfoResponseResp) {
        this.sightlineWithdrawalInfoResponseResp = sightlineWithdrawalInfoResponseResp;
    }

    public void setAmount(double depositedAmount) {
        this.amount = depositedAmount;
    }

    public Balance getNewAccountBalance() {
        return newAccountBalance;
    }

    public void setNewAccountBalance(Balance newAccountBalance) {
        this.newAccountBalance = newAccountBalance;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getExceptionType() {
        return exceptionType;
    }

    public void setExceptionType(String exceptionType) {
        this.exceptionType = exceptionType;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public WithdrawalProcessorData getProcessorData() {
        return processorData;
    }

    public void setProcessorData(WithdrawalProcessorData processorData) {
        this.processorData = processorData;
    }
}
