package com.dalmenia.betdroid_lib.runningball;

/**
 * How to connect to the live match visualisation of an event: the server address and access
 * token, or the error the service gave instead.
 */
public class RunningBallConnectionData {

    private final String error;
    private final String ipAddress;
    private final String token;

    public RunningBallConnectionData(String error, String ipAddress, String token) {
        this.error = error;
        this.ipAddress = ipAddress;
        this.token = token;
    }
}
