package com.dalmenia.betdroid_lib.deeplinking.navigation;

import android.net.Uri;
import android.os.Parcelable;

import com.dalmenia.betdroid_lib.deeplinking.actions.DeepLinkAction;
import com.dalmenia.betdroid_lib.deeplinking.actions.DeepLinkActionFactory;

/**
 * Turns the {@link com.dalmenia.betdroid_lib.ui.activity.HomeActivity#NAVIGATION_ACTION_EXTRA}
 * extra back into an action. The extra carries the deep link {@link Uri} the action was made from
 * (a Uri is itself Parcelable), so the action is rebuilt by {@link DeepLinkActionFactory}.
 */
public final class NavigationActions {

    private NavigationActions() {
    }

    /**
     * @return the action for the deep link; an unknown action when the extra is not a Uri or the
     * link has no authority
     */
    public static NavigationAction deserialize(Parcelable parcelable) {
        DeepLinkAction action = null;
        if (parcelable instanceof Uri) {
            action = DeepLinkActionFactory.getInstance((Uri) parcelable);
        }
        return action != null ? action : DeepLinkActionFactory.invalidActionMock();
    }
}
