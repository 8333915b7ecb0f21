package com.dalmenia.betdroid_lib.ui.dialog;

import androidx.annotation.StringRes;

import com.dalmenia.betdroid_lib.R;

/**
 * The information dialogs of the home screen, with the strings of their title and message.
 */
public enum Dialogs {
    SESSION_LOST_WITH_AUTO_LOGIN(R.string.session_lost_dialog_title, R.string.session_lost_with_autologin_dialog_message),
    SESSION_LOST_WITHOUT_AUTO_LOGIN(R.string.session_lost_dialog_title, R.string.session_lost_dialog_message),
    FAVOURITES_LIMIT_REACHED(R.string.favourites_limit_dialog_title, R.string.favourites_limit_dialog_message);

    @StringRes
    public final int titleId;
    @StringRes
    public final int messageId;

    Dialogs(@StringRes int titleId, @StringRes int messageId) {
        this.titleId = titleId;
        this.messageId = messageId;
    }
}
