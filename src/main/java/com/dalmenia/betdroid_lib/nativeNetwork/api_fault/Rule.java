package com.dalmenia.betdroid_lib.nativeNetwork.api_fault;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The rule an ApiFaultException2 refers to, such as the password rule broken by a login. Filled
 * by Gson and carried inside the parcelled fault.
 */
public class Rule implements Parcelable {

    /**
     * Kept as the server's text; callers parse it as an integer.
     */
    @Expose
    @SerializedName("MinLength")
    private String minLength;

    public String getMinLength() {
        return minLength;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(minLength);
    }

    public Rule() {
    }

    protected Rule(Parcel in) {
        minLength = in.readString();
    }

    public static final Creator<Rule> CREATOR = new Creator<Rule>() {
        @Override
        public Rule createFromParcel(Parcel source) {
            return new Rule(source);
        }

        @Override
        public Rule[] newArray(int size) {
            return new Rule[size];
        }
    };
}
