package com.dalmenia.betdroid_lib.pos;

/**
 * Thrown when the POS rejects a request because the session is no longer logged in.
 */
public class NotLoggedInException extends RuntimeException {

    public NotLoggedInException(String message) {
        super(message);
    }
}
