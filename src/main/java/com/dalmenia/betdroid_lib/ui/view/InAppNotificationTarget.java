package com.dalmenia.betdroid_lib.ui.view;

import com.dalmenia.betdroid_lib.ui.InAppNotification;

/**
 * A screen that can show in-app notification banners.
 */
public interface InAppNotificationTarget {

    /**
     * @return true when the banner is shown; false when it cannot be shown now and is dropped
     */
    boolean tryToShowInAppNotification(InAppNotification notification);
}
