package com.dalmenia.betdroid_lib.nativeNetwork.model;

import com.dalmenia.betdroid_lib.nativeNetwork.ui.DialogListItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A country subdivision (a US state) from the subdivision list call.
 */
public class CountrySubdiv implements DialogListItem {

    /** The code sent back to the server, for example "NV". */
    @SerializedName("SubDivCode")
    @Expose
    private String subDivCode;
    @SerializedName("SubDivName")
    @Expose
    private String subDivName;

    public String getSubDivCode() {
        return subDivCode;
    }

    /**
     * List views show a subdivision by its name.
     */
    @Override
    public String toString() {
        return subDivName;
    }
}
