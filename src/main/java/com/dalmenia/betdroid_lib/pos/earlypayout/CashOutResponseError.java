package com.dalmenia.betdroid_lib.pos.earlypayout;

/**
 * One error of a failed cash-out, identified by its type name.
 */
public class CashOutResponseError {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
