package com.dalmenia.betdroid_lib.nativeNetwork.ui;

/**
 * Implemented by the payment host activity so its fragments can ask it to act (for example to
 * open the deposit screen).
 */
public interface Communicator {

    void respond(String data);
}
