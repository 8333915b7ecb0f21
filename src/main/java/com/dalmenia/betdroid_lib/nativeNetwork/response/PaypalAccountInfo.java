/*
 * Carries one payment account's details as parsed by Gson from JSON, and lets the object pass
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor write and
 * read the six fields in the same fixed order, and CREATOR is what Android calls to rebuild an
 * instance from that stream. The amount is a primitive double, so it defaults to 0.0 when its JSON
 * key is missing, while every String field stays null.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaypalAccountInfo implements Parcelable {
    @Expose
    @SerializedName("PaypalPlayerId")
    private String paypalPlayerId;
    @Expose
    @SerializedName("EmailAddress")
    private String emailAddress;
    @Expose
    @SerializedName("PaymentAccountId")
    private String paymentAccountId;
    /**
     * This is a primitive field, while its accessors use Double: the getter boxes it, and the
     * setter unboxes its argument, so passing null throws NullPointerException.
     */
    @Expose
    @SerializedName("AvailableAmount")
    private double availableAmount;
    @Expose
    @SerializedName("UserId")
    private String userId;
    @Expose
    @SerializedName("RequestTimeout")
    private String requestTimeout;

    public String getPaypalPlayerId() {
        return paypalPlayerId;
    }

    public void setPaypalPlayerId(String paypalPlayerId) {
        this.paypalPlayerId = paypalPlayerId;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getPaymentAccountId() {
        return paymentAccountId;
    }

    public void setPaymentAccountId(String paymentAccountId) {
        this.paymentAccountId = paymentAccountId;
    }

    public Double getAvailableAmount() {
        return availableAmount;
    }

    public void setAvailableAmount(Double availableAmount) {
        this.availableAmount = availableAmount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRequestTimeout() {
        return requestTimeout;
    }

    public void setRequestTimeout(String requestTimeout) {
        this.requestTimeout = requestTimeout;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the constructor exactly: string, string, string, double,
        // string, string; swapping two lines makes the reader assign values to the wrong fields.
        dest.writeString(this.paypalPlayerId);
        dest.writeString(this.emailAddress);
        dest.writeString(this.paymentAccountId);
        dest.writeDouble(this.availableAmount);
        dest.writeString(this.userId);
        dest.writeString(this.requestTimeout);
    }

    public PaypalAccountInfo() {
    }

    protected PaypalAccountInfo(Parcel in) {
        this.paypalPlayerId = in.readString();
        this.emailAddress = in.readString();
        this.paymentAccountId = in.readString();
        this.availableAmount = in.readDouble();
        this.userId = in.readString();
        this.requestTimeout = in.readString();
    }

    public static final Creator<PaypalAccountInfo> CREATOR = new Creator<PaypalAccountInfo>() {
        @Override
        public PaypalAccountInfo createFromParcel(Parcel source) {
            return new PaypalAccountInfo(source);
        }

        @Override
        public PaypalAccountInfo[] newArray(int size) {
            return new PaypalAccountInfo[size];
        }
    };
}
