package com.dalmenia.betdroid_lib.nativeNetwork.model;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.nativeNetwork.NevadaCons;

/**
 * Status of a third-party payment transaction (TPTC) as reported by the server, with what the
 * payment status banner shows for it. The message is mutable and shared: setMessage changes it
 * for every later reader of the same constant.
 */
public enum TptcTransStatus {
    /** Code 0: still being processed. */
    Pending(0, "Pending", NevadaCons.PAYMENT_PENDING_TEXT,
            R.color.grey_light, android.R.drawable.ic_dialog_info),
    /** Code 5: failed, for example for insufficient funds. */
    Fail(5, "Error", "Sorry,there was an error when processing your request. Please try again!",
            R.color.nv_transaction_error, android.R.drawable.ic_dialog_alert),
    /** Code 6: completed. */
    Completed(6, "Success", "Your Payment has been processed. The funds will be deposited into your account shortly",
            R.color.nv_transaction_sucess, R.drawable.success);

    private final int code;
    private final String title;
    private String message;
    private final int backgroundColor;
    private final int icon;

    TptcTransStatus(int code, String title, String message, int backgroundColor, int icon) {
        this.code = code;
        this.title = title;
        this.message = message;
        this.backgroundColor = backgroundColor;
        this.icon = icon;
    }

    /**
     * The constant for a server status code. A null or unlisted code is treated as still in
     * progress (Pending).
     */
    public static TptcTransStatus getStatusEnuum(Integer status) {
        if (status != null) {
            for (TptcTransStatus value : values()) {
                if (value.code == status) {
                    return value;
                }
            }
        }
        return Pending;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** A colour resource for the banner background. */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    /** A drawable resource for the banner icon. */
    public int getIcon() {
        return icon;
    }
}
