package com.dalmenia.betdroid_lib.network.retrofit2;

/**
 * Receives the results of a ServiceImpl request. Each request casts it to the listener type of
 * its own results.
 */
public interface ServiceListener {
}
