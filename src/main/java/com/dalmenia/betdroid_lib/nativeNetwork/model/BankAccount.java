/*
 * Carries the same seven JSON-mapped account fields as AccountInfo, and also implements Parcelable
 * so an instance can be flattened into an Android Parcel and rebuilt. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, and CREATOR is the entry point Android
 * uses to reach that constructor. toString returns a masked form of the check account number
 * instead of listing the fields.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BankAccount implements Parcelable {

    @SerializedName("VIPPreferredAccountNumber")
    @Expose
    private String vIPPreferredAccountNumber;

    public String getVIPPreferredAccountNumber() {
        return vIPPreferredAccountNumber;
    }

    public void setVIPPreferredAccountNumber(String vIPPreferredAccountNumber) {
        this.vIPPreferredAccountNumber = vIPPreferredAccountNumber;
    }
    /**
     * Primitive, so a missing AvailableAmount gives 0.0; it travels through the parcel as a plain
     * double with no null marker.
     */
    @SerializedName("AvailableAmount")
    @Expose
    private double availableAmount;
    @SerializedName("CheckRoutingNumber")
    @Expose
    private String checkRoutingNumber;
    @SerializedName("CheckAccountNumber")
    @Expose
    private String checkAccountNumber;
    @SerializedName("CheckBankName")
    @Expose
    private String checkBankName;
    @SerializedName("UserId")
    @Expose
    private String userId;
    @SerializedName("RequestTimeout")
    @Expose
    private String requestTimeout;

    /**
     *
     * @return
     * The availableAmount
     */
    public double getAvailableAmount() {
        return availableAmount;
    }

    /**
     *
     * @param availableAmount
     * The AvailableAmount
     */
    public void setAvailableAmount(double availableAmount) {
        this.availableAmount = availableAmount;
    }

    /**
     *
     * @return
     * The checkRoutingNumber
     */
    public String getCheckRoutingNumber() {
        return checkRoutingNumber;
    }

    /**
     *
     * @param checkRoutingNumber
     * The CheckRoutingNumber
     */
    public void setCheckRoutingNumber(String checkRoutingNumber) {
        this.checkRoutingNumber = checkRoutingNumber;
    }

    /**
     *
     * @return
     * The checkAccountNumber
     */
    public String getCheckAccountNumber() {
        return checkAccountNumber;
    }

    /**
     *
     * @param checkAccountNumber
     * The CheckAccountNumber
     */
    public void setCheckAccountNumber(String checkAccountNumber) {
        this.checkAccountNumber = checkAccountNumber;
    }

    /**
     *
     * @return
     * The checkBankName
     */
    public String getCheckBankName() {
        return checkBankName;
    }

    /**
     *
     * @param checkBankName
     * The CheckBankName
     */
    public void setCheckBankName(String checkBankName) {
        this.checkBankName = checkBankName;
    }

    /**
     *
     * @return
     * The userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     *
     * @param userId
     * The UserId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     *
     * @return
     * The requestTimeout
     */
    public String getRequestTimeout() {
        return requestTimeout;
    }

    /**
     *
     * @param requestTimeout
     * The RequestTimeout
     */
    public void setRequestTimeout(String requestTimeout) {
        this.requestTimeout = requestTimeout;
    }


    /**
     * Writes the seven fields in a fixed order: preferred account number, amount, routing number,
     * account number, bank name, user id, timeout. writeString accepts null and the reader gets
     * null back, so the strings need no presence flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.vIPPreferredAccountNumber);
        dest.writeDouble(this.availableAmount);
        dest.writeString(this.checkRoutingNumber);
        dest.writeString(this.checkAccountNumber);
        dest.writeString(this.checkBankName);
        dest.writeString(this.userId);
        dest.writeString(this.requestTimeout);
    }

    /**
     * Declaring the Parcel constructor removes the implicit no-args one, so this explicit one
     * keeps plain construction available, including for Gson, which uses a no-args constructor
     * when one exists.
     */
    public BankAccount(){
    }

    /**
     * Reads back in exactly the order writeToParcel wrote. Swapping two readString calls would
     * silently put one field's value into another, since every string slot looks alike.
     */
    protected BankAccount(Parcel in) {
        this.vIPPreferredAccountNumber = in.readString();
        this.availableAmount = in.readDouble();
        this.checkRoutingNumber = in.readString();
        this.checkAccountNumber = in.readString();
        this.checkBankName = in.readString();
        this.userId = in.readString();
        this.requestTimeout = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances; newArray
     * only allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<BankAccount> CREATOR = new Parcelable.Creator<BankAccount>() {
        @Override
        public BankAccount createFromParcel(Parcel source) {
            return new BankAccount(source);
        }

        @Override
        public BankAccount[] newArray(int size) {
            return new BankAccount[size];
        }
    };

    /**
     * Anything that turns this object into text, such as string concatenation, shows only the
     * masked account number and none of the other fields.
     */
    @Override
    public String toString() {
        return generateHiddenAccountNumber();
    }

    // Masks all but the last two characters of the account number
    private String generateHiddenAccountNumber() {
        // A null account number gives an empty string. Example: "12345678" becomes
        // "XXXXXX78". A value of two characters or fewer comes back unchanged, because the loop
        // bound is then zero or negative.
        if (getCheckAccountNumber() == null) {
            return "";
        }
        // toCharArray returns a new array, so overwriting its characters with 'X' leaves the
        // stored account number itself unchanged.
        char[] accountNumber = getCheckAccountNumber().toCharArray();
        for (int i = 0; i < accountNumber.length - 2; i++) {
            accountNumber[i] = 'X';
        }
        return String.valueOf(accountNumber);
    }

    /**
     * Returns 0 because nothing in the parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
