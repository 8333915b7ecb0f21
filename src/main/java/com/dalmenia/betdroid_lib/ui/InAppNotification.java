package com.dalmenia.betdroid_lib.ui;

import android.content.Context;
import android.net.Uri;
import android.view.View;

/**
 * A banner shown for a while at the top of the home screen (marketing message, cash-out, live
 * alert). {@link InAppNotificationManager} shows it, plays its sound and hides it again.
 */
public interface InAppNotification {

    /**
     * @return how long the banner stays, in milliseconds
     */
    int getShowTime();

    /**
     * @return id of the view inside the banner that is disabled while the banner hides
     */
    int getContentLayoutId();

    View getNotificationView(Context context);

    /**
     * @return the sound played when the banner appears, or null for none
     */
    Uri getSoundUri();

    void onCloseAction(Context context);

    void onAdditionalAction(Context context);

    void onContentAction(Context context);
}
