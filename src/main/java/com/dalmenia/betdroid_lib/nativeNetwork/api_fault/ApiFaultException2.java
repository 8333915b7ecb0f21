/*
 * Holds an API fault payload that Gson fills from JSON fields such as Message, ExceptionType,
 * Reason, Rule, Properties and PositionValidation. The same object can be passed between Android
 * components as a Parcelable. getFaultReason lazily maps the Reason text to an ApiFaultReason
 * constant and caches the result. writeToParcel and the Parcel constructor must handle the fields
 * in exactly the same order. faultReason travels as its ordinal, with -1 standing for null.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.api_fault;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalmenia.betdroid_lib.nativeNetwork.model.ValidatePositionResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

import org.parceler.guava.base.Enums;

public class ApiFaultException2 implements Parcelable {
    @Expose
    @SerializedName("Message")
    private String message;

    @Expose
    @SerializedName("ExceptionType")
    private String exceptionType;

    @Expose
    @SerializedName("Reason")
    private String reason;

    @Expose
    @SerializedName("Rule")
    private Rule rule;

    @SerializedName("Properties")
    private HashMap<String, String> properties;

    @Expose
    @SerializedName("Email")
    private String Email;

    @Expose
    @SerializedName("FirstName")
    private String FirstName;

    @Expose
    @SerializedName("AcctNum")
    private String AcctNum;

    @Expose
    @SerializedName("LastName")
    private String LastName;

    /**
     * Cache for the enum form of reason, filled on the first getFaultReason call or set directly.
     */
    private ApiFaultReason faultReason;

    public double getRgMaxDeposit() {
        return rgMaxDeposit;
    }

    public void setRgMaxDeposit(double rgMaxDeposit) {
        this.rgMaxDeposit = rgMaxDeposit;
    }

    @SerializedName("RgMaxDeposit")
    double rgMaxDeposit;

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

    /**
     * Enums.getIfPresent matches the exact constant name, so any text that is not a constant name,
     * such as a lowercase variant, yields null instead of an exception.
     */
    public ApiFaultReason getFaultReason(String reason) {
        if (reason == null) {
            return null;
        }
        return Enums.getIfPresent(ApiFaultReason.class, reason).orNull();
    }

    /**
     * A successful lookup is cached, so a later setReason does not change the result unless
     * setFaultReason is also called. A null result is not cached, so an unknown reason is looked
     * up again on every call.
     */
    public ApiFaultReason getFaultReason() {
        if (faultReason == null) {
            faultReason = getFaultReason(reason);
        }

        return faultReason;
    }

    public void setFaultReason(ApiFaultReason faultReason) {
        this.faultReason = faultReason;
    }

    public Rule getRule() {
        return rule;
    }

    public void setRule(Rule rule) {
        this.rule = rule;
    }

    public HashMap<String, String> getProperties() {
        return properties;
    }

    public void setProperties(HashMap<String, String> properties) {
        this.properties = properties;
    }

    @SerializedName("PositionValidation")
    ValidatePositionResponse positionValidation;

    public ValidatePositionResponse getPositionValidation() {
        return positionValidation;
    }

    public void setPositionValidation(ValidatePositionResponse positionValidation) {
        this.positionValidation = positionValidation;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getAcctNum() {
        return AcctNum;
    }

    public void setAcctNum(String acctNum) {
        AcctNum = acctNum;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public static Parcelable.Creator<ApiFaultException2> getCREATOR() {
        return CREATOR;
    }

    /**
     * Android requires this static field to rebuild instances from a Parcel; createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<ApiFaultException2> CREATOR = new Parcelable.Creator<ApiFaultException2>() {
        @Override
        public ApiFaultException2 createFromParcel(Parcel source) {
            return new ApiFaultException2(source);
        }

        @Override
        public ApiFaultException2[] newArray(int size) {
            return new ApiFaultException2[size];
        }
    };

    public ApiFaultException2() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message);
        dest.writeString(this.exceptionType);
        dest.writeString(this.reason);
        dest.writeParcelable(this.rule, flags);
        // The map is written as a Serializable, so it is read back with readSerializable and a
        // cast.
        dest.writeSerializable(this.properties);

        dest.writeString(this.Email);
        dest.writeString(this.FirstName);
        dest.writeString(this.AcctNum);
        dest.writeString(this.LastName);
        dest.writeParcelable(this.positionValidation, flags);
        dest.writeDouble(this.rgMaxDeposit);

        // The reading side indexes ApiFaultReason.values() with this number, so it depends on the
        // enum's declaration order.
        dest.writeInt(faultReason == null ? -1 : faultReason.ordinal());
    }

    protected ApiFaultException2(Parcel in) {
        this.message = in.readString();
        this.exceptionType = in.readString();
        this.reason = in.readString();
        // The class loaders let nested Parcelables be recreated when the default loader cannot see
        // these classes.
        this.rule = in.readParcelable(Rule.class.getClassLoader());
        this.properties = (HashMap<String, String>) in.readSerializable();
        this.Email = in.readString();
        this.FirstName = in.readString();
        this.AcctNum = in.readString();
        this.LastName = in.readString();
        this.positionValidation = in.readParcelable(ValidatePositionResponse.class.getClassLoader());
        this.rgMaxDeposit = in.readDouble();

        int tmpFaultReason = in.readInt();
        // Reverses the ordinal encoding: -1 restores null, and any other value selects the
        // constant at that position.
        this.faultReason = tmpFaultReason == -1 ? null : ApiFaultReason.values()[tmpFaultReason];
    }
}
