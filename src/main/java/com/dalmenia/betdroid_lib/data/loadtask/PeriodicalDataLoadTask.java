package com.dalmenia.betdroid_lib.data.loadtask;

/**
 * Outcome kinds of the periodic data loads.
 */
public class PeriodicalDataLoadTask {

    public enum RequestResult {
        SUCCESS_NETWORK,
        CONNECTION_ERROR,
        SERVICE_UNAVAILABLE,
        TECHNICAL_ERROR
    }
}
