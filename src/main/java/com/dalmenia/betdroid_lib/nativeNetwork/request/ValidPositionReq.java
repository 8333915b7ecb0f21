/*
 * Wraps one Position, so that Gson writes it under the Position key of the position validation
 * request body.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.request;

import com.dalmenia.betdroid_lib.nativeNetwork.model.Position;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of the position validation call.
 */
public class ValidPositionReq {

    @SerializedName("Position")
    @Expose
    private Position position;

    /**
     * Keeps the object itself, not a copy.
     */
    public void setPosition(Position position) {
        this.position = position;
    }
}
