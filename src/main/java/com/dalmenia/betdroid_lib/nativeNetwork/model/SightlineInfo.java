/*
 * Holds an account's enrollment status, balance, balance timestamp and enroll-fund status, as read
 * by Gson and passed between Android components as a Parcelable. getStatus turns the status text
 * into an EnrollmentStatus constant. getBalanceAsOfDisplayString turns the UTC timestamp into a
 * relative-age phrase together with a seconds value. The two nested enums list reasons a deposit
 * or a withdrawal cannot go ahead, each with an optional key string.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import com.dalmenia.betdroid_lib.nativeNetwork.cashier.EnrollmentStatus;
import com.dalmenia.betdroid_lib.util.TimeHelper;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class SightlineInfo implements Parcelable {

    @Expose
    @SerializedName("EnrollmentStatus")
    private String enrollmentStatus;

    /**
     * Starts at 0.0, so an object built with the no-arg constructor, or from JSON without Balance,
     * reports a zero balance and not a missing one.
     */
    @Expose
    @SerializedName("Balance")
    private double balance = 0.0;

    @Expose
    @SerializedName("BalanceAsOf")
    private String balanceAsOf;

    @Expose
    @SerializedName("EnrollFundStatus")
    private String enrollFundStatus;

    public SightlineInfo() {
    }

    public String getEnrollmentStatus() {
        return enrollmentStatus;
    }

    public void setEnrollmentStatus(String enrollmentStatus) {
        this.enrollmentStatus = enrollmentStatus;
    }

    public String getEnrollFundStatus() {
        return enrollFundStatus;
    }

    public void setEnrollFundStatus(String enrollFundStatus) {
        this.enrollFundStatus = enrollFundStatus;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getBalanceAsOf() {
        return balanceAsOf;
    }

    public void setBalanceAsOf(String balanceAsOf) {
        this.balanceAsOf = balanceAsOf;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(enrollmentStatus);
        // Boxed to Double by writeValue. The constructor must read it back with readValue in this
        // same second position, or every later field shifts.
        dest.writeValue(balance);
        dest.writeString(balanceAsOf);
        dest.writeString(enrollFundStatus);
    }

    protected SightlineInfo(Parcel in) {
        enrollmentStatus = in.readString();
        // Unboxes the Double that writeValue stored; the four reads follow the write order
        // exactly.
        balance = (double) in.readValue(Double.class.getClassLoader());
        balanceAsOf = in.readString();
        enrollFundStatus = in.readString();
    }

    public static final Creator<SightlineInfo> CREATOR = new Creator<SightlineInfo>() {
        @Override
        public SightlineInfo createFromParcel(Parcel in) {
            return new SightlineInfo(in);
        }

        @Override
        public SightlineInfo[] newArray(int size) {
            return new SightlineInfo[size];
        }
    };

    /**
     * Matches the status text against EnrollmentStatus constant names, ignoring case, so
     * "enrolled" and "ENROLLED" resolve alike. It returns null when the text is null or matches no
     * constant, so callers must handle null.
     */
    public EnrollmentStatus getStatus() {
        for (EnrollmentStatus status : EnrollmentStatus.values()) {
            if (status.name().equalsIgnoreCase(enrollmentStatus)) {
                return status;
            }
        }
        return null;
    }

    // Returns a relative age text for balanceAsOf together with an extra padding value for that age.
    public Pair<String, Integer> getBalanceAsOfDisplayString() {
        // The formatter from TimeHelper is taken to read balanceAsOf as UTC, so the age does not
        // depend on the device's time zone.
        final DateFormat utcDateFormatter = TimeHelper.getUtcDateFormatter();
        // Stays 0 for the null, "just now" and parse-failure cases, which are the only paths that
        // never assign it.
        int pretendElapsed = 0;
        String displayString = null;
        // A missing timestamp returns (null, 0) without parsing.
        if (balanceAsOf == null) {
            return new Pair<>(displayString, pretendElapsed);
        }
        try {
            final Date asOfDate = utcDateFormatter.parse(balanceAsOf);
            // A timestamp in the future gives negative millis. Every unit then truncates to 0 or
            // below, and the result is "just now".
            long millis = System.currentTimeMillis() - asOfDate.getTime();
            // Each unit comes from the full elapsed time, not a remainder. For 90 minutes, days is
            // 0, hours is 1 and minutes is 90, so the hours branch is chosen and only the largest
            // unit under one day is shown.
            long days = TimeUnit.MILLISECONDS.toDays(millis);
            long hours = TimeUnit.MILLISECONDS.toHours(millis);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
            long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);

            if (days < 1) {
                if (hours < 1) {
                    if (minutes < 1) {
                        // Under 20 seconds gives "just now" with 0; from 20 to 59 seconds gives
                        // "less than a minute ago" with 20.
                        if (seconds < 20) {
                            displayString = "just now";
                        } else if (seconds < 60) {
                            displayString = "less than a minute ago";
                            pretendElapsed = 20;
                        }

                    } else {
                        // For example, 5 minutes gives "about 5 minutes ago" and 30; exactly 1
                        // minute uses the singular phrase.
                        displayString = minutes == 1 ? "about a minute ago" : String.format("about %d minutes ago", minutes);
                        pretendElapsed = 30;
                    }
                } else {
                    // For 90 minutes this gives "about an hour ago" with 1800, which is 30 minutes
                    // in seconds.
                    displayString = hours == 1 ? "about an hour ago" : String.format("about %d hours ago", hours);
                    pretendElapsed = 30 * 60;
                }

            } else {
                // For 3 days this gives "about 3 days ago" with 43200, which is 12 hours in
                // seconds.
                displayString = days == 1 ? "a day ago" : String.format("about %d days ago", days);
                pretendElapsed = 60 * 60 * 12;
            }
        } catch (ParseException e) {
            // When parsing fails, the method prints the trace and falls through, returning a null
            // string with 0.
            e.printStackTrace();
        }
        return new Pair<>(displayString, pretendElapsed);
    }

    /**
     * None uses the no-arg constructor, so its reasonString is null; the other constants each
     * carry a fixed key string.
     */
    public enum SightlineCannotDepositReason {

        None,

        NotEnrolled("SightlineDeposit.CantDeposit.NotEnrolled"),

        SightlineBalanceBelowMinDeposit("SightlineDeposit.CantDeposit.SightlineBalanceBelowMin"),

        RgLimitBelowMinDeposit("SightlineDeposit.CantDeposit.RgLimitBelowMin");

        private String reasonString;

        SightlineCannotDepositReason() {
        }

        SightlineCannotDepositReason(String reasonString) {
            this.reasonString = reasonString;
        }

        public String getReasonString() {
            return reasonString;
        }

        /**
         * Enum constants are single shared instances, so this setter changes the string for every
         * user of that constant for the rest of the process.
         */
        public void setReasonString(String reasonString) {
            this.reasonString = reasonString;
        }
    }

    /**
     * Built like SightlineCannotDepositReason: None has a null reasonString and the other two
     * carry key strings.
     */
    public enum SightlineCannotWithDrawReason {

        None,

        NotEnrolled("SightlineWithdrawal.CantWithdraw.NotEnrolled"),

        AccountBalanceBelowMinDeposit("SightlineWithdrawal.CantWithdraw.AccountBalanceBelowMin");

        private String reasonString;

        SightlineCannotWithDrawReason() {
        }

        SightlineCannotWithDrawReason(String reasonString) {
            this.reasonString = reasonString;
        }

        public String getReasonString() {
            return reasonString;
        }

        /**
         * Changes the shared constant itself, so the new string is seen everywhere that constant
         * is read.
         */
        public void setReasonString(String reasonString) {
            this.reasonString = reasonString;
        }
    }
}
