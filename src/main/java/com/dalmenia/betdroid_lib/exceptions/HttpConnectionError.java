package com.dalmenia.betdroid_lib.exceptions;

/**
 * A request could not reach the server or got no answer (no network, a failed connection or an
 * unusable URL). Unchecked, so it passes through methods that declare only ResponseError.
 */
public class HttpConnectionError extends RuntimeException {

    public HttpConnectionError() {
        super();
    }

    public HttpConnectionError(String message) {
        super(message);
    }

    public HttpConnectionError(Throwable cause) {
        super(cause);
    }
}
