/*
 * Static helpers shared by the app's activities. initializeView remembers a HomeActivity in a
 * static field and finishes any other activity opened before one, unless it was launched by a VIEW
 * intent with scheme "bwin". Other helpers read the package version and source, and check them
 * against remote config lists to enable features or pick an update status. Two volatile flags lock
 * the UI during animations and lock clicks for a short time; the click flag is cleared by a
 * Runnable posted to the application handler. Dialog helpers show or dismiss dialogs only while
 * their activity is alive, and swallow exceptions.
 */
package com.dalmenia.betdroid_lib.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.InitializeManager;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.brandconfig.AppUrls;
import com.dalmenia.betdroid_lib.initialize.UpdateStatus;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.UpdateSpecificFeatureConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.VersionSpecificFeatureConfig;
import com.dalmenia.betdroid_lib.ui.activity.CommonWebViewActivity;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivityWrapper;
import com.dalmenia.common_lib.Logger;

import java.util.Arrays;
import java.util.List;

/**
 * Class contains some static methods that are useful for Activities
 */

@SuppressLint("NewApi")
public class ActivityHelper {
    private static final String TAG = "ActivityHelper";
    /**
     * Default click lock in milliseconds, used by setClickLocked(); 200 means 0.2 s.
     */
    private static final int LOCK_CLICK_TIME = 200; // 0,2 sec lock
    /**
     * Set only by initializeView when a HomeActivity sets its content view; while it is null,
     * other activities need a "bwin" deep link to stay open.
     */
    private static HomeActivity mHomeActivity;
    /**
     * Volatile so a value written on one thread is seen by readers on another; it is written only
     * through setLockedUI.
     */
    private static volatile boolean isAnimationExecuting = false;
    /**
     * SystemClock.uptimeMillis() of the last setLockedUI call, whether that call locked or
     * unlocked.
     */
    private static volatile long mStartFragmentAnimationTime = 0;
    /**
     * True from setClickLocked until the posted mResetClickLockingTask runs.
     */
    private static volatile boolean isClickLocked = false;

    /**
     * Method for setting content view from layout
     */
    public static void initializeView(@NonNull Activity activity,
            @NonNull View view) {
        // A HomeActivity registers itself here, so any activity started after it skips the deep
        // link check.
        if (activity instanceof HomeActivity) {
            mHomeActivity = (HomeActivity) activity;
        } else if (mHomeActivity == null) {
            // scheme stays null when the intent is not ACTION_VIEW, has no data, or reading it
            // throws; each of these cases finishes the activity.
            String scheme = null;
            try {
                Intent intent = activity.getIntent();
                Uri intentData = intent.getData();
                if (Intent.ACTION_VIEW.equals(intent.getAction()) && intentData != null) {
                    scheme = intentData.getScheme();
                }
            } catch (Exception e) {
            }
            if (!"bwin".equals(scheme)) {
                activity.finish();
                return;
            }

        }
        // Reached when the activity is a HomeActivity, a HomeActivity was already recorded, or the
        // deep link scheme matched.
        activity.setContentView(view);
    }

    /**
     * Returns current version name with build code, e.g. " 1.3.23 ( Build #23 )",
     * or null if the package info can't be read
     */
    public static String versionString(Context context) {
        PackageInfo packageInfo;
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            packageInfo = pm.getPackageInfo(packageName, 0);
        } catch (NameNotFoundException e) {
            return null;
        }
        String vString = packageInfo.versionName;
        StringBuilder sb = new StringBuilder();
        // The dot is escaped because split takes a regular expression.
        String[] parts = vString.split("\\.");
        int partsCount = parts.length;

