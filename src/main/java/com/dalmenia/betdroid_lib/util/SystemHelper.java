package com.dalmenia.betdroid_lib.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.InitializeManager;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.deeplinking.DeepLinkActionActivity;
import com.dalmenia.betdroid_lib.login.PortalKibanaLogInput;
import com.dalmenia.betdroid_lib.pos.ExecutorServiceHelper;
import com.dalmenia.betdroid_lib.pos.PosManager;
import com.dalmenia.betdroid_lib.ui.activity.CommonWebViewActivity;
import com.dalmenia.betdroid_lib.wrapper_handler.InterceptorLoginHandler;
import com.dalmenia.common_lib.Logger;
import com.dalmenia.kibana.model.KibanaAppNotification;
import com.dalmenia.kibana.model.KibanaEventTracker;
import com.velvetec.client.ClientDeviceConfigListenerNotFoundException;
import com.velvetec.client.DependenciesNotFoundException;
import com.velvetec.client.GeolocationInProgressException;
import com.velvetec.client.InvalidLicenseFormatException;
import com.velvetec.client.IsUpdatingLocationException;
import com.velvetec.client.NetworkConnectionException;
import com.velvetec.client.PermissionNotGrantedException;

import geolocation.com.GeoLocationManager;
import geolocation.com.IpChangeListner;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Its only fields are the two icon-size constants below; any state it reads or writes lives in
 * Prefs, AppConfig or the BetdroidApplication singleton.
 */
public class SystemHelper {
    /**
     * Size in dp of the rendered large icon for bet-result, live-alert, auto cash-out and
     * marketing notifications.
     */
    private static final int NOTIFICATION_ICON_SIZE_DP = 35;
    /**
     * Smaller rendering size, used only by sendFreebetNotification.
     */
    private static final int NOTIFICATION_FREEBET_ICON_SIZE_DP = 30;


