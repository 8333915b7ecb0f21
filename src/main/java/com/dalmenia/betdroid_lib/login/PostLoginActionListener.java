package com.dalmenia.betdroid_lib.login;

/**
 * Told when a post-login step starts and when it has finished.
 */
interface PostLoginActionListener {

    void onActionStarted(AuthorizePostLoginManager.AbstractPostLoginAction action);

    void onActionFinished(AuthorizePostLoginManager.AbstractPostLoginAction action);
}
