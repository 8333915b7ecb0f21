/*
 * Answers two web events about notification permission. For the sensitive-page event with id
 * inbox1, it checks whether the app's notifications are enabled and posts an enableOSPrimer
 * message back to the page. Any other non-empty id shows a CustomDialogFragment instead. The
 * OSPrimerSelected event and doPositiveClick both open the system notification settings for this
 * package, choosing the intent form by API level. Settings are launched from the application
 * context; the activity is used only to host the dialog.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivityWrapper;
import com.dalmenia.betdroid_lib.ui.dialog.CustomDialogFragment;
import com.dalmenia.common_lib.Logger;
import com.norvomex.bwinwebviewengine.WebContainer;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class OSPrimerHandler extends WebContainerInterface {

    private static final String TAG = OSPrimerHandler.class.getSimpleName();

    private HomeActivityWrapper mActivity;
    private Context mContext;
    private static final String OS_PRIMIER_EVENT="NativeEventType.SENSITIVEPAGE";
    private static final String OS_PRIMIER_OPENED="OSPrimerSelected";
    private String PARAM_ID="id";

    private WebContainer mWebContainer;

    public OSPrimerHandler(HomeActivityWrapper activity, WebContainer webContainer) {
        // The settings screen is started from the application context, not the activity, which is
        // why openNotificationSettings adds FLAG_ACTIVITY_NEW_TASK.
        mContext = BetdroidApplication.instance();
        mActivity = activity;
        mWebContainer = webContainer;
    }

    @Override
    public boolean isValidCCB(String ccbName) {
        return false;
    }

    @Override
    public void messageFromWeb(JSONObject jsonObject) {
        // Both event checks run on every message, but the two constants differ, so a single
        // eventName matches at most one of them.
        if (OSPrimerEvent(jsonObject)) {
            try {
                JSONObject params=jsonObject.getJSONObject("parameters");
                // A missing or empty id does nothing.
                if(params.has(PARAM_ID) && !TextUtils.isEmpty(params.getString(PARAM_ID))){
                        if(params.getString(PARAM_ID).equalsIgnoreCase("inbox1")) {
                            String status;
                            // displayOSPrimer is sent as "No" when notifications are already
                            // enabled and "Yes" otherwise. For example, disabled notifications
                            // produce {"displayOSPrimer" : "Yes"}.
                            if(checkNotificationStatus().equalsIgnoreCase("Yes")) {
                                status = "No";
                            }
                            else {
                                status = "Yes";
                            }
                            mWebContainer.messageToWeb("{\"eventName\": \"enableOSPrimer\" , " +
                                    "\"parameters\" : " + "{\"displayOSPrimer\" : " + "\"" + status + "\"" + "}}");

                        }
                        else {
                            String dialogTitle = "yess";
                            String dialogMessage = "noo";
                            // The dialog is shown through the activity's fragment manager under
                            // the tag osPrimer.
                            CustomDialogFragment dialog = CustomDialogFragment.newInstance(mActivity,
                                   R.layout.activity_header_browser, dialogTitle,dialogMessage);
                            dialog.show(mActivity.getSupportFragmentManager(), "osPrimer");

                        }

                }
            } catch (JSONException e) {
                // A missing or non-object parameters value lands here and skips only this step;
                // the OSPrimerSelected check below still runs.
                e.printStackTrace();
            }
        }
        if (OSPrimerSelected(jsonObject)){
            openNotificationSettings();
        }
    }
    /**
     * Returns the text "Yes" or "No" because the caller compares it as a string.
     */
    public String checkNotificationStatus(){
        return NotificationManagerCompat.from(BetdroidApplication.instance()).areNotificationsEnabled() ? "Yes" : "No";
    }

    public void openNotificationSettings() {
        Intent intent = new Intent();
        // Required because mContext is the application context rather than an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // On API 26 and above the package goes in EXTRA_APP_PACKAGE. API 21 to 25 uses the
        // app_package and app_uid extras. Older versions fall back to the app details screen,
        // addressed by a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, mContext.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", mContext.getPackageName());
            intent.putExtra("app_uid", mContext.getApplicationInfo().uid);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + mContext.getPackageName()));
        }
        mContext.startActivity(intent);
    }


    private boolean OSPrimerEvent(JSONObject jsonObject) {
        try {
            String eventName = jsonObject.getString("eventName");
            return eventName.equalsIgnoreCase(OS_PRIMIER_EVENT);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
    private boolean OSPrimerSelected(JSONObject jsonObject) {
        try {
            String eventName = jsonObject.getString("eventName");
            return eventName.equalsIgnoreCase(OS_PRIMIER_OPENED);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Opens the same notification settings screen that an OSPrimerSelected message opens.
     */
    public void doPositiveClick() {
        Logger.d("OSPrimer", "Positive click!");
        openNotificationSettings();

    }

    /**
     * Only logs; no state changes.
     */
    public void doNegativeClick() {
        Logger.d("OSPrimer", "Negative click!");
        // Do nothing
    }

}
