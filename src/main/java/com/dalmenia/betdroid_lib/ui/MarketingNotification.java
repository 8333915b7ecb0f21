/*
 * Builds the in-app view for a marketing message and handles taps on it. getNotificationView
 * inflates a shared notification shell, fills it with the message content and an uppercased title,
 * and sets the brand icon according to the product name. onContentAction first records the
 * campaign and then navigates, either through the deep link or by opening the home activity with
 * phash as an extra. The close and additional actions do nothing.
 */
package com.dalmenia.betdroid_lib.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.gcm.DeepLinkHandler;
import com.dalmenia.betdroid_lib.tracking.TrackerHandler;
import com.dalmenia.betdroid_lib.ui.view.CircularImageView;
import com.dalmenia.betdroid_lib.util.BigNotificationIconRenderer;
import com.dalmenia.betdroid_lib.util.Logger;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.SystemHelper;

import java.util.Locale;

public class MarketingNotification implements InAppNotification {

    private String title;
    private String message;
    private String deepLink;
    private String phash;

    private String campaignId;

    public MarketingNotification(
            String title,
            String message,
            String deepLink,
            String phash,
            String campaignId
    ) {
        this.title = title;
        this.message = message;
        this.deepLink = deepLink;
        this.phash = phash;
        this.campaignId = campaignId;
    }

    @Override
    public int getShowTime() {
        // The same fixed display time for every marketing notification, whatever its content.
        return 7000;
    }

    @Override
    public int getContentLayoutId() {
        return R.id.inapp_notification_root;
    }

    @Override
    public View getNotificationView(Context context) {

        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the root's layout attributes are not applied here; the
        // outer shell owns the title and the container that receives the content below.
        final View inappNotificationView = layoutInflater.inflate(R.layout.inapp_notification, null);
        TextView inappNotificationTitleTextView = (TextView) inappNotificationView.findViewById(R.id.inapp_notification_title_textview);

        View contentView = layoutInflater.inflate(R.layout.marketing_inapp_notification_content, null);

        CircularImageView brandIconView = (CircularImageView) contentView.findViewById(R.id.inapp_notification_title_brand_icon);

        TextView messageTextView = (TextView) contentView.findViewById(R.id.marketing_inapp_notification_main_text);
        // A tap on the message text is forwarded to the shell's performClick, so it triggers
        // whatever listener the caller set on the returned view. Turning sound effects off means
        // only that forwarded click can play the click sound.
        messageTextView.setSoundEffectsEnabled(false);
        InstrumentationCallbacks.setOnClickListenerCalled(messageTextView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inappNotificationView.performClick();
            }
        });

        messageTextView.setText(message);

        ViewGroup notificationContainer = (ViewGroup) inappNotificationView.findViewById(R.id.inapp_notification_container);
        // The content view fills the whole container.
        notificationContainer.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // The icon bitmap is rendered on every call, even though only the SPORTS branch uses it.
        Bitmap bitmap = BigNotificationIconRenderer.render(context, "\ue973", context.getResources().getColor(R.color.notification_icon_big), context.getResources().getColor(R.color.notification_icon_big_back), 30);
        // The product name is compared ignoring case. SPORTS shows the rendered bitmap and CASINO
        // hides the icon. Any other value keeps the icon as the layout defines it.
        if("SPORTS".equalsIgnoreCase(BetdroidApplication.instance().getPlayerMetricsProductName())){
            brandIconView.setImageBitmap(bitmap);
        }
        else if("CASINO".equalsIgnoreCase(BetdroidApplication.instance().getPlayerMetricsProductName())){
            brandIconView.setVisibility(View.GONE);
        }
        else if("BINGO".equalsIgnoreCase(BetdroidApplication.instance().getPlayerMetricsProductName())){
        }

        // A null title throws NullPointerException here.
        inappNotificationTitleTextView.setText(title.toUpperCase(Locale.getDefault()));

        return inappNotificationView;
    }

    @Override
    public Uri getSoundUri() {
        return SystemHelper.getDefaultNotificationRingtoneUri();
    }

    @Override
    public void onCloseAction(Context context) {

    }

    @Override
    public void onAdditionalAction(Context context) {

    }

    @Override
    public void onContentAction(Context context) {
        // The campaign is stored and its click is tracked before any navigation, and only when
        // campaignId is non-empty.
        if(!TextUtils.isEmpty(campaignId)){
            BetdroidApplication.instance().setCampaignId(campaignId);
            TrackerHandler.getInstance().sendNotificationClickEvent(campaignId);
        }

        // The deep link takes precedence, and phash is used only when deep link is empty. For
        // example, deepLink "" and phash "abc" starts the home activity with extra "p"="abc". If
        // both are empty, nothing navigates.
        if (!StringHelper.isEmptyString(deepLink)) {
            Logger.i(Logger.Type.showm, "line*-114");
            DeepLinkHandler.getInstance().handlePushNavigation(deepLink);
        } else if (!StringHelper.isEmptyString(phash)) {
            Intent intent = new Intent(context, AppHelper.getInstance().getHomeActivityClass());
            intent.putExtra("p", phash);
            context.startActivity(intent);
        }
    }

    public String getTitle() {
        return title;
    }

    public String getMessage(){
        return message;
    }
}
