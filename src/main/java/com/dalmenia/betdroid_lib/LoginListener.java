package com.dalmenia.betdroid_lib;

/**
 * Told by Authorize about login and logout. The callbacks may arrive on any thread.
 */
public interface LoginListener {

    void receiveLoginMessage();

    void receiveLoginFailMessage();

    void receiveLogoutMessage();
}
