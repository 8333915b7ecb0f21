package com.dalmenia.betdroid_lib.login;

/**
 * Shared by the login classes.
 */
public interface LoginConstants {

    /**
     * Implemented by the classes that put login results on an activity's intent.
     */
    interface AuthorizeIntentType {
    }
}
