package com.dalmenia.betdroid_lib.nativeNetwork.api_fault;

/**
 * Passed to NetWorkCallBacks.onFailure when a request could not be made or its fault was already
 * handled by NetWorkService (no connection, unreadable error body, server fault).
 */
public class CustomException extends Exception {

    public CustomException() {
        super();
    }
}
