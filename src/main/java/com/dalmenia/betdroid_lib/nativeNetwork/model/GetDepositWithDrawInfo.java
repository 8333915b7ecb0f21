/*
 * Tells the client which payment methods the server has enabled, with one boolean per method
 * mapped from its JSON key. Primitive booleans default to false, so a method whose key is absent
 * reads as disabled. transactionType has no JSON mapping; client code sets it to record whether
 * the same flags are being used for a deposit or a withdrawal.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetDepositWithDrawInfo {

    @SerializedName("IsSightlineEnabled")
    @Expose
    private boolean isSightlineEnabled;

    @SerializedName("IsPayNearMeEnabled")
    @Expose
    private boolean isPayNearMeEnabled;

    @SerializedName("IsECheckEnabled")
    @Expose
    private boolean isECheckEnabled;

    @SerializedName("IsPXPVisaCardEnabled")
    @Expose
    private boolean isPXPVisaCardEnabled;

    @SerializedName("IsPXPMasterCardEnabled")
    @Expose
    private boolean isPXPMasterCardEnabled;

    @SerializedName("IsPXPVIPPreferredEnabled")
    @Expose
    private boolean isPXPVIPPreferredEnabled;

    @SerializedName("IsPXPPaypalEnabled")
    @Expose
    private boolean isPXPPaypalEnabled;

    /**
     * Not annotated, so it starts as null on a freshly deserialized object until
     * setTransactionType is called.
     */
    private GetDepositWithDrawInfo.TransactionType transactionType;

    public GetDepositWithDrawInfo.TransactionType getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(GetDepositWithDrawInfo.TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    /**
     * Getters use a getIs prefix instead of the usual is prefix, so callers look them up under
     * these exact names.
     */
    public boolean getIsSightlineEnabled() {
        return isSightlineEnabled;
    }

    public void setIsSightlineEnabled(boolean isSightlineEnabled) {
        this.isSightlineEnabled = isSightlineEnabled;
    }

    public boolean getIsPayNearMeEnabled() {
        return isPayNearMeEnabled;
    }

    public void setIsPayNearMeEnabled(boolean isPayNearMeEnabled) {
        this.isPayNearMeEnabled = isPayNearMeEnabled;
    }

    public boolean getIsECheckEnabled() {
        return isECheckEnabled;
    }

    public void setIsECheckEnabled(boolean isECheckEnabled) {
        this.isECheckEnabled = isECheckEnabled;
    }

    public boolean getIsPXPVisaCardEnabled() {
        return isPXPVisaCardEnabled;
    }

    public void setIsPXPVisaCardEnabled(boolean PXPVisaCardEnabled) {
        isPXPVisaCardEnabled = PXPVisaCardEnabled;
    }

    public boolean getIsPXPMasterCardEnabled() {
        return isPXPMasterCardEnabled;
    }

    public void setIsPXPMasterCardEnabled(boolean PXPMasterCardEnabled) {
        isPXPMasterCardEnabled = PXPMasterCardEnabled;
    }

    public boolean getIsPXPVIPPreferredEnabled() {
        return isPXPVIPPreferredEnabled;
    }

    public void setIsPXPVIPPreferredEnabled(boolean PXPVIPPreferredEnabled) {
        isPXPVIPPreferredEnabled = PXPVIPPreferredEnabled;
    }

    public boolean getIsPXPPaypalEnabled() {
        return isPXPPaypalEnabled;
    }

    public void setIsPXPPaypalEnabled(boolean PXPPaypalEnabled) {
        isPXPPaypalEnabled = PXPPaypalEnabled;
    }

    /**
     * Has exactly two values, used only as the value of transactionType in this class.
     */
    public enum TransactionType {

        Deposit,

        Withdrawal
    }
}
