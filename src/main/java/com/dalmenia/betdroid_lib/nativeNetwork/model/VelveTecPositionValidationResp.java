package com.dalmenia.betdroid_lib.nativeNetwork.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Validation result for a VelveTec position check, parcelled so it can be passed between Android
 * components.
 */
public class VelveTecPositionValidationResp implements Parcelable {

    @SerializedName("IsValid")
    @Expose
    private boolean isValid;
    @SerializedName("ErrorMessages")
    @Expose
    private List<ErrorMessages> errorMessages;

    /**
     * Reads back the single byte written by writeToParcel: any non-zero value means valid.
     */
    protected VelveTecPositionValidationResp(Parcel in) {
        isValid = in.readByte() != 0;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }

    public List<ErrorMessages> getErrorMessages() {
        return errorMessages;
    }

    public void setErrorMessages(List<ErrorMessages> errorMessages) {
        this.errorMessages = errorMessages;
    }

    /**
     * Writes only isValid, as one byte (1 or 0). The constructor must read exactly this layout.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte((byte) (isValid ? 1 : 0));
    }

    public static final Creator<VelveTecPositionValidationResp> CREATOR = new Creator<VelveTecPositionValidationResp>() {

        @Override
        public VelveTecPositionValidationResp createFromParcel(Parcel in) {
            return new VelveTecPositionValidationResp(in);
        }

        @Override
        public VelveTecPositionValidationResp[] newArray(int size) {
            return new VelveTecPositionValidationResp[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

}
