/*
 * Holds the amount, the new balance and the nested processor and info objects that Gson reads from
 * one deposit JSON reply, with the nested types parsed by their own classes. All fields are boxed
 * numbers or objects, so any key missing from the JSON leaves its field null, and callers must
 * check before unboxing or dereferencing.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.response;

import com.dalmenia.betdroid_lib.nativeNetwork.model.Balance;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SightlineDepositBaseResponse {
    /**
     * A Double, like "ChannelMinDeposit", so an amount with cents such as 10.5 parses.
     */
    @Expose
    @SerializedName("Amount")
    private Double amount;
    @Expose
    @SerializedName("NewAccountBalance")
    private Balance newAccountBalance;
    @Expose
    @SerializedName("ProcessorData")
    private ProcessorData processorData;
    /**
     * The JSON key is "GetSightlineDepositInfoResp", but the field and accessors carry a longer
     * name, which gives the getter getGetSightlineDepositInfoResponseResp; only the annotation
     * string decides which member Gson reads.
     */
    @Expose
    @SerializedName("GetSightlineDepositInfoResp")
    private SightlineDepositInfoResponse getSightlineDepositInfoResponseResp;
    @Expose
    @SerializedName("ChannelMinDeposit")
    private Double channelMinDeposit;

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Balance getNewAccountBalance() {
        return newAccountBalance;
    }

    public void setNewAccountBalance(Balance newAccountBalance) {
        this.newAccountBalance = newAccountBalance;
    }

    public ProcessorData getProcessorData() {
        return processorData;
    }

    public void setProcessorData(ProcessorData processorData) {
        this.processorData = processorData;
    }

    public SightlineDepositInfoResponse getGetSightlineDepositInfoResponseResp() {
        return getSightlineDepositInfoResponseResp;
    }

    public void setGetSightlineDepositInfoResponseResp(SightlineDepositInfoResponse getSightlineDepositInfoResponseResp) {
        this.getSightlineDepositInfoResponseResp = getSightlineDepositInfoResponseResp;
    }

    public Double getChannelMinDeposit() {
        return channelMinDeposit;
    }

    public void setChannelMinDeposit(Double channelMinDeposit) {
        this.channelMinDeposit = channelMinDeposit;
    }
}