        for (int i = 0; i < partsCount; i++) {
            try {
                // Parsing and re-appending each part removes leading zeros, e.g. "1.03.23" becomes
                // "1.3.23".
                sb.append(Integer.valueOf(parts[i]));
                // A dot goes only between parts, never after the last one.
                if (partsCount - 1 > i) {
                    sb.append(".");
                }

            } catch (NumberFormatException ex) {
                // On the first non-numeric part, e.g. in "1.3-beta", the raw versionName is used
                // and the partly built text is dropped.
                return " " + vString + " ( Build #"
                        + packageInfo.versionCode + " )";
            }
        }
        return " " + sb.toString() + " ( Build #" + packageInfo.versionCode
                + " )";
    }

    /**
     * Returns current version code (internal, used by Google Play) e.g. 23
     */
    public static int versionCode(Context context) {
        PackageInfo packageInfo;
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            packageInfo = pm.getPackageInfo(packageName, 0);
        } catch (NameNotFoundException e) {
            // -1 on lookup failure; callers here turn it into the string "-1" before matching
            // config lists.
            return -1;
        }
        return packageInfo.versionCode;
    }

    public static String versionName(Context context) {
        PackageInfo packageInfo;
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            packageInfo = pm.getPackageInfo(packageName, 0);
        } catch (NameNotFoundException e) {
            // Returns an empty string on failure, where versionString returns null and versionCode
            // returns -1.
            return "";
        }
        return packageInfo.versionName;
    }

    /**
     * Keeps at most the first two numeric parts: "4.12.7" gives [4, 12], "4.x" gives [4, -1], and
     * "5" gives [5].
     */
    public static int[] getVersionNameSplitForDots(String version) {

        String[] parts = version.split("\\.");
        int partsCount = parts.length;
        // We should compare only 1 and 2 parts of version

        if (partsCount > 2) {
            partsCount = 2;
        }
        int[] output = new int[partsCount];
        for (int i = 0; i < partsCount; i++) {
            try {
                output[i] = Integer.valueOf(parts[i]);
            } catch (NumberFormatException e) {
                // -1 marks a part that is not a number, so it can still be compared by position.
                output[i] = -1;
            }
        }

        return output;
    }

    public static boolean isArrayIdentical(int[] array1, int[] array2) {

        // Arrays.equals is true when both arrays have the same length and elements, or both are
        // null; [4, 12] equals [4, 12], but [4] does not equal [4, 0].
        return Arrays.equals(array1, array2);
    }

    public static String agentString(Context context) {

        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            String version = packageInfo.versionName;
            // The agent is packageName, "_", then versionName, e.g. "com.example.app_1.3.23".
            String agent = packageInfo.packageName + "_" + version;
            Logger.d(ActivityHelper.class.getName(),
                    "user agent string for this application is " + agent);
            return agent;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            // Returns null after printing the stack trace when the package is not found.
            return null;
        }
    }

    public static String getBundleId(Context context) {

        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // Returns only the package name; the log text reuses the wording from agentString.
            String bundleid = packageInfo.packageName;
            Logger.d(ActivityHelper.class.getName(),
                    "user agent string for this application is " + bundleid);
            return bundleid;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isLockedUI() {
        // Reports only the flag; when the state last changed is read through
        // getStartFragmentAnimationTime.
        return isAnimationExecuting;
    }

    public static void setLockedUI(boolean state) {
        isAnimationExecuting = state;
        // The timestamp is refreshed on both lock and unlock, so it marks the latest state change.
        mStartFragmentAnimationTime = SystemClock.uptimeMillis();
    }

    public static long getStartFragmentAnimationTime() {
        return mStartFragmentAnimationTime;
    }

    /**
     * Returns true if onClick method of last BUTTON VIEW was invoked less than
     * LOCK_CLICK_TIME milliseconds ago
     */
    public static boolean isClickLocked() {
        return isClickLocked;
    }

    /**
     * Call this method at the beginning of onClick. After LOCK_CLICK_TIME
     * milliseconds isClickLocked will return false again and onClick will
     * start work again
     */
    public static void setClickLocked() {
        setClickLocked(LOCK_CLICK_TIME);
    }

    public static void setClickLocked(long lockClickTime) {
        // Each call posts its own reset, and earlier posts are not removed: lock at 0 ms for 200,
        // again at 150 ms for 200, and the first reset clears the flag at 200 ms, not 350.
        isClickLocked = true;
        BetdroidApplication.instance().getHandler()
                .postDelayed(mResetClickLockingTask, lockClickTime);
    }

    /**
     * One shared Runnable instance is posted by every setClickLocked call.
     */
    private static Runnable mResetClickLockingTask = new Runnable() {

        public void run() {
            isClickLocked = false;
        }
    };

    /**
     * Sets click listeners on regulation logo views, using URLs from string
     * resources (template placeholders are replaced by portal URLs).
     */
    public static void initRegulationWebViews(View view, Context context) {
        // Looks up views named regulation_logo_1 to regulation_logo_5 by resource name at runtime;
        // logos missing from the layout are skipped.
        for (int i = 1; i <= 5; i++) {
            // Initialize image view
            View logoView = view.findViewById(context.getResources()
                    .getIdentifier("regulation_logo_" + i, "id",
                            context.getPackageName()));

            if (logoView == null) {
                continue;
            }
            // Resolve URL for the logo
            String usedUrl = context.getString(context.getResources()
                    .getIdentifier("regulation_logo_" + i + "_url", "string",
                            context.getPackageName()));

            // An empty URL string leaves that logo with no click listener.
            if (usedUrl.isEmpty()) {
                continue;
            }
            // Three placeholder strings are swapped for portal help URLs; any other value is used
            // as the URL itself.
            switch (usedUrl) {
            case "{REGULATION_LOGO_TEMPLATE_RESPONSIBLE_GAMING_URL}":
                usedUrl = AppUrls.portal().getHelpResponsibleGaming();
                break;

            case "{REGULATION_LOGO_TEMPLATE_18_PLUS_URL}":
                usedUrl = AppUrls.portal().getHelpResponsible18plus();

                break;

            case "{REGULATION_LOGO_TEMPLATE_21_PLUS_URL}":
                usedUrl = AppUrls.portal().getHelpResponsible21plus();

                break;

            default:
                break;
            }

            // The listener is attached through the AppDynamics instrumentation call instead of
            // setOnClickListener, and the click sound is turned off.
            InstrumentationCallbacks.setOnClickListenerCalled(logoView,
                    getOpenWebViewClickListener(context, usedUrl));
            logoView.setSoundEffectsEnabled(false);
        }
    }

    /**
     * Set color to the status bar and navigation bar used in VelveTec
     * activity.
     */
    public static void setStatusBarColor(Activity activity, int statusBarColor, int navBarColor) {

        // Runs only for VelveTec brands and API 21+, where the bar color setters exist. The bar
        // backgrounds flag must be set and translucent status cleared, or the colors do not show.
        if (BetdroidApplication.instance().getBrandConfig()
                .isVelveTecRequired() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(statusBarColor);
            window.setNavigationBarColor(navBarColor);
        }
    }

    /**
     * Method creates instance of OnClickListener and returns it
     */
    private static View.OnClickListener getOpenWebViewClickListener(
            final Context context, final String url) {
        // The listener holds the given context and URL; a click opens CommonWebViewActivity only
        // while the portal config reports M2 migration, and otherwise does nothing.
        return new View.OnClickListener() {

            public void onClick(View v) {
                if (AppConfig.instance().getPortalConfig().isM2Migrated()) {
                    Intent intent = new Intent(context,
                            CommonWebViewActivity.class);
                    intent.putExtra(
                            "intent.extra.transferred.url",
                            url);
                    context.startActivity(intent);
                }
            }
        };
    }

    /**
     * Same check as noMobileSiteButton, but against the no-geoblock config.
     */
    public static boolean noGeoBlock(Context context, AppConfig appConfig) {
        return isVersionSpecificFeatureEnabled(context, appConfig.getNoGeoblockConfig());
    }

    public static boolean noMobileSiteButton(Context context, AppConfig appConfig) {
        return isVersionSpecificFeatureEnabled(context, appConfig.getNoMobileSiteButtonConfig());
    }

    /**
     * True only when the installed version code, as a string, is in the config's version list, and
     * the config app type is "both" or matches getAppType ignoring case. Example: apptype
     * "playstore", versions ["23"], code 23 gives true from a store install and false from
     * "itsfogo". Any exception, e.g. a null list or type, gives false.
     */
    private static boolean isVersionSpecificFeatureEnabled(
            Context context, VersionSpecificFeatureConfig appConfig) {
        try {
            List<String> noGeoBlockAppVersions = appConfig.getAppVersions();

            String noGeoBlockAppType = appConfig.getApptype();
            String installedAppType = getAppType(context);
            // "both" skips the install source check and only matches the version.
            if (noGeoBlockAppType.equalsIgnoreCase("both")) {
                // check if should enable app version in desired list
                if (noGeoBlockAppVersions.contains(String.valueOf(versionCode(context)))) {
                    return true;
                } else {
                    return false;
                }

            }
            // check for the app type all other values
            else if (noGeoBlockAppType.equalsIgnoreCase(installedAppType)) {


                // check if should enable app version in desired list
                if (noGeoBlockAppVersions.contains(String.valueOf(versionCode(context)))) {
                    return true;
                }

            }
        } catch (Exception ex) {
            return false;
        }

        return false;

    }

    /**
     * Uses the same app type matching as isVersionSpecificFeatureEnabled. A version in the latest
     * list is optional, or required if it is also in the last supported list; any other version is
     * not_required. Example: latest ["22","23"], lastSupported ["22"]: 22 is required, 23
     * optional, 24 not_required.
     */
    public static UpdateStatus getAppSpecificUpdateStatus(Context context, UpdateSpecificFeatureConfig appConfig){
        try{

            List<String> latestVersions=appConfig.getLatestVersions();
            List<String> updateRequiredVersions=appConfig.getLastSupportedVersions();
            String versionCode=String.valueOf(versionCode(context));
            String appTypes= appConfig.getApptype();
            String appType=getAppType(context);



            if (appTypes.equalsIgnoreCase("both")) {

                if (latestVersions.contains(versionCode)){
                    // check if update is optional or required
                    if (updateRequiredVersions.contains(versionCode)){
                        return UpdateStatus.required;
                    }else
                        return UpdateStatus.optional;
                }

            }
            else if (appTypes.equalsIgnoreCase(appType)){
                if (latestVersions.contains(versionCode)) {
                    // check if update is optional or required
                    if (updateRequiredVersions.contains(versionCode)) {
                        return UpdateStatus.required;
                    } else
                        return UpdateStatus.optional;
                }
            }

        }catch (Exception exception){
            // Any failure while reading config, such as a null list, counts as no update needed.
            return UpdateStatus.not_required;
        }
        return UpdateStatus.not_required;
    }
    /**
     * identifies from which source app is downloaded
     * @param context
     * @return appSource:Type
     */
    public static String getAppType(Context context) {

       // These two strings are what config apptype values are matched against, ignoring case.
       return  InitializeManager.isAppFromPlayMarket(context)?
               "playstore":
               "itsfogo";


    }

    /**
     * If noGeoBlock is enabled then will update the config property in enableApp and
     * EnabePlayMarket
     *
     */

    public static void setEnableApp(Context context, AppConfig appConfig) {
        // Config flags are changed only when the no-geoblock check matches; otherwise the config
        // is left as it is.
        if (noGeoBlock(context,appConfig)){
            Logger.e(TAG,"setEnableApp: ");
            appConfig.getGeneralConfig().setEnableApp(true);
            appConfig.getPlayMarketConfig().setEnabled(true);
        }

    }
    public static void openPlayStore() {
        Context context = BetdroidApplication.instance().getApplicationContext();
        context.getPackageName();
        // The update URL comes from the play market config; FLAG_ACTIVITY_NEW_TASK is needed
        // because the activity is started from the application context, not from an Activity.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.instance().getPlayMarketConfig().getUpdateUrl()));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);

    }

    /**
     * set the diabutton Text color and background color depending upon given colorCode
     * @param context
     * @param alertDialog
     * @param colorCodeRes
     */
    public static void setDiaButtoncolor( Context context, AlertDialog alertDialog,int colorCodeRes) {
        // getButton returns null until the dialog has been created by show(), in which case no
        // color is applied.
        Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (button != null) {
            button.setTextColor(Color.WHITE); //Text Color
            button.setBackgroundColor(ContextCompat.getColor(context,colorCodeRes));
        }
    }

    /**
     * dismiss the passed dialog if exist else do nothing
     * @param dialog
     */
    public static void dismissWithCheck(Dialog dialog){
        // Only dialogs that are showing are dismissed. The dialog context must be a
        // ContextWrapper, because it is cast to one to reach the base context.
        if (dialog != null&&dialog.isShowing()){
            Context context = ((ContextWrapper) dialog.getContext())
                    .getBaseContext();
            if (context instanceof Activity) {
                // Activity.isDestroyed exists only from API 17, so older devices check isFinishing
                // alone.
                if (VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!((Activity) context).isFinishing()
                            && !((Activity) context).isDestroyed()) {
                        dismissWithTryCatch(dialog);
                    }
                } else {
                    if (!((Activity) context).isFinishing()) {
                        dismissWithTryCatch(dialog);
                    }
                }
            } else
                dismissWithTryCatch(dialog);
        }
    }

    /**
     * dismiss the dialog and catch any exceptions thrown
     * @param dialog
     */
    private static void dismissWithTryCatch(Dialog dialog){
        // Exceptions from dismiss are swallowed, so callers never see them.
        try{
            dialog.dismiss();
        }catch (Exception exx){
        }
    }

    /**
     * Shows the passed dialog object if exist else do nothing
     * @param dialog
     */
    public static void showWithCheck(Dialog dialog) {
        // Unlike dismissWithCheck, there is no isShowing test, so show is also called on a dialog
        // that is already visible.
        if (dialog != null) {
            Context context = ((ContextWrapper) dialog.getContext())
                    .getBaseContext();
            if (context instanceof Activity) {
                if (VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!((Activity) context).isFinishing()
                            && !((Activity) context).isDestroyed()) {
                        showWithTryCatch(dialog);
                    }
                } else {
                    if (!((Activity) context).isFinishing()) {
                        showWithTryCatch(dialog);
                    }
                }
            } else
                showWithTryCatch(dialog);
        }
    }

    /**
     * inside try catch the dialog will be shown, catch if any exceptions occur
     * @param dialog
     */
    private static void showWithTryCatch(Dialog dialog){
        try{
            dialog.show();
        }catch (Exception exx){
        }
    }
    /**
     * Builds a dialog that can't be cancelled by back or outside touch, whose single button
     * dismisses it, and shows it through showWithCheck so it is skipped while its activity is
     * finishing or destroyed.
     */
    public static void createDialogWithSingleButton(AlertDialog alertDialog,Context context, String msg, String yesBtnTitle) {
        alertDialog = new AlertDialog.Builder(context,R.style.Theme_AppCompat_Light_Dialog).setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(yesBtnTitle, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                         dialog.dismiss();

                    }
                }).create();
        showWithCheck(alertDialog);

    }

    /**
     * @return true -> service enabled false-> disabled
     */
    public static boolean isLocationServiceEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True if either the GPS or the network location provider is on.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static String getOSDetails(){
        // Returns the user-visible release string, e.g. "13", not the API level.
        return VERSION.RELEASE;
    }

    public static void gotoLocationSerViceSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The static flag on HomeActivityWrapper is set before the settings screen opens.
        HomeActivityWrapper.isFromSettingsScreen = true;
        context.startActivity(intent);
    }
}
