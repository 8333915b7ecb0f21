/*
 * Builds the view of an auto cash-out in-app notification by inflating a root layout and inserting
 * a content layout, which holds the message, into its container. Branding follows the app's player
 * metrics product name. InAppNotificationManager reads getShowTime, getSoundUri and
 * getContentLayoutId to show and hide it. onContentAction passes the stored cash-out type to
 * DeepLinkHandler.
 */
package com.dalmenia.betdroid_lib.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.gcm.DeepLinkHandler;
import com.dalmenia.betdroid_lib.ui.view.CircularImageView;
import com.dalmenia.betdroid_lib.util.BigNotificationIconRenderer;
import com.dalmenia.betdroid_lib.util.SystemHelper;

import java.util.Locale;

/**
 * In-app notification for auto cash-out events
 */
public class AutoCashOutNotification implements InAppNotification {

    private String title;
    private String message;
    /**
     * Passed unchanged to DeepLinkHandler when the user taps the notification.
     */
    private String autocashOutType;

    public AutoCashOutNotification(String title, String message, String autocashOutType) {
        this.title = title;
        this.message = message;
        this.autocashOutType = autocashOutType;
    }

    @Override
    public int getContentLayoutId() {
        // The manager finds the view with this id inside the notification view and disables it
        // while hiding.
        return R.id.inapp_notification_root;
    }

    @NonNull
    @Override
    public Uri getSoundUri() {
        return SystemHelper.getDefaultNotificationRingtoneUri();
    }

    @NonNull
    @Override
    public View getNotificationView(@NonNull Context context) {

        int layoutresId = R.layout.inapp_notification;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the XML root's layout params are ignored; the manager
        // supplies its own params when it attaches the view.
        final View rootView = inflater.inflate(layoutresId, null);
        final TextView titleText = (TextView) rootView.findViewById(R.id.inapp_notification_title_textview);

        layoutresId = R.layout.marketing_inapp_notification_content;

        View content = inflater.inflate(layoutresId, null);

        CircularImageView cashOutBrandIcon = (CircularImageView) content.findViewById(R.id.inapp_notification_title_brand_icon);
        TextView bodyText = (TextView) content.findViewById(R.id.marketing_inapp_notification_main_text);
        // Click sounds are off on the text because the click is forwarded to the root view, which
        // gets the click behaviour.
        bodyText.setSoundEffectsEnabled(false);
        bodyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the message is forwarded to the root view, so the whole notification
                // reacts the same way wherever it is tapped.
                rootView.performClick();
            }
        });
        bodyText.setText(message);

        ViewGroup insertPoint = (ViewGroup) rootView.findViewById(R.id.inapp_notification_container);
        // The content fills the container that the root layout provides for it.
        insertPoint.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Bitmap icon = BigNotificationIconRenderer.render(
                context,
                "\ue973",
                context.getResources().getColor(R.color.notification_icon_big),
                context.getResources().getColor(R.color.notification_icon_big_back),
                30);

        // The product name is compared without regard to case: sports shows the rendered bitmap,
        // and casino removes the icon from the layout entirely.
        if ("SPORTS".equalsIgnoreCase(BetdroidApplication.instance().getPlayerMetricsProductName())) {
            cashOutBrandIcon.setImageBitmap(icon);
        } else if ("CASINO".equalsIgnoreCase(BetdroidApplication.instance().getPlayerMetricsProductName())) {
            cashOutBrandIcon.setVisibility(View.GONE);
        } else if ("BINGO".equalsIgnoreCase(BetdroidApplication.instance().getPlayerMetricsProductName())) {
            // bingo keeps the layout's default icon
        }

        // Upper-cased with the device locale; a null title leaves the text empty.
        titleText.setText(title != null ? title.toUpperCase(Locale.getDefault()) : null);
        return rootView;
    }

    @Override
    public void onContentAction(@NonNull Context context) {
        DeepLinkHandler.getInstance().handleAutoCashOutPushNavigation(autocashOutType);
    }

    @Override
    public void onCloseAction(@NonNull Context context) {
    }

    @Override
    public void onAdditionalAction(@NonNull Context context) {
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getMessage() {
        return message;
    }

    @Override
    public int getShowTime() {
        // In milliseconds. The manager schedules the automatic hide this long after showing.
        return 7000;
    }

}
