/*
 * Holds the deposit limits and Sightline details that Gson parses from a deposit-info response,
 * and carries them between Android components as a Parcelable. It also checks the deposit form
 * against these values. ssnFieldValidation and depositFieldValidation each return an error message
 * or null. isValidDeposit combines both results with non-empty and agreement checks to decide
 * whether a deposit may go ahead.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalmenia.betdroid_lib.nativeNetwork.model.SightlineInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.DecimalFormat;

public class SightlineDepositInfoResponse implements Parcelable {

    @SerializedName("SightlineInfo")
    @Expose
    private SightlineInfo sightlineInfo;

    @SerializedName("$type")
    @Expose
    private String type;

    @SerializedName("MinDeposit")
    @Expose
    private Double minDeposit;

    @SerializedName("MaxDeposit")
    @Expose
    private Double maxDeposit;

    @SerializedName("MaxDepositRg")
    @Expose
    private Double maxDepositRg;

    public SightlineInfo getSightlineInfo() {
        return sightlineInfo;
    }

    public void setSightlineInfo(SightlineInfo sightlineInfo) {
        this.sightlineInfo = sightlineInfo;
    }

    public Double getMinDeposit() {
        return minDeposit;
    }

    public void setMinDeposit(Double minDeposit) {
        this.minDeposit = minDeposit;
    }

    public Double getMaxDeposit() {
        return maxDeposit;
    }

    public void setMaxDeposit(Double maxDeposit) {
        this.maxDeposit = maxDeposit;
    }

    /**
     * Returns 0.0 rather than null when the response carried no MaxDepositRg value.
     */
    public Double getMaxDepositRg() {
        return maxDepositRg != null? maxDepositRg: 0;
    }

    public void setMaxDepositRg(Double maxDepositRg) {
        this.maxDepositRg = maxDepositRg;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes four fields in a fixed order, and the Parcel constructor reads them back in that same
     * order. type is not written, so an unparcelled copy has it null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.sightlineInfo, flags);
        dest.writeValue(this.minDeposit);
        dest.writeValue(this.maxDeposit);
        dest.writeValue(this.maxDepositRg);
    }

    public SightlineDepositInfoResponse() {
    }

    protected SightlineDepositInfoResponse(Parcel in) {
        this.sightlineInfo = in.readParcelable(SightlineInfo.class.getClassLoader());
        this.minDeposit = (Double) in.readValue(Double.class.getClassLoader());
        this.maxDeposit = (Double) in.readValue(Double.class.getClassLoader());
        this.maxDepositRg = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Parcelable.Creator<SightlineDepositInfoResponse> CREATOR = new Parcelable.Creator<SightlineDepositInfoResponse>() {
        @Override
        public SightlineDepositInfoResponse createFromParcel(Parcel source) {
            return new SightlineDepositInfoResponse(source);
        }

        @Override
        public SightlineDepositInfoResponse[] newArray(int size) {
            return new SightlineDepositInfoResponse[size];
        }
    };

    /**
     * Only the length is checked, and null or empty input passes. For example, "123" returns the
     * message, while "1234" or any other four characters returns null.
     */
    public String ssnFieldValidation(String txtInput) {
        if((txtInput != null) && !(txtInput != null && txtInput.length() == 0) && txtInput.length() != 4) {
            return "Last four digits of SSN are required.";
        }
        return null;
    }
    /**
     * Null, empty and a lone "." pass without a check. Other text is parsed and compared with
     * minDeposit, then with the local maxDeposit, which is set from balance. With minDeposit 10
     * and balance 50, "5" gives "Minimum deposit amount is 10.00", "60" gives "Maximum deposit
     * amount is 50.00" and "20" gives null.
     */
    public String depositFieldValidation(String txtInput, double balance) {
        DecimalFormat df = new DecimalFormat("0.00");
        Double inputVal = 0.0;
        Double maxDeposit = balance;
        if(txtInput != null && !(txtInput != null && txtInput.length() == 0) && !(txtInput != null && txtInput.length() == 1 && ".".equals(txtInput))) {
            // Text that is not a number, such as "1.2.3", makes parseDouble throw
            // NumberFormatException. minDeposit must be set before this point, because the
            // comparison unboxes it.
            inputVal = Double.parseDouble(txtInput);
            if(inputVal < minDeposit) {
                return String.format("Minimum deposit amount is %s", df.format(minDeposit));
            }   else if(inputVal > maxDeposit) {
                return String.format("Maximum deposit amount is %s", df.format(maxDeposit));
            }
        }
        return null;
    }
    /**
     * Both strings must be non-null, since their lengths are read. They must also be non-empty,
     * because both validators let empty input through. isAgreed must be true, and neither
     * validator may return a message.
     */
    public boolean isValidDeposit(boolean isAgreed, String depositAmout, String inputSsn, double balance) {
        return depositAmout.length() > 0 && inputSsn.length() > 0 && isAgreed && ssnFieldValidation(inputSsn) == null && depositFieldValidation(depositAmout, balance) == null;

    }
}
