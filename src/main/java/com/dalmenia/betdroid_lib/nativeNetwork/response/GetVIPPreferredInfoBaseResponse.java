/*
 * Holds the VIP preferred enrollment data from the server: enroll status, form fields, bank
 * accounts, deposit and withdrawal info and a message. It is Parcelable, so it can pass between
 * Android components. Gson fills it through the no-argument constructor, while the Parcel
 * constructor and writeToParcel rebuild and flatten it in one fixed field order. The class also
 * checks bank account, routing and driving licence input; each check returns null when the value
 * passes and an error message otherwise, with length limits looked up in
 * SettingValidationValues.settingValidationValuesMap.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalmenia.betdroid_lib.nativeNetwork.SettingValidationValues;
import com.dalmenia.betdroid_lib.nativeNetwork.model.BankAccount;
import com.dalmenia.betdroid_lib.nativeNetwork.model.DepositInfo;
import com.dalmenia.betdroid_lib.nativeNetwork.model.EnrollmentFormFields;
import com.dalmenia.betdroid_lib.nativeNetwork.model.WithdrawalInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.parceler.apache.commons.lang.math.NumberUtils;

public class GetVIPPreferredInfoBaseResponse implements Parcelable {
    @SerializedName("ResponseMessage")
    @Expose
    private String responseMessage;

    @SerializedName("EnrollStatus")
    @Expose
    private String enrollStatus;

    @SerializedName("EnrollmentFormFields")
    @Expose
    private EnrollmentFormFields enrollmentFormFields;

    @SerializedName("BankAccounts")
    @Expose
    private List<BankAccount> bankAccounts = null;
    @SerializedName("DepositInfo")
    @Expose
    private DepositInfo depositInfo;

    @SerializedName("WithdrawalInfo")
    @Expose
    private WithdrawalInfo withdrawalInfo;


    public GetVIPPreferredInfoBaseResponse() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel data carries no field
     * names, so reordering either side alone puts values into the wrong fields. A fresh list is
     * created before readList fills it.
     */
    protected GetVIPPreferredInfoBaseResponse(Parcel in) {
        enrollStatus = in.readString();
        enrollmentFormFields = in.readParcelable(EnrollmentFormFields.class.getClassLoader());
        bankAccounts = new ArrayList<>();
        in.readList(bankAccounts, BankAccount.class.getClassLoader());
        depositInfo = in.readParcelable(DepositInfo.class.getClassLoader());
        withdrawalInfo = in.readParcelable(WithdrawalInfo.class.getClassLoader());
        responseMessage = in.readString();
    }

    public String getEnrollStatus() {
        return enrollStatus;
    }

    public void setEnrollStatus(String enrollStatus) {
        this.enrollStatus = enrollStatus;
    }

    public EnrollmentFormFields getEnrollmentFormFields() {
        return enrollmentFormFields;
    }

    public void setEnrollmentFormFields(EnrollmentFormFields enrollmentFormFields) {
        this.enrollmentFormFields = enrollmentFormFields;
    }


    public List<BankAccount> getBankAccounts() {
        return bankAccounts;
    }

    public void setBankAccounts(List<BankAccount> bankAccounts) {
        this.bankAccounts = bankAccounts;
    }

    public DepositInfo getDepositInfo() {
        return depositInfo;
    }

    public void setDepositInfo(DepositInfo depositInfo) {
        this.depositInfo = depositInfo;
    }

    public WithdrawalInfo getWithdrawalInfo() {
        return withdrawalInfo;
    }

    public void setWithdrawalInfo(WithdrawalInfo withdrawalInfo) {
        this.withdrawalInfo = withdrawalInfo;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(enrollStatus);
        dest.writeParcelable(enrollmentFormFields, flags);
        dest.writeList(bankAccounts);
        dest.writeParcelable(depositInfo, flags);
        dest.writeParcelable(withdrawalInfo, flags);
        dest.writeString(responseMessage);
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays from a Parcel; it delegates
     * to the protected Parcel constructor.
     */
    public static final Creator<GetVIPPreferredInfoBaseResponse> CREATOR = new Creator<GetVIPPreferredInfoBaseResponse>() {
        @Override
        public GetVIPPreferredInfoBaseResponse createFromParcel(Parcel source) {
            return new GetVIPPreferredInfoBaseResponse(source);
        }

        @Override
        public GetVIPPreferredInfoBaseResponse[] newArray(int size) {
            return new GetVIPPreferredInfoBaseResponse[size];
        }
    };

    /**
     * Returns true only when the account number, routing number and account confirmation all pass.
     * The && operator short-circuits, so a bad account number skips the other checks. The routing
     * confirmation in confirroutingNumber is not part of this check.
     */
    public Boolean validationForAddAccount(String bankAccountNumber, String routingNumber, String confirmBankAccountNumber) {

        if ((bankAccountNumberValidations(bankAccountNumber) == null) &&
                (routingNumberValidations(routingNumber) == null) &&
                (confirmBankAccountNumber(bankAccountNumber, confirmBankAccountNumber) == null)) {

            return true;
        }

        return false;
    }

    /**
     * Bounds are inclusive: with a minimum of 6 and a maximum of 10, "12345" returns "Driving
     * License must be 6 to 10 characters." while "123456" returns null. A null number throws
     * NullPointerException at length().
     */
    public String drivingLicenseNumberValidations(String drivingLicenseNumber) {

        int drivingLicenseMinlength = SettingValidationValues
                .settingValidationValuesMap
                .get("MobilePXPVipPrefered.DrivingLicenseMinlength");

        int drivingLicenseMaxlength =
                SettingValidationValues
                        .settingValidationValuesMap
                        .get("MobilePXPVipPrefered.DrivingLicenseMaxlength");

        if (drivingLicenseNumber.length() < drivingLicenseMinlength
                || drivingLicenseNumber.length() > drivingLicenseMaxlength) {

            return String.format("Driving License must be %d to %d characters.",
                    drivingLicenseMinlength, drivingLicenseMaxlength);
        }

        return null;
    }

    /**
     * Returns null when valid. A null input fails isDigits and returns the invalid message, so the
     * length checks never see null.
     */
    public String bankAccountNumberValidations(String bankAccountNumber) {

        // NumberUtils.isDigits also rejects the empty string, so "" gets the invalid message
        // rather than a length message.
        if (!NumberUtils.isDigits(bankAccountNumber)) {
            return "Invalid Account Number.";
        }

        int accountNumbersMinlength = SettingValidationValues
                .settingValidationValuesMap
                .get("MobilePXPVipPrefered.AccountNumberMinlength");

        int accountNumbersMaxlength =
                SettingValidationValues
                        .settingValidationValuesMap
                        .get("MobilePXPVipPrefered.AccountNumberMaxlength");

        // isDigits accepts only digits, so the length counts digits only.
        if (bankAccountNumber.length() >= accountNumbersMinlength
                && bankAccountNumber.length() <= accountNumbersMaxlength) {

            return null;
        } else {

            return String.format("AccountNumber must be %d to %d characters.",
                    accountNumbersMinlength, accountNumbersMaxlength);
        }

    }

    /**
     * Checks digits first, then an inclusive length range from the settings map. With both limits
     * set to 9, "12345678" returns "RoutingNumber must be 9 characters." and "123456789" returns
     * null.
     */
    public String routingNumberValidations(String routingNumber) {

        if (!NumberUtils.isDigits(routingNumber)) {
            return "Invalid Routing Number.";
        }

        int routingNumbersMinlength = SettingValidationValues
                .settingValidationValuesMap
                .get("MobilePXPVipPrefered.RoutingNumberMinlength");

        int routingNumbersMaxlength =
                SettingValidationValues
                        .settingValidationValuesMap
                        .get("MobilePXPVipPrefered.RoutingNumberMaxlength");

        if (routingNumber.length() >= routingNumbersMinlength
                && routingNumber.length() <= routingNumbersMaxlength) {

            return null;

        } else {

            // The message cites only the maximum, so when the configured minimum differs, the
            // lower bound is not shown to the user.
            return String.format("RoutingNumber must be %d characters.",
                    routingNumbersMaxlength);
        }
    }

    /**
     * Compares ignoring case, which for digit strings is the same as exact equality. A null
     * confirmation returns the mismatch message, while a null account number throws
     * NullPointerException.
     */
    public String confirmBankAccountNumber(String bankAccountNumber, String confirmBankAccountNumber) {

        if (!bankAccountNumber.equalsIgnoreCase(confirmBankAccountNumber)) {
            return "Account Numbers don't match.";
        }

        return null;

    }

    /**
     * Same comparison as confirmBankAccountNumber, applied to routing numbers: "021000021" against
     * "021000012" returns "Routing Numbers don't match."
     */
    public String confirroutingNumber(String routingNumber, String confirmRoutingNumber) {

        if (!routingNumber.equalsIgnoreCase(confirmRoutingNumber)) {
            return "Routing Numbers don't match.";
        }

        return null;

    }
}
