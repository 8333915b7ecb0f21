package com.dalmenia.betdroid_lib.deeplinking.actions;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.util.UiHelper;

/**
 * A link the app cannot carry out: the user is told so.
 */
public class UnknownAction extends DeepLinkAction {

    @Override
    public void runInternalDeeplink(HomeActivity activity) {
        UiHelper.showInfoDialogWithOkButton(activity, activity.getString(R.string.unknown_url_scheme_dialog_message));
    }
}
