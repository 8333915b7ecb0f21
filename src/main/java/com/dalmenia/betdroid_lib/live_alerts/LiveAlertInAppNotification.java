/*
 * Builds and handles the in-app notification for a live alert. getNotificationView inflates a
 * generic notification shell and inserts the live-alert content into its container. It then fills
 * in a rendered sport icon, the optional title and the alert text. The action callbacks cover
 * three taps: a content tap forwards the JSON payload to DeepLinkHandler when it is present, a
 * close tap is tracked, and the additional action opens the alerts screen through HomeActivity.
 * Each tap is reported to Tracker.
 */
package com.dalmenia.betdroid_lib.live_alerts;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.gcm.DeepLinkHandler;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.ui.InAppNotification;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.view.CircularImageView;
import com.dalmenia.betdroid_lib.util.BigNotificationIconRenderer;
import com.dalmenia.betdroid_lib.util.FontIconSelector;

public class LiveAlertInAppNotification implements InAppNotification {

    /**
     * Optional; when null or empty, the title view is hidden.
     */
    private String title;
    private int sportId;
    private long eventId;
    private long scoreId;
    private String eventName;
    private String alertText;
    private Uri soundUri;
    private String url;
    /**
     * Raw push payload; it drives deep-link navigation on a content tap and is returned by
     * getMessage().
     */
    private String jsonPayload;

    @Override
    public int getContentLayoutId() {
        // Id of the root view inside the shell layout that getNotificationView inflates.
        return R.id.inapp_notification_root;
    }

    @Override
    public Uri getSoundUri() {
        return soundUri;
    }

    @Override
    public View getNotificationView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Both layouts are inflated without a parent, so the content view gets explicit
        // MATCH_PARENT params when it is added to the container below.
        View root = inflater.inflate(R.layout.inapp_notification, null);
        TextView titleTextView = (TextView) root.findViewById(R.id.inapp_notification_title_textview);

        View contentView = inflater.inflate(R.layout.live_alert_inapp_notification_content, null);
        CircularImageView imageView = (CircularImageView) contentView.findViewById(R.id.inapp_notification_title_brand_icon);
        TextView mainTextView = (TextView) contentView.findViewById(R.id.live_alert_inapp_notification_main_text);

        ViewGroup container = (ViewGroup) root.findViewById(R.id.inapp_notification_container);
        container.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Renders the glyph chosen for sportId as a bitmap, using the notification icon foreground
        // and background colours.
        imageView.setImageBitmap(BigNotificationIconRenderer.render(context,
                FontIconSelector.getSportCharAsString(sportId),
                context.getResources().getColor(R.color.notification_icon_big),
                context.getResources().getColor(R.color.notification_icon_big_back),
                30));

        // TextUtils.isEmpty is true for both null and "", and either case sets the title to GONE
        // so it takes no space.
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        } else {
            titleTextView.setVisibility(View.GONE);
        }

        mainTextView.setText(alertText);

        return root;
    }

    @Override
    public void onContentAction(Context context) {
        // Navigation runs only for a non-empty payload, while the tap is tracked in every case,
        // with eventId passed as a string.
        if(!TextUtils.isEmpty(jsonPayload)){
            DeepLinkHandler.getInstance().handleLiveAlertsPushNavigation(jsonPayload);
        }
        Tracker.handleLiveAlertTap(context, alertText, String.valueOf(eventId));
    }

    @Override
    public void onCloseAction(Context context) {
        Tracker.handleLiveAlertCloseTap(context);
    }

    @Override
    public void onAdditionalAction(Context context) {
        // Precondition: the context must be a HomeActivity, otherwise this cast throws
        // ClassCastException.
        HomeActivity homeActivity = (HomeActivity) context;
        homeActivity.getHomeFManager().onMyAlertsClick();
        Tracker.handleLiveAlertSettingsTap(context);
    }

    public LiveAlertInAppNotification(String title, int sportId, long eventId, long scoreId, String eventName,
                                      String alertText, Uri soundUri, String url, String jsonPayload) {
        super();
        this.title = title;
        this.sportId = sportId;
        this.eventId = eventId;
        this.scoreId = scoreId;
        this.eventName = eventName;
        this.alertText = alertText;
        this.soundUri = soundUri;
        this.url = url;
        this.jsonPayload = jsonPayload;
    }

    public String getMessage(){
        return jsonPayload;
    }

    @Override
    public int getShowTime() {
        // Fixed display duration handed to the notification host.
        return 7000;
    }

}
