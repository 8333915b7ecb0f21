package com.dalmenia.betdroid_lib.nativeNetwork.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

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
     * Reads back what writeToParcel wrote: any non-zero byte means valid, then the error messages.
     */
    protected VelveTecPositionValidationResp(Parcel in) {
        isValid = in.readByte() != 0;
        errorMessages = new Gson().fromJson(in.readString(), new TypeToken<List<ErrorMessages>>() {
        }.getType());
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
     * Writes isValid as one byte (1 or 0), then the error messages as JSON. The constructor must
     * read exactly this layout.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte((byte) (isValid ? 1 : 0));
        parcel.writeString(new Gson().toJson(errorMessages));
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
