package com.dalmenia.betdroid_lib.data;

/**
 * Told when new data of type T has been received.
 */
public interface UpdateDataListener<T> {

    void onDataReceived(T data);
}
