package com.dalmenia.betdroid_lib.exceptions;

/**
 * A request reached the server but failed for a technical reason: a bad HTTP status, an
 * unreadable answer or an unexpected exception while sending it.
 */
public class TechnicalError extends RuntimeException {

    public TechnicalError(String message) {
        super(message);
    }

    public TechnicalError(Throwable cause) {
        super(cause);
    }
}
