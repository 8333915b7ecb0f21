/*
 * Stand-in for the Samsung Pass SDK's SpassInvalidStateException (com.samsung.android.sdk.pass,
 * not served by any registry): a request refused in the current state, with the reason type.
 */
package com.samsung.android.sdk.pass;

public class SpassInvalidStateException extends IllegalStateException {

    /** The request was refused. */
    public static final int STATUS_OPERATION_DENIED = 1;

    private final int mType;

    public SpassInvalidStateException(String message, int type) {
        super(message);
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