    /**
     * Registers a channel whose id is the package name, the same id makeNotification passes to the
     * builder on Android 8+, so posts land in this channel. It runs before every post; registering
     * an existing channel id again doesn't create a second channel.
     */
    private static void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            CharSequence name = context.getString(com.dalmenia.betdroid_lib.R.string._app_name);
            NotificationChannel channel = new NotificationChannel(context.getPackageName(), name, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);

        }
    }

    /**
     * Convenience method to clear the notifications
     */
    public static void clearNotifications(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted, including those whose ids came
        // from Prefs in makeNotification.
        notificationManager.cancelAll();
    }

    /**
     * Supplies the library's default small icon; sendLoginNotification calls the icon-taking
     * overload directly instead.
     */
    private static void makeNotification(Context context,
                                         CharSequence title,
                                         CharSequence bodyText,
                                         Bitmap bitmapIcon,
                                         Intent notificationIntent,
                                         Uri sound, NotificationCompat.Style style) {
        makeNotification(context, title, bodyText, com.dalmenia.betdroid_lib.R.drawable.notification_small_icon, bitmapIcon, notificationIntent, sound, style);
    }

    /**
     * Core poster reached by every notification path here. It builds the notification, wraps
     * notificationIntent in a PendingIntent and posts it. A null style shows the body expanded
     * through BigTextStyle, and a null sound sets no explicit sound on the builder.
     */
    private static void makeNotification(Context context,
                                         CharSequence title,
                                         CharSequence bodyText,
                                         int iconResId,
                                         Bitmap bitmapIcon,
                                         Intent notificationIntent,
                                         Uri sound, NotificationCompat.Style style) {

        // The ticker puts the body first, e.g. body "Bet won" and title "Results" give "Bet won -
        // Results".
        CharSequence ticker = TextUtils.concat(bodyText, " - ", title);
        // Marks the event as a system (not in-app) notification and logs it to Kibana before
        // anything is built, so the log entry is written even if posting later throws.
        KibanaAppNotification.getInstance().setInAPP("false");
        KibanaEventTracker.getInstance().logPushNotificationMessage();
        NotificationCompat.Builder builder = null;
        // On Android 8+ the builder must name a channel, so the channel is created first and its
        // package-name id reused; older versions use the channel-less builder constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(context);
            builder = new NotificationCompat.Builder(context,
                    context.getPackageName());
        } else {
            builder = new NotificationCompat.Builder(
                    context);
        }
        builder.setColor(context.getResources().getColor(com.dalmenia.betdroid_lib.R.color.notification_icon_small_back))
                .setContentTitle(title)
                .setContentText(bodyText)
                .setTicker(ticker)
                .setSmallIcon(iconResId)
                .setStyle(style != null ? style : new NotificationCompat.BigTextStyle().bigText(bodyText))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);

        // The large icon is attached only when the brand's product name is SPORTS (any case);
        // other products get no large icon.
        if ("SPORTS".equalsIgnoreCase(BetdroidApplication.instance().getPlayerMetricsProductName()))
            builder.setLargeIcon(bitmapIcon);
        if (sound != null) {
            builder.setSound(sound);
        }
        // Prefs hands out a new id per post, used both as the PendingIntent request code and as
        // the notify id. With a shared request code, FLAG_UPDATE_CURRENT would overwrite the
        // extras of earlier pending intents for the same home activity, so tapping an older
        // notification would deliver the newest payload.
        int notificationId = Prefs.getNextSystemNotificationId(context);
        final PendingIntent detailsIntent = PendingIntent.getActivity(context,
                notificationId ,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(detailsIntent);
        // Show notification
        final NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting under a fresh id adds a new entry rather than replacing an earlier notification.
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Image variant that posts asynchronously, so callers return before anything is shown. On
     * success the picture becomes a BigPictureStyle with the title and body as expanded title and
     * summary; if the load is cleared or fails, a text-only notification is posted instead so the
     * message still appears.
     */
    private static void makeNotification(final Context context,
                                         final CharSequence title,
                                         final CharSequence bodyText,
                                         final Bitmap bitmapIcon,
                                         final Intent notificationIntent,
                                         final Uri sound,
                                         final String imageUrl,
                                         final String imageMime) {

        // A separate thread starts the Glide request; the target callbacks below, not this thread,
        // post the notification.
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final NotificationCompat.BigPictureStyle bigPictureNotificationStyle = new NotificationCompat.BigPictureStyle();
                bigPictureNotificationStyle.setBigContentTitle(title);
                bigPictureNotificationStyle.setSummaryText(bodyText);

                // Loads imageUrl as a Bitmap into a CustomTarget, whose three callbacks decide
                // which notification variant is posted.
                Glide.with(context)
                        .asBitmap()
                        .load(imageUrl)
                        .into(new CustomTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                bigPictureNotificationStyle.bigPicture(resource);
                                final CharSequence newPageContentTitle = !TextUtils.isEmpty(title) ? title : context.getString(com.dalmenia.betdroid_lib.R.string._app_name);
                                // Success path keeps the caller's sound and the big-picture style;
                                // the title falls back to the app name when empty.
                                makeNotification(context, newPageContentTitle, bodyText, bitmapIcon, notificationIntent, sound, bigPictureNotificationStyle);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                final CharSequence newPageContentTitle = !TextUtils.isEmpty(title) ? title : context.getString(com.dalmenia.betdroid_lib.R.string._app_name);
                                // Cleared path posts the text-only version with the default
                                // notification sound in place of the caller's sound argument.
                                makeNotification(context, newPageContentTitle, bodyText, bitmapIcon, notificationIntent, getDefaultNotificationRingtoneUri(), null);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                final CharSequence newPageContentTitle = !TextUtils.isEmpty(title) ? title : context.getString(com.dalmenia.betdroid_lib.R.string._app_name);
                                // Failure path matches the cleared path, default sound and
                                // BigTextStyle fallback, after the base class handles the error
                                // drawable.
                                makeNotification(context, newPageContentTitle, bodyText, bitmapIcon, notificationIntent, getDefaultNotificationRingtoneUri(), null);
                            }
                        });
            }
        });
        thread.start();
    }



    /**
     * Posts a bet-result notification whose tap opens the home activity with payload under
     * betresult_payload_key. title may be null; null or empty falls back to the app name.
     */
    public static void sendBetDetailsPageNotification(
            final Context context,
            @Nullable final String title,
            final String bodyText,
            final String coupon,
            final String url,
            final String payload) {


        // The home activity class comes from AppHelper, so each brand decides which screen
        // receives the tap.
        Intent notificationIntent = new Intent(context, AppHelper.getInstance().getHomeActivityClass());
        notificationIntent.putExtra("betresult_payload_key", payload);


        String characters = "\ue973";

        // Renders a fixed icon-font glyph into a bitmap of NOTIFICATION_ICON_SIZE_DP with the
        // big-icon foreground and background colours; it is shown only for the SPORTS product, as
        // decided in makeNotification.
        Bitmap packetBitmap = BigNotificationIconRenderer.render(context, characters, context.getResources().getColor(com.dalmenia.betdroid_lib.R.color.notification_icon_big), context.getResources().getColor(com.dalmenia.betdroid_lib.R.color.notification_icon_big_back), NOTIFICATION_ICON_SIZE_DP);


        String notificationCampaignTitle = !TextUtils.isEmpty(title)
                ? title
                : context.getString(com.dalmenia.betdroid_lib.R.string._app_name);


        // Uses the default notification sound and, through the null style, the BigTextStyle
        // fallback.
        makeNotification(context, notificationCampaignTitle,
                bodyText,
                packetBitmap,
                notificationIntent,
                getDefaultNotificationRingtoneUri(),
                null);
    }

    /**
     * Posts a live-alert notification with payload under live_alert_payload_key. Unlike the other
     * senders it takes the sound from the caller, so a null ringtone_uri posts without an explicit
     * sound.
     */
    public static void sendLiveAlertNotification(
            final Context context,
            final String title,
            final String bodyText,
            final int sportId,
            final long score,
            Uri ringtone_uri,
            final String guid,
            String payload) {

        Intent notificationIntent = new Intent(context, AppHelper.getInstance().getHomeActivityClass());
        notificationIntent.putExtra("live_alert_payload_key", payload);


        // The glyph is chosen from sportId by FontIconSelector, so the large icon varies by sport.
        String characters = FontIconSelector.getSportCharAsString(sportId);

        int backgroundColor = context.getResources().getColor(com.dalmenia.betdroid_lib.R.color.notification_icon_big_back);


        Bitmap packetBitmap = BigNotificationIconRenderer.render(context
                , characters
                , context.getResources().getColor(com.dalmenia.betdroid_lib.R.color.notification_icon_big)
                , backgroundColor
                , NOTIFICATION_ICON_SIZE_DP);

        String lTitle = !TextUtils.isEmpty(title)
                ? title
                : context.getString(com.dalmenia.betdroid_lib.R.string._app_name);


        makeNotification(context, lTitle,
                bodyText,
                packetBitmap,
                notificationIntent,
                ringtone_uri,
                null);

    }

    /**
     * Posts a free-bet notification with payload under free_bet_payload_key; its icon uses the
     * free-bet colours and the smaller NOTIFICATION_FREEBET_ICON_SIZE_DP.
     */
    public static void sendFreebetNotification(final Context context,
                                               final String title,
                                               final String bodyText,
                                               final String iconPath,
                                               String payload) {
        Intent notificationIntent = new Intent(context, AppHelper.getInstance().getHomeActivityClass());
        notificationIntent.putExtra("free_bet_payload_key", payload);

        String characters = "\uea40";

        Bitmap packetBitmap = BigNotificationIconRenderer.render(context, characters, context.getResources().getColor(com.dalmenia.betdroid_lib.R.color.notification_freebet_icon_big), context.getResources().getColor(com.dalmenia.betdroid_lib.R.color.notification_freebet_icon_big_back), NOTIFICATION_FREEBET_ICON_SIZE_DP);

        String notificationCampaignTitle = !TextUtils.isEmpty(title)
                ? title
                : context.getString(com.dalmenia.betdroid_lib.R.string._app_name);


        makeNotification(context, notificationCampaignTitle,
                bodyText,
                packetBitmap,
                notificationIntent,
                getDefaultNotificationRingtoneUri(),
                null);
    }

    /**
     * Posts an auto cash-out notification; the home activity receives the type string under the
     * autoCashoutType extra.
     */
    public static void sendAutoCashOutNotification(final Context context,
                                                   final String title,
                                                   final String bodyText,
                                                   final String autoCashoutType) {

        Intent notificationIntent = new Intent(context, AppHelper.getInstance().getHomeActivityClass());
        notificationIntent.putExtra("autoCashoutType", autoCashoutType);

        String characters = "\ue973";

        Bitmap packetBitmap = BigNotificationIconRenderer.render(context, characters, context.getResources().getColor(com.dalmenia.betdroid_lib.R.color.notification_icon_big),
                context.getResources().getColor(com.dalmenia.betdroid_lib.R.color.notification_icon_big_back),
                NOTIFICATION_ICON_SIZE_DP);


        String notificationCampaignTitle = !TextUtils.isEmpty(title)
                ? title
                : context.getString(com.dalmenia.betdroid_lib.R.string._app_name);

        makeNotification(context, notificationCampaignTitle,
                bodyText,
                packetBitmap,
                notificationIntent,
                getDefaultNotificationRingtoneUri(),
                null);
    }


    /**
     * Posts a marketing push whose tap opens the home activity with url under other_level_url_key.
     * Without imagePath the text notification is posted at once; with one, the Glide-backed
     * overload posts later, after the image has loaded or failed.
     */
    public static void sendMarketingNotification(
            final Context context,
            final String title,
            final String bodyText,
            final String url,
            final String notificationId,
            final String imagePath,
            final String otpId,
            String campaignId) {

        Intent notificationIntent = new Intent(context, AppHelper.getInstance().getHomeActivityClass());
        notificationIntent.putExtra("other_level_url_key", url);
        // An empty or missing campaignId adds no extra at all, so the key is present only with a
        // real value.
        if (!StringHelper.isEmptyString(campaignId))
            notificationIntent.putExtra("campaignId", campaignId);

        String characters = "\ue973";
        Bitmap packetBitmap = BigNotificationIconRenderer.render(
                context,
                characters,
                context.getResources().getColor(com.dalmenia.betdroid_lib.R.color.notification_icon_big),
                context.getResources().getColor(com.dalmenia.betdroid_lib.R.color.notification_icon_big_back),
                NOTIFICATION_ICON_SIZE_DP);


        if (TextUtils.isEmpty(imagePath)) {
            makeNotification(context, !TextUtils.isEmpty(title) ? title : context.getString(com.dalmenia.betdroid_lib.R.string._app_name),
                    bodyText,
                    packetBitmap,
                    notificationIntent,
                    getDefaultNotificationRingtoneUri(),
                    null);
        } else {
            // imagePath is handed over as the image URL to load.
            makeNotification(context, !TextUtils.isEmpty(title) ? title : context.getString(com.dalmenia.betdroid_lib.R.string._app_name),
                    bodyText,
                    packetBitmap,
                    notificationIntent,
                    getDefaultNotificationRingtoneUri(),
                    imagePath,
                    otpId);
        }
    }

    /**
     * Posts a welcome notification after login. No large icon is passed, and the tap opens the
     * home activity with no extras.
     */
    public static void sendLoginNotification(Context context,
                                             String username,
                                             String loginTime) {
        Intent notificationIntent = new Intent(context, AppHelper.getInstance().getHomeActivityClass());

        // Substitutes the username into the localized template's -*username*- placeholder; the
        // body below does the same with -*time*-.
        String title = LocaleHelper.getString(context, com.dalmenia.betdroid_lib.R.string.welcome_user).replace("-*username*-", username);
        // loginTime arrives in the .NET date encoding; TimeHelper turns it into UTC milliseconds,
        // which are then printed as month/day/year with a 12-hour clock and AM/PM marker in the
        // device's default time zone and locale.
        loginTime = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aaa").format(new Date(TimeHelper.decodeDotNetDateToUtcMiliseconds(loginTime)));
        String bodyText = LocaleHelper.getString(context, com.dalmenia.betdroid_lib.R.string.logged_in_info).replace("-*time*-", loginTime);

        makeNotification(context, title, bodyText, com.dalmenia.betdroid_lib.R.drawable.notification_small_icon, null, notificationIntent, getDefaultNotificationRingtoneUri(), null);
    }

    /**
     * Keeps the three most recent league ids of placed bets as a JSON array in Prefs, oldest
     * first. Example: stored ["a","b","c"] plus "d" becomes ["b","c","d"]; stored ["a"] plus "b"
     * becomes ["a","b"]. A repeated id is appended again, not merged.
     */
    public static void saveLastPlaceBetLeagueId(String id, Context context) {
        String lastPlaceBetLeagueIdJSON = Prefs.getLastPlaceBetLeagueIdJSON(context);
        // Null or empty storage starts a fresh one-element array.
        if (lastPlaceBetLeagueIdJSON == null || lastPlaceBetLeagueIdJSON.equals("")) {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(id);
            Prefs.setLastPlaceBetLeagueIdJSON(context, jsonArray.toString());
        } else {
            LinkedList<String> idsList = new LinkedList<>();
            try {
                JSONArray lastPlaceBetLeagueIdArray = new JSONArray(lastPlaceBetLeagueIdJSON);
                for (int i = 0; i < lastPlaceBetLeagueIdArray.length(); i++) {
                    idsList.add(lastPlaceBetLeagueIdArray.get(i).toString());
                }
                // Since this method never stores more than three ids, dropping one entry when more
                // than two exist leaves exactly three after the add.
                if (idsList.size() > 2) {
                    idsList.removeFirst();
                }
                idsList.addLast(id);
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < idsList.size(); i++) {
                    jsonArray.put(idsList.get(i));
                }
                Prefs.setLastPlaceBetLeagueIdJSON(context, jsonArray.toString());
            } catch (JSONException e) {
                // A corrupt stored array leaves Prefs unchanged, and the new id is not saved.
                e.printStackTrace();
            }
        }
    }


    /**
     * Hands the string to whichever app handles ACTION_VIEW for its URI; parsedLabel is expected
     * to be a URL, and startActivity throws ActivityNotFoundException when no app resolves it.
     */
    public static void openUrlInExternalBrowser(Context context, String parsedLabel) {

        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(parsedLabel));
        context.startActivity(browserIntent);
    }

    public static void openUrlInInternalBrowser(Context context, String url) {
        openUrlInInternalBrowser(context, url, false);
    }

    /**
     * Opens the URL in CommonWebViewActivity, passing it under intent.extra.transferred.url and
     * hideHeader under hide_header_tag; the one-argument overload passes false. PortalPageStarter
     * performs the actual start.
     */
    public static void openUrlInInternalBrowser(Context context, String url, boolean hideHeader) {
        Intent browsePageIntent = new Intent(context, CommonWebViewActivity.class);
        browsePageIntent.putExtra("intent.extra.transferred.url", url);
        browsePageIntent.putExtra("hide_header_tag", hideHeader);
        PortalPageStarter.startActivityStackWithHomeAtRoot(context, browsePageIntent);
    }


    /**
     * Switches a manifest component, such as a broadcast receiver, between enabled and disabled at
     * runtime; DONT_KILL_APP keeps the app process running while the setting changes, and the
     * setting persists across restarts.
     */
    public static void enableReceiver(Context context, Class<?> classToEnable, boolean enable) {
        int state = enable
                ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;

        ComponentName componentName = new ComponentName(context, classToEnable);

        context.getPackageManager().setComponentEnabledSetting(componentName, state, PackageManager.DONT_KILL_APP);
    }


    // DEBUG helper function
    public static void printStackTrace() {
        StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
        // Logging starts at index 3 to skip the innermost frames of the stack capture itself; each
        // remaining frame goes to the error log under STRACE, followed by a separator line.
        for (int i = 3; i < stackElements.length; i++) {
            Logger.e("STRACE", stackElements[i].toString());
        }
        Logger.e("STRACE", "--------------------------------------------------");
    }


    /**
     * Reads Settings.Secure.ANDROID_ID, which the platform may return as null.
     */
    @Nullable
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }


    /**
     * Returns z's digits followed by the Cantor pairing of x and y, (x+y)(x+y+1)/2 + x. Example:
     * x=2, y=3, z=7 gives w=5, then 5*6/2+2=17, so the result is "717".
     */
    public static String compositeHash(int x, int y, int z) {
        int w = x + y;
        return String.valueOf(z) + String.valueOf(w * (w + 1) / 2 + x);
    }

    /**
     * Returns the SIM operator name from TelephonyManager, or null when the telephony service
     * isn't available.
     */
    public static String getDeviceISP() {
        String carrierName = null;
        TelephonyManager manager = (TelephonyManager) BetdroidApplication.instance().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null)
            carrierName = manager.getSimOperatorName();
        return carrierName;
    }

    /**
     * Returns "NA" whatever the network state.
     */
    public static String getDeviceChannel() {
        ConnectivityManager connectivityManager = (ConnectivityManager) BetdroidApplication.instance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return "NA";


    }

    /**
     * Hashes the UTF-8 bytes with MD5 and returns 32 upper-case hex characters; either checked
     * exception yields an empty string.
     */
    public String md5Hash(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] hash = md.digest(message.getBytes("UTF-8"));
            return bytesToHex(hash);
        } catch (UnsupportedEncodingException ex) {
            return "";
        } catch (NoSuchAlgorithmException ex) {
            return "";
        }
    }

    /**
     * Same scheme with SHA-1, giving 40 upper-case hex characters, or an empty string on the
     * checked exceptions.
     */
    public static String sha1Hash(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] hash = md.digest(message.getBytes("UTF-8"));
            return bytesToHex(hash);
        } catch (UnsupportedEncodingException ex) {
            return "";
        } catch (NoSuchAlgorithmException ex) {
            return "";
        }
    }

    /**
     * Encodes each byte as two upper-case hex digits, high nibble first; an empty array gives an
     * empty string.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF turns the signed byte into 0..255, e.g. (byte) -81 becomes 175.
            int v = bytes[j] & 0xFF;
            // 175 >>> 4 is 10, giving 'A', and 175 & 0x0F is 15, giving 'F', so that byte prints
            // as "AF".
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Null-safe equality: two nulls or the same reference are equal, a null first argument against
     * a non-null second is not, and otherwise object1.equals decides.
     */
    public static boolean isEquals(Object object1, Object object2) {
        if (object1 == object2)
            return true;
        if (object1 == null)
            return false;

        return object1.equals(object2);
    }

    public static void vibrate(final Context context, int vibrationDuration) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern waits 0 ms and then vibrates for vibrationDuration ms; repeat index -1 plays
        // it once.
        long[] pattern = {0, vibrationDuration};
        v.vibrate(pattern, -1);
    }


    /**
     * Plays the system default notification sound once, independent of any posted notification.
     */
    public static void playDefaultNotificationSound(Context context) {
        playNotificationRingtoneUri(context, getDefaultNotificationRingtoneUri());
    }

    /**
     * May be null when the device has no default notification sound set.
     */
    @Nullable
    public static Uri getDefaultNotificationRingtoneUri() {
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }

    public static Uri getCustomNotificationRingtoneUri(Context context, int resourceId) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + context.getPackageName() + "/" + resourceId);
    }

    public static void playCustomNotificationSound(Context context, int resourceId) {
        playNotificationRingtoneUri(context, getCustomNotificationRingtoneUri(context, resourceId));
    }

    /**
     * Plays the URI on the notification stream, so the user's notification volume applies; an
     * unresolvable URI gives a null Ringtone and nothing plays.
     */
    public static void playNotificationRingtoneUri(Context context, Uri ringtone_uri) {
        // The application context is passed so the ringtone does not hold on to a short-lived
        // caller context.
        Ringtone r = RingtoneManager.getRingtone(context.getApplicationContext(), ringtone_uri);
        if (r != null) {
            r.setStreamType(AudioManager.STREAM_NOTIFICATION);
            r.play();
        }
    }


    /**
     * Returns an ACTION_VIEW intent only when it should be handled outside the in-app browser:
     * when it resolves to this app's DeepLinkActionActivity, or to the system chooser for a
     * non-http(s) URI. An empty or unparsable URI, one that no app handles, and every other
     * resolution return null.
     */
    @Nullable
    public static Intent getDeepLinkIntent(@NonNull final Context context, @NonNull final String uri) {
        Logger.i("appslyer_test","getDeepLinkIntent");

        if (StringHelper.isEmptyString(uri)) {

            return null;
        }

        final Uri deepLinkUri;

        try {
            deepLinkUri = Uri.parse(uri);
        } catch (Exception e) {

            return null;
        }



        Intent deepLinkIntent = new Intent(Intent.ACTION_VIEW, deepLinkUri);

         // resolveActivity reports the single activity Android would pick; when several apps match
         // and none is the default, it reports the chooser, ResolverActivity.
         final ComponentName externalBrowserActivityCN = deepLinkIntent.resolveActivity(context.getPackageManager());

        if (externalBrowserActivityCN == null) {

            return null;
        }


        // For http and https links the chooser case returns null, which makes openDeepLinkUri fall
        // back to getInAppBrowserIntent.
        final boolean shouldCheckForInAppBrowser = URLUtil.isHttpUrl(uri) || URLUtil.isHttpsUrl(uri);

        // Links claimed by this app's DeepLinkActionActivity are returned whatever their scheme.
        if (externalBrowserActivityCN.getClassName().equals(DeepLinkActionActivity.class.getName())) {

            return deepLinkIntent;
        } else if (externalBrowserActivityCN.getClassName().equals("com.android.internal.app.ResolverActivity") && !shouldCheckForInAppBrowser) {

            return deepLinkIntent;
        }

        // Example: an http link that resolves to a browser app, or a custom scheme handled by one
        // other app, ends here with null.
        return null;
    }

    /**
     * Wraps http or https URIs for CommonWebViewActivity; anything else returns null, so
     * openDeepLinkUri then starts nothing.
     */
    @Nullable
    private static Intent getInAppBrowserIntent(@NonNull final Context context, @NonNull final String uri) {

        final boolean shouldCheckForInAppBrowser = URLUtil.isHttpUrl(uri) || URLUtil.isHttpsUrl(uri);

        if (shouldCheckForInAppBrowser) {

            Intent browsePageIntent = new Intent(context, CommonWebViewActivity.class);
            browsePageIntent.putExtra("intent.extra.transferred.url", uri);

            return browsePageIntent;
        }

        return null;
    }

    /**
     * Tries getDeepLinkIntent first and getInAppBrowserIntent second; when both return null
     * nothing is started and no error is raised. A non-empty p is attached as the p extra to
     * whichever intent is used.
     */
    public static void openDeepLinkUri(@NonNull Context context, @NonNull String uri, String p) {
        Logger.i(Logger.Type.DeepLink, "SystemHelper openDeepLinkUri() " + uri);

        Intent intent = SystemHelper.getDeepLinkIntent(context, uri);

        if (intent == null) {

            intent = SystemHelper.getInAppBrowserIntent(context, uri);


        }

        if (intent != null) {
            if (!StringHelper.isEmptyString(p))
                intent.putExtra("p", p);
            context.startActivity(intent);

        }
    }
    // Method to call the update url
    public static void updateNewVersion(Activity activity, boolean newUpdateUrl) {

        // When the config requires the store route, a view intent is opened for the URL picked by
        // install source: the Play Market config URL when installed from Play Market, otherwise
        // the general config's new-update URL. Otherwise the APK is fetched through
        // DownloadNewVersion using the application's update URL.
        if (AppConfig.instance().getGeneralConfig().isPlayStoreUpgradeReq()) {
            Context context = BetdroidApplication.instance().getApplicationContext();
            // This block only logs the chosen URL when it is present; a missing URL is handled by
            // the early return below.
            if (InitializeManager.getInstance().isAppFromPlayMarket(BetdroidApplication.instance())) {
                if (AppConfig.instance().getPlayMarketConfig() != null && AppConfig.instance().getPlayMarketConfig().getUpdateUrl() != null) {
                    KibanaEventTracker.getInstance().logDownloadApkStatus("URL : "+AppConfig.instance().getPlayMarketConfig().getUpdateUrl());
                }
            } else{
                if(AppConfig.instance().getGeneralConfig() != null && AppConfig.instance().getGeneralConfig().getNewUpdateUrl() != null){
                    KibanaEventTracker.getInstance().logDownloadApkStatus("URL : "+AppConfig.instance().getGeneralConfig().getNewUpdateUrl());
                }
            }
            Intent playStoreIntent;
            // Same install-source choice as above: a missing URL for the chosen source ends the
            // method without opening anything.
            if (InitializeManager.getInstance().isAppFromPlayMarket(BetdroidApplication.instance())
                    ? AppConfig.instance().getPlayMarketConfig() == null || AppConfig.instance().getPlayMarketConfig().getUpdateUrl() == null
                    : AppConfig.instance().getGeneralConfig().getNewUpdateUrl() == null) {
                return;
            }
            playStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(InitializeManager.getInstance().isAppFromPlayMarket(BetdroidApplication.instance()) ? AppConfig.instance().getPlayMarketConfig().getUpdateUrl() : AppConfig.instance().getGeneralConfig().getNewUpdateUrl().toString()));
            // The application context is not an Activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            playStoreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(playStoreIntent);

        } else {

            KibanaEventTracker.getInstance().logDownloadApkStatus("URL : "+BetdroidApplication.instance().getUpdateUrl());
            String updateUrl=BetdroidApplication.instance().getUpdateUrl();
            // Hands the calling activity and the update URL to DownloadNewVersion.
            new DownloadNewVersion(activity, updateUrl);
        }
    }

    /**
     * Queues the download with DownloadManager into the public Downloads folder and returns true
     * once queued; a missing DownloadManager, or any exception while building or queuing the
     * request, returns false. A non-null uri takes precedence over stringUri.
     */
    public static boolean startDownloadAPK(@NonNull Activity activity, @Nullable Uri uri, @NonNull String stringUri) {
        DownloadManager downloadManager = (DownloadManager) activity.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);

        if (downloadManager == null) {
            Logger.i(Logger.Type.Exception, "Context.getSystemService(Context.DOWNLOAD_SERVICE) returns null. \n Downloading not started.");
            return false;
        }

        try {
            if (uri == null) {
                uri = Uri.parse(stringUri);
            }


            // Example: a URI ending in /files/app.apk gives app.apk, used both as the visible
            // title and as the saved file name.
            final String fileName = uri.getLastPathSegment();

            DownloadManager.Request request = new DownloadManager.Request(uri);

            request.setTitle(fileName);

            // The media scanner may index the finished file, and the system notification shows
            // progress and stays after completion.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }

            //(If path is not set -- the system default is used.)
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

            // enqueue returns at once; the download continues in the system service after this
            // method returns.
            downloadManager.enqueue(request);
        } catch (Exception e) {

            Logger.e(e);

            return false;
        }
        return true;
    }

    /**
     * Scans up to 50 running tasks and returns the first whose base or top activity class name
     * matches the given class, ignoring case, or null when none does.
     */
    private ActivityManager.RunningTaskInfo infoOfTaskWithActivity(Context context, Class<?> activity) {
        ActivityManager mngr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = mngr.getRunningTasks(50);

        for (int i = 0; i < taskList.size(); i++) {
            ActivityManager.RunningTaskInfo info = taskList.get(i);

            String name = activity.getName();
            String baseName = info.baseActivity.getClassName();
            String topName = info.topActivity.getClassName();

            if (StringHelper.isEqualsIgnoreCase(baseName, name) || StringHelper.isEqualsIgnoreCase(topName, name))
                return info;
        }

        return null;
    }

    /**
     * Downloads and decodes an image synchronously, so it blocks the calling thread and must not
     * run on the main thread, where Android throws NetworkOnMainThreadException. Any IOException
     * returns null, and decodeStream itself returns null for data that isn't a decodable image.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                connection.setDoInput(true);
                // The AppDynamics InstrumentationCallbacks bracket each network step:
                // requestAboutToBeSent before connect, requestSent after it, networkError on a
                // failed connect before rethrowing, and getInputStream reads the body through the
                // agent so the request is tracked.
                InstrumentationCallbacks.requestAboutToBeSent(connection);
                try {
                    connection.connect();
                    InstrumentationCallbacks.requestSent(connection);
                } catch (IOException e) {
                    InstrumentationCallbacks.networkError(connection, e);
                    throw e;
                }
                InputStream input = InstrumentationCallbacks.getInputStream(connection);
                try {
                    Bitmap myBitmap = BitmapFactory.decodeStream(input);
                    return myBitmap;
                } finally {
                    try {
                        input.close();
                    } catch (IOException ignored) {
                    }
                }
            } finally {
                // The inner finally runs first, so the stream is closed before the connection is
                // disconnected.
                connection.disconnect();
            }
        } catch (IOException e) {
            Logger.e(Logger.Type.Exception, Log.getStackTraceString(e));

            return null;
        }
    }


    /**
     * Returns the app's versionName from PackageManager; any failure returns the fixed marker
     * string gvex instead.
     */
    public static String getVersionInfo() {
        try {
            Context context = BetdroidApplication.instance();
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            return pInfo.versionName;
        } catch (Exception e) {
            return "gvex";
        }
    }

    /**
     * Builds a readable device name from Build fields. When the model already starts with the
     * manufacturer (a case-sensitive test), only the capitalized model is returned; otherwise
     * manufacturer "samsung", model "SM-A515F" and SDK "30" give "Samsung SM-A515F 30". Any
     * exception returns the fixed string eX.
     */
    public static String getDeviceName() {
        try {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            if (model.startsWith(manufacturer)) {
                return capitalize(model);
            } else {
                return capitalize(manufacturer) + " " + model + " " + Build.VERSION.SDK;
            }
        } catch (Exception e) {
            return "eX";
        }
    }

    /**
     * Upper-cases the first letter at the start and after each whitespace, leaving every other
     * character as it is. Example: "lg electronics" becomes "Lg Electronics", and "a 1b" becomes
     * "A 1B", because a non-letter does not use up the pending capital. Null or empty input is
     * returned unchanged.
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }

        return phrase.toString();
    }

    /**
     * Returns the first link address whose text has no colon, which selects IPv4 because IPv6 text
     * forms contain colons; before Lollipop, or with no IPv4 address, it returns null.
     */
    public static String getLocalpAddressfromLinkProp(LinkProperties linkProperties) {

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<LinkAddress> list = linkProperties.getLinkAddresses();
            for (LinkAddress linkAddress : list) {
                if (!linkAddress.getAddress().getHostAddress().contains(":")) {
                    return linkAddress.getAddress().getHostAddress();
                }
            }
        }
        return null;
    }

    /**
     * Walks every network interface in enumeration order and returns the first non-loopback IPv4
     * address, whichever interface is active; any exception, including one from the Wi-Fi state
     * lookup, yields null.
     */
    public static String getLocalIpAddress(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            Enumeration<NetworkInterface> en;
            en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                Enumeration<InetAddress> ee = en.nextElement().getInetAddresses();
                while (ee.hasMoreElements()) {
                    InetAddress ia = ee.nextElement();
                    if (!ia.isLoopbackAddress() && ia instanceof Inet4Address) {
                        return ia.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Classifies the active, connected network as "wifi" or "mobile"; other types, no connection
     * or an exception return null.
     */
    public static String getNetworkClass(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    return "wifi";
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return "mobile";
                }
            }

        } catch (Exception e) {
            return null;
        }

        return null;
    }

    /**
     * True only when some mobile network is connected and no Wi-Fi network is; other network types
     * such as Ethernet don't affect the result.
     */
    public static boolean isMobileOnlyConnected(Context context) {
        boolean wifiConnected = false, mobileConnected = false;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo[] ALL_INFO = cm.getAllNetworkInfo();

        for (NetworkInfo n : ALL_INFO) {


            // Type names are compared case-insensitively, and every entry of getAllNetworkInfo is
            // checked, so several connected networks of one type still just set the flag.
            if (n.getTypeName().equalsIgnoreCase("WIFI") && n.isConnected()) {

                wifiConnected = true;

            }

            if (n.getTypeName().equalsIgnoreCase("MOBILE") && n.isConnected()) {

                mobileConnected = true;

            }

        }


        return !wifiConnected && mobileConnected;

    }

    /**
     * Returns the active network's type name as reported by NetworkInfo, or an empty string when
     * there is no active network.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = cm.getActiveNetworkInfo();
        if (wifiInfo != null) {
            String name = wifiInfo.getTypeName();
            return name;
        }
        return "";
    }

    /**
     * Reads total RAM from the first line of /proc/meminfo and formats it in the largest unit
     * whose value exceeds 1, with at most two decimals. Example: "MemTotal: 3882048 kB" gives
     * 3882048 / 1048576 = 3.70..., printed as "3.7 GB". An IOException leaves the result as an
     * empty string.
     */
    public static String getMemorySize() {
        DecimalFormat form = new DecimalFormat("#.##");
        String memorySize = "";
        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
            String sMemFree = reader.readLine();
            String sMemInfo = "";
            String regex = "(\\d+)";
            Pattern pt = Pattern.compile(regex);
            Matcher matcher = pt.matcher(sMemFree);
            // The loop keeps the last run of digits found on the line, which is the only number on
            // the MemTotal line.
            while (matcher.find()) {
                sMemInfo = matcher.group(1);
            }
            reader.close();
            // /proc/meminfo reports the total in kilobytes
            double mTotal_kb = Double.parseDouble(sMemInfo);
            double mTotal_mb = mTotal_kb / 1024;
            double mTotal_gb = mTotal_kb / (1024 * 1024);
            double mTotal_tb = mTotal_kb / (1024 * 1024 * 1024);
            if (mTotal_tb > 1) {
                memorySize = form.format(mTotal_tb).concat(" TB");
            } else if (mTotal_gb > 1) {
                memorySize = form.format(mTotal_gb).concat(" GB");
            } else if (mTotal_mb > 1) {
                memorySize = form.format(mTotal_mb).concat(" MB");
            } else {
                memorySize = form.format(mTotal_kb).concat(" KB");
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return memorySize;
    }

    /**
     * Formats ActivityManager's total RAM, given in bytes, in the largest unit above 1 with at
     * most two decimals. Example: totalMem 4,000,000,000 gives 4e9 / 1073741824 = 3.725...,
     * printed as "3.73 GB".
     */
    public static String getMemorySizeHumanizedAbove16() {

        ActivityManager actManager = (ActivityManager) BetdroidApplication.instance().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);

        DecimalFormat df = new DecimalFormat("#.##");

        long totalMemory = memInfo.totalMem;

        double mTotal_bytes = totalMemory;
        double mTotal_kb = mTotal_bytes / 1024;
        double mTotal_mb = mTotal_bytes / (1024 * 1024);
        double mTotal_gb = mTotal_bytes / (1024 * 1024 * 1024);
        // The divisor starts with 1024.0 so it is computed in double; 1024 to the fourth power
        // does not fit in an int.
        double mTotal_tb = mTotal_bytes / (1024.0 * 1024 * 1024 * 1024);

        String availableStorage = "";

        if (mTotal_tb > 1) {
            availableStorage = df.format(mTotal_tb).concat(" TB");
        } else if (mTotal_gb > 1) {
            availableStorage = df.format(mTotal_gb).concat(" GB");
        } else if (mTotal_mb > 1) {
            availableStorage = df.format(mTotal_mb).concat(" MB");
        } else if (mTotal_kb > 1) {
            availableStorage = df.format(mTotal_mb).concat(" KB");
        } else {
            availableStorage = df.format(totalMemory).concat(" Bytes");
        }

        return availableStorage;
    }

    /**
     * Maps the brand's product name to a short code, case-insensitively: SPORTS to SW, CASINO to
     * CW, BINGO to BW, and anything else to null.
     */
    public static String getAppMode() {
        String app_mode = BetdroidApplication.instance().getBrandConfig().getPlayerMetricsProductName();
        if (app_mode.equalsIgnoreCase("SPORTS"))
            app_mode = "SW";
        else if (app_mode.equalsIgnoreCase("CASINO"))
            app_mode = "CW";
        else if (app_mode.equalsIgnoreCase("BINGO"))
            app_mode = "BW";
        else
            app_mode = null;
        return app_mode;
    }


    /**
     * Restarts the app: clears the stored config host and lobby URL, schedules the launcher intent
     * 250 ms ahead with AlarmManager, then ends the process. The alarm has to be set before
     * System.exit, since nothing after exit runs; it outlives the process and relaunches the app's
     * launch activity.
     */
    public static void restartApp() {
        Context context = BetdroidApplication.instance();
        Prefs.setLastAvailableConfigHost(context, null);
        Prefs.setLobbyurl(context, null);
        Intent restartIntent = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        PendingIntent intent = PendingIntent.getActivity(
                context, 0,
                restartIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // An RTC alarm fires on wall-clock time and does not wake a sleeping device.
        manager.set(AlarmManager.RTC, System.currentTimeMillis() + 250, intent);
        System.exit(0);
    }

    /**
     * Reports connectivity in two stages: the active NetworkInfo must be connected, and on Android
     * 6+ the active network's capabilities must also be present and include VALIDATED or INTERNET.
     * An exception returns the result reached so far, which is false unless the first stage had
     * passed.
     */
    public static boolean checkInternetConnection(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
            isConnected = (activeInfo != null) && (activeInfo.isConnected());
            if (isConnected) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Network network = connMgr.getActiveNetwork();

                    NetworkCapabilities networkCapabilities = connMgr.getNetworkCapabilities(network);
                    // Either capability suffices: INTERNET means the network claims internet
                    // access, VALIDATED that Android has checked it actually works.
                    isConnected = networkCapabilities != null && (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) || networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET));
                }
            }
        } catch (Exception e) {

        }
        return isConnected;
    }

    /**
     * Looks for VPN-style interfaces by name, returning true when a checked name contains tun, ppp
     * or pptp, e.g. tun0. ifaceName changes only for interfaces that are up, so a down interface
     * is tested against the last up interface's name, or the empty string before any. A
     * SocketException returns false.
     */
    public static boolean checkVpn() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());

            String ifaceName = "";
            for (NetworkInterface intf : interfaces) {

                if (intf.isUp())
                    ifaceName = intf.getName();
                Logger.d("DEBUG", "IFACE NAME: " + ifaceName);
                if (ifaceName.contains("tun") || ifaceName.contains("ppp") || ifaceName.contains("pptp")) {
                    return true;
                }
            }
        } catch (SocketException e1) {
            e1.printStackTrace();
        }
        return false;
    }


    /**
     * Returns true at the first network whose capabilities include VPN transport, non-default
     * networks included; networks without capabilities are skipped, and below Lollipop the result
     * is false.
     */
    public static boolean vpnCheckAndroidApi(ConnectivityManager cm) {
        boolean isVpnUsed = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] connectionsAll = cm.getAllNetworks();
            Logger.i("vpn_check", "Network count: " + connectionsAll.length);
            if (connectionsAll.length > 0) {
                // Every network returned by getAllNetworks is inspected.
                for (int i = 0; i < connectionsAll.length; i++) {
                    NetworkCapabilities caps = cm.getNetworkCapabilities(connectionsAll[i]);
                    if (caps == null) {
                        continue;
                    }
                    Logger.i("vpn_check", "Network " + i + ": " + connectionsAll[i].toString());
                    Logger.i("vpn_check", "VPN transport is: " + caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN));
                    Logger.i("vpn_check", "NOT_VPN capability is: " + caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN));
                    if (caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        isVpnUsed = true;
                        break;
                    }
                }
            }
        }

        return isVpnUsed;
    }

    /**
     * Sends the Kibana log from a new thread so the caller is not blocked; nothing is sent when
     * PosManager has no instance. The try guards only creating and starting the thread, not the
     * post itself.
     */
    public static void postKibanaLog(WebView webView, final Context context, final PortalKibanaLogInput portalKibanaLogInput) {
        try {

            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    if (PosManager.instance() != null)
                        PosManager.instance().postKibanaLog(context, portalKibanaLogInput);
                }
            });
            thread.start();
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Fetches the public IP on an ExecutorServiceHelper task and, when it differs from the one
     * saved in Prefs, saves it and calls ipChanged on the activity's UI thread. A null IP or a
     * null listener ends the task without saving, and a first run with nothing saved counts as a
     * change.
     */
    public static void getIPAddress(IpChangeListner ipChangeListner, final Activity activity) {
        // A one-element array lets the anonymous Runnables write and read the result, since
        // captured locals must be effectively final.
        final String[] address = {null};

        final IpChangeListner ipListner = ipChangeListner;
        ExecutorServiceHelper executorHelper = new  ExecutorServiceHelper(new Runnable() {

            @Override
            public void run() {

                Logger.i("ipAddress-api", "ipaddress-start");

                // getPosPublicIp runs on the executor thread, keeping the lookup off the caller's
                // thread.
                address[0] = PosManager.instance().getPosPublicIp();


                Logger.i("ipAddress-api", address[0] + "-thread");
                Logger.i("ipAddress-api", "setValue-thread");
                if (address[0] != null && ipChangeListner != null) {
                    String localIPaddress = Prefs.getIpAddress(BetdroidApplication.instance());
                    Logger.i("ipAddress-api", localIPaddress + "-lastip:::-" + address[0] + "-newIP");
                    // The comparison ignores case; an unchanged IP returns without calling the
                    // listener.
                    if (localIPaddress != null && address[0].equalsIgnoreCase(localIPaddress)) {
                        return;
                    } else {
                        Logger.i("ipAddress-api", "listner");
                        Prefs.setIpAddress(BetdroidApplication.instance(), address[0]);
                        // runOnUiThread makes ipChanged run on the activity's main thread, where a
                        // listener can touch views.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Logger.i("ipAddress-api", "start-callback ");
                                ipListner.ipChanged(address[0]);
                            }
                        });

                    }

                }
            }
        });
        executorHelper.executeTask();


    }

    /**
     * Re-runs geolocation after an IP change, only for a logged-in user. In the foreground it
     * clears the stopped and background flags, tags the reason IpChange and calls
     * requestGeolocation, when a client exists; in the background it only sets
     * ipChangedInBackground on GeoLocationManager.
     */
    public static void triggetGeoIpcall() {
        if (InterceptorLoginHandler.isLoggedIn) {
            if (!BetdroidApplication.instance().isAppisInBackground()) {
                try {
                    GeoLocationManager gmanger = BetdroidApplication.instance().getGeoLocationManager();
                    Logger.i("ipAddress-api", "Velvetec-call-SystemHelp-" + Thread.currentThread().getName());
                    // The client is marked as not stopped even when getVelveTecClient returns null
                    // just below.
                    BetdroidApplication.instance().getGeoLocationManager().setGeoComplieClientIsStopped(false);

                    if (gmanger.getVelveTecClient() != null) {
                        gmanger.setAppBackToFore(false);
                        gmanger.getVelveTecClient().setGeolocationReason("IpChange");
                        gmanger.setIpChangedInBackground(false);
                        gmanger.getVelveTecClient().requestGeolocation();
                    }
                } catch (DependenciesNotFoundException e) {
                    e.printStackTrace();
                } catch (NetworkConnectionException e) {
                    e.printStackTrace();
                } catch (InvalidLicenseFormatException e) {
                    e.printStackTrace();
                } catch (ClientDeviceConfigListenerNotFoundException e) {
                    e.printStackTrace();
                } catch (PermissionNotGrantedException e) {
                    e.printStackTrace();
                } catch (IsUpdatingLocationException e) {
                    e.printStackTrace();
                } catch (GeolocationInProgressException e) {
                    // Each named client exception is printed; any other exception is swallowed
                    // without output.
                    e.printStackTrace();
                } catch (Exception e) {

                }
            } else {
                BetdroidApplication.instance().getGeoLocationManager().setIpChangedInBackground(true);

            }
        }
    }

    /**
     * Returns "WIFI:" when the active network's type name contains WIFI, otherwise the network's
     * extra info string; no active network, or any exception, gives an empty string.
     */
    public static String getNetworkName() {
        try {
            Context context = BetdroidApplication.instance();
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = connManager.getActiveNetworkInfo();
            if (mWifi.getTypeName().toUpperCase().contains("WIFI")) {
                return "WIFI:";
            } else {
                return mWifi.getExtraInfo();
            }
        } catch (Exception e) {

        }

        return "";
    }

    /**
     * Derives the front-end id as the part of the stored name identifier before the first
     * underscore. Example: "abc_12_x" gives "abc"; a value with no underscore is returned whole,
     * and a missing identifier gives an empty string.
     */
    public static String getKibanaFrontEndId(Context context) {

        String frontEndId = "";
        try {
            String nameIndentifier = Prefs.getNameIdentifier(context);
            if (nameIndentifier != null) {
                // the front end id is the part before the first underscore
                String[] splitNameIdentifier = nameIndentifier.split("_");
                if (splitNameIdentifier != null && splitNameIdentifier.length > 0) {
                    frontEndId = splitNameIdentifier[0];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return frontEndId;
    }

    /**
     * Three-way comparison of two longs with the same ordering as Long.compare, returning -1, 0 or
     * 1; e.g. compareLong(3, 7) is -1.
     */
    public static int compareLong(long x, long y) {
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }

}
