package com.dalmenia.betdroid_lib.exceptions;

/**
 * Any other failure while fetching or reading data from the server, wrapping its cause.
 */
public class DataRefreshException extends RuntimeException {

    public DataRefreshException(Throwable cause) {
        super(cause);
    }
}
