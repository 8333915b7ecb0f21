/*
 * Static helpers for the UI layer. They swap placeholder tokens in text for resource strings,
 * config emails or the current year, and format event start times. They build and show alert,
 * checkbox and progress dialogs, convert units, and measure text, views and touches. They also
 * copy config values such as status bar colours, tracking configs and deep-link hosts into Prefs.
 * The static initialiser reads resources through BetdroidApplication.instance(), so the
 * application object must exist before any member is touched. Deep-link hosts are saved by
 * setDeepLinkUrlHosts and addLobbyUrlToDeeplink, then matched against incoming URLs by
 * checkDeepLinkUrlHost.
 */
package com.dalmenia.betdroid_lib.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.AppState;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.brandconfig.AppUrls;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.FeaturesConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.GeneralConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.KensisConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.KibanaEnableEventsConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SingleInitConfig;
import com.dalmenia.betdroid_lib.nativeNetwork.model.ConfigSettings;
import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.ui.activity.CommonWebViewActivity;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.common_lib.Logger;
import com.google.gson.Gson;

import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

public class UiHelper {

    /**
     * Both tokens are replaced one after the other. "-*lable*-" never matches inside
     * "-*lable_www*-", because the character after "lable" differs, so each token gets its own
     * resource string. A null text throws NullPointerException.
     */
    public static String replaceLabel(Context context, String text) {
        return text.replace("-*lable*-", context.getResources().getString(R.string.label_url))
                .replace("-*lable_www*-", context.getResources().getString(R.string.label_www_url));
    }

    public static String replaceBrandName(Context context, String text) {
        return text.replace("-*brand_name*-", context.getResources().getString(R.string.label_name));
    }

    public static String replaceAppName(Context context, String text) {
        return text.replace("-*app_name*-", context.getResources().getString(R.string._app_name));
    }

    public static String replaceApplicationName(Context context, String text) {
        return text.replace("{appName}", context.getResources().getString(R.string._app_name));
    }

    /**
     * Addresses come from the AppConfig singleton's GeneralConfig. The first replace does not
     * touch "-*label_email_operations_team*-", since "_" follows "label_email" there instead of
     * "*". A null address from the config makes String.replace throw.
     */
    public static String replaceLabelEmail(String text) {
        GeneralConfig generalConfig = AppConfig.instance().getGeneralConfig();
        return text.replace("-*label_email*-", generalConfig.getCustomerServiceEmail())
                .replace("-*label_email_operations_team*-", generalConfig.getOperationsTeamEmail());
    }

    public static String replaceAgeRestriction(Context context, String text) {
        return text.replace("-*age_restriction*-", LocaleHelper.getString(context, R.string.label_age_restriction));
    }

    /**
     * A server time of 0 means no server time is known yet, so the device calendar in the default
     * time zone supplies the year. Otherwise the server's UTC milliseconds are formatted as a
     * four-digit year in GMT with an English locale, so a device clock or time zone that is off
     * cannot change the result.
     */
    public static String replaceYear(String text) {
        SimpleDateFormat sdf;
        long serverDate = BetdroidApplication.instance().getServerTimeUTC();
        if (serverDate == 0) {
            Calendar calendar = Calendar.getInstance();
            String year = String.valueOf(calendar.get(Calendar.YEAR));
            return text.replace("-*year*-", year);

        } else {
            Date date = new Date();
            date.setTime(serverDate);
            sdf = new SimpleDateFormat("yyyy", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            String strCurrDate = sdf.format(date);
            return text.replace("-*year*-", strCurrDate);
        }
    }



    /**
     * Set in the static block from an integer resource. It is read once, on first use of the
     * class.
     */
    public static final long FRAGMENT_ANIMATION_DURATION;
    /**
     * Shared formatter with exactly two decimals, HALF_UP rounding, '.' separator and no grouping.
     * For example, 0.125 gives "0.13" and 1234.5 gives "1234.50". DecimalFormat is not
     * synchronized, so this one instance needs care when used from several threads.
     */
    public static final DecimalFormat DOUBLE_HALF_FORMATTER;
    /**
     * Resources.getDimension returns pixels already scaled for the screen density, so this is a
     * pixel distance.
     */
    public static final float MIN_SWIPE_DISTANCE;
    public static final int MIN_TITLE_LENGTH = 8;

    static {
        // Runs on first use of any member. It needs BetdroidApplication.instance() to return a
        // live application, otherwise class initialisation fails.
        Resources resources = BetdroidApplication.instance().getResources();
        DOUBLE_HALF_FORMATTER = getDoubleToStringFormatter(RoundingMode.HALF_UP);
        FRAGMENT_ANIMATION_DURATION = resources.getInteger(R.integer.fragemnt_change_animation_duration);
        MIN_SWIPE_DISTANCE = resources.getDimension(R.dimen.swipe_min_distance);
    }


    /**
     * A single no-op listener shared by every caller. setClickListenerMock attaches it to views
     * that should take clicks without acting on them.
     */
    public static final View.OnClickListener EMPTY_ONCLICK_LISTENER = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // nothing to do
        }
    };
    
    
    /**
     * Indices into the two-element array that View.getLocationOnScreen fills: x first, then y.
     */
    private static final int POSITION_LEFT = 0;
    private static final int POSITION_TOP = 1;
    /**
     * Holds the dialogs created by createCheckBoxDialog until their dismiss listener removes them.
     * Being static, it keeps those dialogs, and their contexts, reachable while they stay open.
     */
    private static List<Dialog> mOpenedDialogs = new ArrayList<Dialog>();

    /**
     * Same as the three-argument form, with a space or " - " as the separator.
     */
    public static String formatTime(Context context, Time startTime) {
        return formatTime(context, startTime, false);
    }

    /**
     * For today or tomorrow the result is the string_empty resource, then a space or newline, then
     * the time only. For other days it is the medium date, then " - " or a newline, then the time.
     * Both formats follow the device settings reached through the context. toMillis(true) lets
     * Time work out daylight saving itself instead of trusting its isDst field.
     */
    public static String formatTime(Context context, Time startTime, boolean useSeparateLinesForDate) {
        final java.text.DateFormat formatTime = android.text.format.DateFormat.getTimeFormat(context);
        Date date = new Date(startTime.toMillis(true));
        // Today is checked first, so a time today never reaches the tomorrow branch.
        if (DateUtils.isToday(startTime.toMillis(true))) {
            String str = context.getResources().getString(R.string.string_empty);
            str += (useSeparateLinesForDate ? "\n" : " ") + formatTime.format(date);
            return str;
        } else if (TimeHelper.isTomorrow(date)) {
            String str = context.getResources().getString(R.string.string_empty);
            str += (useSeparateLinesForDate ? "\n" : " ") + formatTime.format(date);
            return str;
        } else {
            final java.text.DateFormat formatDate = android.text.format.DateFormat.getMediumDateFormat(context);
            return formatDate.format(date) + (useSeparateLinesForDate ? "\n" : " - ") + formatTime.format(date);
        }
    }

    public static String getEventStartTime(Context context, Event event){
        return getEventStartTime(context, event, false);
    }

    public static String getEventStartTime(Context context, Event event, boolean useSeparateLinesForDate){
        return getEventStartTime(context, event.getStartTime(), event.isLive(), useSeparateLinesForDate);
    }

    /**
     * secondsDiff is the time left until the start. Under 3600 seconds, including negative values
     * for events already started, the result is the string_empty resource. From 3600 up it is the
     * full formatTime output; 7200 seconds, for example, shows date and time.
     */
    private static String getEventStartTime(Context context, Time startTime, boolean isLive, boolean useSeparateLinesForDate){
        long secondsDiff = TimeHelper.getSecondsToStart(new Date(startTime.toMillis(true)));
        String str;
        if (secondsDiff < 60 * 60) {
            if (secondsDiff > 60) {
                // String.format with no arguments still runs the resource text through the
                // formatter, so any format specifier in that text is processed.
                str = String.format(context.getString(R.string.string_empty));
            } else {
                str = context.getString(R.string.string_empty);
            }
        } else {
            str = UiHelper.formatTime(context, startTime, useSeparateLinesForDate);
        }
        return str;
    }

    /**
     * The toast is dropped when AppState.appHasActiveActivity reports false, so nothing shows
     * while no activity is active.
     */
    public static void showToast(Context context, String text, int duration){
        if (AppState.appHasActiveActivity.get()) {
            Toast.makeText(context, text, duration).show();
        }
    }

    /**
     * The tracker call comes before the activity starts. The URL is passed under the literal extra
     * key "intent.extra.transferred.url", which has to match the key the web view activity looks
     * up.
     */
    public static void showTaxationHelpDialog(Activity ctx) {
        Tracker.handleTaxationPage(ctx);

        Intent intent = new Intent(ctx, CommonWebViewActivity.class);
        String url = AppUrls.portal().getHelpGermanTaxation();
        intent.putExtra("intent.extra.transferred.url", url);
        ctx.startActivity(intent);
    }

    /**
     * Unlike the showDialog family, this dialog is cancelable, so back or an outside tap closes
     * it. It is shown through FontFix.showDialog.
     */
    public static void showFreeBetHelpDialog(Activity ctx) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(ctx.getString(R.string.string_empty));
        builder.setMessage(ctx.getString(R.string.string_empty));
        builder.setCancelable(true);
        FontFix.showDialog(builder.create());
    }

    /**
     * The layout is inflated with a null parent because AlertDialog supplies the container. The
     * dialog is created before the OK listener is wired, so the anonymous listener can capture it
     * and dismiss it.
     */
    public static void showInfoDialogWithOkButton(final Context context, String message) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final View popupView = inflater.inflate(R.layout.common_dialog, null);

        TextView textMessage = (TextView) popupView.findViewById(R.id.error_message);
        textMessage.setText(message);

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(popupView).create();

        // The click listener is attached through
        // InstrumentationCallbacks.setOnClickListenerCalled, as elsewhere in this class, instead
        // of through setOnClickListener.
        InstrumentationCallbacks.setOnClickListenerCalled(
            popupView.findViewById(R.id.ok_button),
            new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        FontFix.showDialog(dialog);
    }


    /**
     * Message only: an empty title, which the full overload skips; the localized OK button, which
     * cancels the dialog; and no negative button.
     */
    public static void showDialog(Context ctx, String message) {
        showDialog(ctx, message, null, null, null);
    }

    /**
     * With a non-null negativeListener, a negative button appears with the string_empty resource
     * as its label, because no label is passed.
     */
    public static void showDialog(Context ctx, String message, DialogInterface.OnClickListener listener,
            DialogInterface.OnClickListener negativeListener) {
        showDialog(ctx, message, listener, negativeListener, null);
    }

    /**
     * Passes "" as the title, which fails the length check in the full overload, so no title is
     * set.
     */
    public static void showDialog(Context ctx, String message, DialogInterface.OnClickListener listener,
            DialogInterface.OnClickListener negativeListener, final String negativeButtonText) {
        showDialog(ctx, "", message, listener, negativeListener, negativeButtonText);
    }

    /**
     * A null positive label here becomes the localized alert_dialog_button_ok text in the full
     * overload.
     */
    public static void showDialog(Context ctx, String title, String message, DialogInterface.OnClickListener listener,
            DialogInterface.OnClickListener negativeListener, final String negativeButtonText) {
        showDialog(ctx, title, message, listener, negativeListener, null, negativeButtonText);
    }

    /**
     * The positive button carries the literal "Ok", not the localized label. No negative button is
     * added.
     */
    public static void showDialog(Context ctx, String title, String message, DialogInterface.OnClickListener listener) {
        showDialog(ctx, title, message, listener, null, "Ok", null);
    }

    /**
     * "Ok" lands in the negativeButtonText slot, but negativeListener is null, so no negative
     * button appears. The positive button gets the localized OK label and a cancelling listener.
     */
    public static void showDialog(Context ctx, String title, String message) {
        showDialog(ctx, title, message, null, null, null, "Ok");
    }

    /**
     * Every overload above ends here. A null positive listener is replaced by one that cancels the
     * dialog. Exceptions from building or showing are printed and swallowed, so the caller gets no
     * signal that nothing appeared.
     */
    public static void showDialog(Context ctx, String title, String message, DialogInterface.OnClickListener listener,
            DialogInterface.OnClickListener negativeListener, final String positiveButtonText, final String negativeButtonText) {
        try {
            if (listener == null) {
                listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                };
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            if (title != null && title.length() > 0) {
                builder.setTitle(title);
            }
            // Because the dialog is not cancelable, back and outside taps do nothing; only a
            // button closes it.
            builder.setMessage(message).setCancelable(false).setPositiveButton(positiveButtonText == null ? LocaleHelper.getString(ctx,
                    R.string.alert_dialog_button_ok) : positiveButtonText, listener);

            // The negative button exists only when negativeListener is non-null. A label passed
            // without a listener is ignored.
            if (negativeListener != null) {
                builder.setNegativeButton(negativeButtonText == null ? ctx.getString(R.string.string_empty) : negativeButtonText, negativeListener);
            }

            FontFix.showDialog(builder.create());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Here `listener` drives the negative button, which is added only when showNegativeText is
     * true and defaults to the localized OK label. The positive button needs a non-null
     * positiveListener. A null `listener` is passed on as is; AlertDialog buttons still dismiss
     * the dialog after a click.
     */
    public static void showDialog(Context ctx, String title, String message, DialogInterface.OnClickListener listener,
            DialogInterface.OnClickListener positiveListener, final String negativeButtonText, final String positiveButtonText, boolean showNegativeText) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            if (title != null && title.length() > 0) {
                builder.setTitle(title);
            }
            builder.setMessage(message).setCancelable(false);
            if(showNegativeText){
                builder.setNegativeButton(negativeButtonText == null ? LocaleHelper.getString(ctx,
                        R.string.alert_dialog_button_ok) : negativeButtonText, listener);
            }

            if (positiveListener != null) {
                builder.setPositiveButton(positiveButtonText == null ? ctx.getString(R.string.string_empty) : positiveButtonText, positiveListener);
            }

            FontFix.showDialog(builder.create());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is created but not shown; the caller must call show() on the returned Dialog.
     */
    public static Dialog createDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        return createDialog(context, message, listener, LocaleHelper.getString(context, R.string.alert_dialog_button_ok));
    }

    /**
     * The same null-listener fallback as showDialog: the button cancels the dialog. What is
     * returned is the result of FontFix.fixtDialog.
     */
    public static Dialog createDialog(Context context, String message, DialogInterface.OnClickListener listener, String buttonText) {
        if (listener == null) {
            listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.cancel();
                }
            };
        }

        Dialog dialog = new AlertDialog.Builder(context).setMessage(message).setCancelable(false).setPositiveButton(buttonText, listener).create();

        return FontFix.fixtDialog(dialog);
    }

    /**
     * Both listeners are passed as given, so a null one leaves the button to dismiss the dialog
     * with no callback.
     */
    public static Dialog createDialog(Context context, String message, DialogInterface.OnClickListener positiveListener, String positivebuttonText,
            DialogInterface.OnClickListener negativeListener, String negativebuttonText) {

        Dialog dialog = new AlertDialog.Builder(context).setMessage(message).setCancelable(false).setPositiveButton(positivebuttonText,
                positiveListener).setNegativeButton(negativebuttonText, negativeListener).create();

        return FontFix.fixtDialog(dialog);
    }

    /**
     * The dialog is cancelable and is recorded in mOpenedDialogs until its dismiss listener
     * removes it. Setting another dismiss listener later replaces this one, and then the dialog
     * stays in the list.
     */
    public static Dialog createCheckBoxDialog(Context context, String message, String checkboxText, DialogInterface.OnClickListener positiveListener,
            DialogInterface.OnClickListener negativeListener) {

        View layout = View.inflate(context, R.layout.bslip_accept_dialog_checkbox, null);
        CheckBox checkBox = (CheckBox) layout.findViewById(R.id.bslip_accept_dialog_checkbox);
        checkBox.setText(checkboxText);

        Dialog dialog = new AlertDialog.Builder(context).setMessage(message).setView(layout).setCancelable(true).setPositiveButton(LocaleHelper.getString(context, R.string.alert_dialog_button_ok), positiveListener).setNegativeButton(
                LocaleHelper.getString(context, R.string.alert_dialog_button_cancel), negativeListener).create();
        mOpenedDialogs.add(dialog);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mOpenedDialogs.remove(dialogInterface);
            }
        });

        return FontFix.fixtDialog(dialog);
    }

    /**
     * Calls dismiss on every dialog still tracked from createCheckBoxDialog. Removal from the list
     * happens in each dialog's dismiss listener, not here.
     */
    public static void dismissDialogs() {
        for (Dialog dialog : mOpenedDialogs) {
            dialog.dismiss();
        }
    }

    /**
     * A spinner that cannot be cancelled by the user, so code must dismiss it. It comes back
     * unshown, and the method returns the same object it passed to FontFix.fixtDialog.
     */
    public static ProgressDialog createProgressDialog(Context context, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        FontFix.fixtDialog(progressDialog);
        return progressDialog;
    }

    /**
     * applyDimension multiplies by the display density, and the int cast truncates. At density
     * 1.5, 10 dp gives 15 px, and 3 dp gives 4.5, which becomes 4 px.
     */
    public static int getPixelForDp(Context ctx, float dp) {
        Resources r = ctx.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * A new instance on each call with two fixed decimals and RoundingMode.DOWN, which truncates
     * toward zero: 1.999 gives "1.99" and -1.999 gives "-1.99".
     */
    public static DecimalFormat doubleToStringFormatter() {
        return getDoubleToStringFormatter(RoundingMode.DOWN);
    }

    // fractionDigits: 0, 1, 2
    public static DecimalFormat doubleToStringMaxStakeFormatterWithoutZeros(int fractionDigits) {
        // Minimum and maximum fraction digits are both set to fractionDigits, with DOWN rounding.
        // For 12.789, 0 gives "12" and 2 gives "12.78".
        return getDoubleMaxStakeToStringFormatter(RoundingMode.DOWN, fractionDigits);
    }

    /**
     * Locale.UK fixes '.' as the decimal separator whatever the device locale. getIntegerInstance
     * also turns on parse-integer-only, so parsing with this formatter stops at the point: "1.50"
     * parses to 1.
     */
    private static DecimalFormat getDoubleToStringFormatter(RoundingMode roundingMode) {
        DecimalFormat instance = (DecimalFormat)NumberFormat.getIntegerInstance(Locale.UK);
        instance.setMaximumFractionDigits(2);
        instance.setMinimumFractionDigits(2);
        instance.setGroupingUsed(false);
        instance.setRoundingMode(roundingMode);
        return instance;
    }

    /**
     * Same setup as getDoubleToStringFormatter, with the digit count taken from the caller instead
     * of fixed at two.
     */
    private static DecimalFormat getDoubleMaxStakeToStringFormatter(RoundingMode roundingMode, int fractionDigits) {
        DecimalFormat instance = (DecimalFormat)NumberFormat.getIntegerInstance(Locale.UK);
        instance.setMaximumFractionDigits(fractionDigits);
        instance.setMinimumFractionDigits(fractionDigits);
        instance.setGroupingUsed(false);
        instance.setRoundingMode(roundingMode);
        return instance;
    }

    /**
     * Before layout, getWidth() is 0, and the width guard below turns the call into a no-op.
     */
    public static void adjustTextSizeToWidth(TextView textView) {
        int viewWidth = textView.getWidth();
        adjustTextSizeToWidth(textView, viewWidth);
    }

    /**
     *
     * @param textView target TextView
     * @param width the width TextView will be ajusted to
     */
    public static void adjustTextSizeToWidth(TextView textView, int width) {
        // Passing 0 keeps the view's current text size as the starting point.
        adjustTextSizeToWidth(textView, width, 0);
    }

    /**
     *
     * @param textView target TextView
     * @param width the width TextView will be ajusted to
     * @param defaultSizeInSp start adjusting the size from given size, or from the existing default text size if equals 0. Sp is converted to known Pixels.
     */
    public static void adjustTextSizeToWidth(TextView textView, int width, int defaultSizeInSp) {
        // A zero or negative target width leaves the text size untouched.
        if (width <= 0) {
            return;
        }

        if (defaultSizeInSp > 0)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultSizeInSp);

        // The loop takes 0.5 px off per pass until the text, measured with the view's own Paint,
        // fits. Padding is not counted. Example: 20 px text measuring 110 px in a 100 px box
        // shrinks four times, to 18 px, about 99 px wide. Empty text measures 0 and is never
        // shrunk.
        String text = textView.getText().toString();
        // Check width offset
        float textWidth = textView.getPaint().measureText(text);
        while (textWidth > width) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() - 0.5f);
            textWidth = textView.getPaint().measureText(text);
        }
    }


    /**
     * Uses the deprecated Display width and height, in pixels, of the default display.
     */
    public static Point getScreenSize(Context ctx) {
        Display display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        @SuppressWarnings("deprecation")
        Point point = new Point(display.getWidth(), display.getHeight());
        return point;
    }

    /**
     * Takes width and height in pixels and divides each by the matching dpi to get inches, then
     * applies Pythagoras. Example: 1080×1920 at 480 dpi gives 2.25 and 4.0 inches, about 4.59
     * inches diagonal.
     */
    public static double getScreenDiagonalSize(Context ctx, int width, int height) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        return Math.sqrt(Math.pow(width / dm.xdpi, 2) + Math.pow(height / dm.ydpi, 2));
    }

    /**
     * Coordinates are absolute on the screen, so they include any status bar offset, unlike
     * getLeft and getTop, which are relative to the parent.
     */
    public static Point getLocationOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Point(location[POSITION_LEFT], location[POSITION_TOP]);
    }

    /**
     * Half sizes use integer division, so a 101 px wide view moves the x coordinate by 50.
     */
    public static Point getLocationOfViewCenterOnScreen(View view) {
        Point touchView = UiHelper.getLocationOnScreen(view);
        touchView.x += view.getWidth() / 2;
        touchView.y += view.getHeight() / 2;
        return touchView;
    }

    /**
     * Works on a preference row's android.R.id.title. Rows without that view are left unchanged.
     */
    public static void makePreferenceTitleMultiline(View convertView) {
        TextView titleView = (TextView)convertView.findViewById(android.R.id.title);
        if(titleView != null) {
            titleView.setSingleLine(false);
            titleView.setEllipsize(null);
        }
    }

    /**
     * At most two lines, with an ellipsis at the end when the title runs longer.
     */
    public static void makePreferenceTitleTwoLine(View convertView) {
        TextView titleView = (TextView)convertView.findViewById(android.R.id.title);
        if(titleView != null) {
            titleView.setSingleLine(false);
            titleView.setMaxLines(2);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * On click, a HomeActivity runs its own back handling instead of finishing. Any other Activity
     * finishes. A context that is neither, such as a wrapper around an activity, makes the click
     * do nothing.
     */
    public static void setupMS2HeaderCloseButton(TextView closeButton) {
        // close icon glyph from the icon font
        closeButton.setText("\uea34");
        InstrumentationCallbacks.setOnClickListenerCalled(
            closeButton,
            new LockedClickListener() {
                @Override
                public void onClickAction(View v) {
                    if (v.getContext() instanceof HomeActivity) {
                        ((HomeActivity) v.getContext()).handleBackPressed();
                    } else if (v.getContext() instanceof Activity) {
                        ((Activity) v.getContext()).finish();
                    }
                }
            });
    }

    /**
     * Expects the root to contain every header id used here; a missing view makes findViewById
     * return null and the call throw. The title is uppercased with the default locale. The close
     * button is wired through setupMS2HeaderCloseButton before its colour state list is applied.
     */
    public static void setupMS2FreebetHeader(View rootView) {
        rootView.findViewById(R.id.ms2_fragment_header).setBackgroundResource(R.color.freebet_fragment_header_background);

        rootView.findViewById(R.id.ms2_fragment_header_line).setVisibility(View.GONE);

        TextView titleTextView = (TextView)rootView.findViewById(R.id.ms2_header_title_textview);
        titleTextView.setTextColor(titleTextView.getContext().getResources().getColor(android.R.color.white));
        titleTextView.setTypeface(titleTextView.getTypeface(), Typeface.BOLD);
        titleTextView.setText(titleTextView.getContext().getString(R.string.string_empty).toUpperCase(Locale.getDefault()));

        TextView closeButton = (TextView)rootView.findViewById(R.id.ms2_header_close_button);
        UiHelper.setupMS2HeaderCloseButton(closeButton);
        closeButton.setTextColor(closeButton.getContext().getResources().getColorStateList(R.color.btn_color_white_to_gray));
    }

    /**
     * Uses the top edge of the window's visible display frame as the status bar height, so the
     * value is whatever inset the window currently reports.
     */
    public static int getStatusBarHeight(@NonNull Activity activity) {
        Rect rectangle = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        return rectangle.top;
    }

    /**
     * Turns off the click sound and attaches the shared no-op listener.
     */
    public static void setClickListenerMock(View view) {
        view.setSoundEffectsEnabled(false);
        InstrumentationCallbacks.setOnClickListenerCalled(view, EMPTY_ONCLICK_LISTENER);
    }

    /**
     * Every branch reads the string_empty resource. With hints, the result joins two resource
     * strings with " - ". Without hints, pickCount of 1 selects the single form.
     */
    public static String getBetProtectorPicksText(Context context, int pickCount, boolean withHints) {
        if (withHints) {
            String str2 = context.getString(R.string.string_empty);
            if (pickCount == 1) {
                return context.getString(R.string.string_empty) + " - " + str2;
            } else {
                return context.getString(R.string.string_empty) + " - " + str2;
            }
        } else {
            return pickCount == 1 ? context.getString(R.string.string_empty) : context.getString(R.string.string_empty);
        }
    }

    /**
     * Each item is inflated fresh, with no convertView, and measured at most at the list's width
     * with unbounded height; the dividers between items are then added. Example: three 40 px items
     * with 2 px dividers give 124. An empty adapter gives dividerHeight × −1. A null adapter
     * throws.
     */
    public static int getHeightOfListView(ListView listView) {
        int height = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        ListAdapter adapter = listView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            listItem.measure(desiredWidth, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += listItem.getMeasuredHeight();
        }
        height += (listView.getDividerHeight() * (adapter.getCount() - 1));
        return height;
    }

    /**
     * Direction -1 asks whether the view can scroll toward its top. On platforms older than
     * ICE_CREAM_SANDWICH, a list counts as scrollable up when its first visible item is not at
     * position 0 or is pulled above the top padding.
     */
    public static boolean canViewScrollUp(View view) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView)view;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0).getTop() < absListView.getPaddingTop());
            } else {
                return view.getScrollY() > 0;
            }
        } else {
            return ViewCompat.canScrollVertically(view, -1);
        }
    }

    /**
     * Drawable levels run from 0 to 10000. This sweeps the full range once a second at constant
     * speed and restarts forever, so the caller must cancel the animator.
     */
    @TargetApi(android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static ObjectAnimator buildInfiniteAnimatorForDrawable(Drawable dr) {
        ObjectAnimator animator = ObjectAnimator.ofInt(dr, "level", 0, 10000);
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        return animator;
    }

    /**
     * The animator is kept in the checkbox tag so hideProgressInCheckbox can cancel it. The tag
     * holds only one animator and overwrites any earlier tag, so show and hide calls must come in
     * pairs.
     */
    @TargetApi(android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static void showProgressInCheckbox(CheckBox checkBox) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Drawable drawable = checkBox.getContext().getResources().getDrawable(R.drawable.rotable_checkbox_black_spinner);
            Animator animator = buildInfiniteAnimatorForDrawable(drawable);
            checkBox.setButtonDrawable(drawable);
            animator.start();
            checkBox.setTag(animator);
        }
    }

    /**
     * The animator is cancelled only when the tag holds one. The standard checkbox drawable is
     * restored either way.
     */
    @TargetApi(android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static void hideProgressInCheckbox(CheckBox checkBox) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (checkBox.getTag() instanceof Animator) {
                Animator animator = ((Animator)checkBox.getTag());
                animator.cancel();
                checkBox.setTag(null);
            }
            checkBox.setButtonDrawable(checkBox.getContext().getResources().getDrawable(R.drawable.bslip_options_check_box));
        }
    }

    /**
     * A fresh Paint each call. textSize is in pixels. A null text measures as 0.
     */
    public static float getTextWidth(String text, float textSize, Typeface typeface) {
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        return text == null ? 0f : paint.measureText(text);
    }

    /**
     * All comparisons are strict, so a touch exactly on an edge counts as outside. For a view at
     * x=100 that is 50 px wide, x of 100 or 150 misses and 101 to 149 hits. It uses raw screen
     * coordinates and measured sizes.
     */
    public static boolean isMotionEventOverView(MotionEvent motionEvent, View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int leftBorderX = location[0];
        int rightBorderX = location[0] + view.getMeasuredWidth();
        int topBorderY = location[1];
        int bottomBorderY = location[1] + view.getMeasuredHeight();

        int touchX = (int)motionEvent.getRawX();
        int touchY = (int)motionEvent.getRawY();

        return touchX > leftBorderX && touchX < rightBorderX
                && touchY > topBorderY && touchY < bottomBorderY;
    }

    /**
     * Returns the first hit in child index order. Where children overlap, the lower index wins,
     * even though later children draw on top by default. It returns null when no child is under
     * the touch.
     */
    public static View findChildUnderMotionEvent(ViewGroup root, MotionEvent motionEvent) {
        for (int i = 0; i < root.getChildCount(); ++i) {
            View child = root.getChildAt(i);
            if (isMotionEventOverView(motionEvent, child)) {
                return child;
            }
        }

        return null;
    }

    /**
     * measure(0, 0) passes UNSPECIFIED for both dimensions, so items take their natural width.
     * getHeightOfListView instead caps the width at the list's width. The list must already have
     * layout params, and an empty adapter gives a negative divider term.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            return;

        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            view = listAdapter.getView(i, null, listView);
            view.measure(0, 0);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /*
        Updates TextView text and Visibility. If text provided in a some expected format, then view (in our case TextView) is becoming visible, otherwise we apply "defaultVisibility".
        tv: view to be updated and showing
        textSource: we always expect that 'textSource' is in some expected format, otherwise we don't show TextView at all
        defaultVisibility: if string is not valid, then TextView should become hidden. So we can hide is as "View.GONE" or "View.INVISIBLE"
    */
    public static void updateTextAndVisibility(TextView tv, int defaultVisibility, CharSequence textSource) {
        updateTextAndVisibility(tv, textSource, defaultVisibility, TextView.BufferType.NORMAL);
    }

    /*
        Updates TextView text and Visibility. If text provided in a some expected format, then view (in our case TextView) is becoming visible, otherwise it is hidden with View.GONE.
        tv: view to be updated and showing
        textSource: we always expect that 'textSource' is in some expected format, otherwise we don't show TextView at all
    */
    public static void updateTextAndVisibility(TextView tv, CharSequence textSource, TextView.BufferType type) {
        updateTextAndVisibility(tv, textSource, View.GONE, type);
    }

    /*
        Updates TextView text and Visibility. If text provided in a some expected format, then view (in our case TextView) is becoming visible, otherwise we apply "defaultVisibility".
        tv: view to be updated and showing
        textSource: we always expect that 'textSource' is in some expected format, otherwise we don't show TextView at all
        defaultVisibility: if string is not valid, then TextView should become hidden. So we can hide is as "View.GONE" or "View.INVISIBLE"
    */
    public static void updateTextAndVisibility(TextView tv, CharSequence textSource, int defaultVisibility, TextView.BufferType type) {
        // Null and zero-length text both count as empty. The text is cleared to "" before hiding,
        // so no stale text remains to show if the view is made visible later.
        boolean empty = (textSource == null) || (textSource.length() == 0);
        if (empty) {
            tv.setText("", type);
            tv.setVisibility(defaultVisibility);
        } else {
            tv.setText(textSource, type);
            tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Underlines the whole string from 0 to its length. A null text throws.
     */
    public static CharSequence underlineText(String text){
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        return spannableString;
    }

    /**
     * Runs on the application's handler after showDelay milliseconds, and keeps the context
     * reachable until then. toggleSoftInput changes the current keyboard state instead of forcing
     * it open; HIDE_IMPLICIT_ONLY limits hiding to a keyboard that was shown implicitly.
     */
    public static void showVirtualKeyboard(final Context context, long showDelay) {
        // show the keyboard after the given delay
        BetdroidApplication.instance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            }
        }, showDelay);
    }

    /**
     * Returns false only for a null activity. true means the hide was scheduled, not that a
     * keyboard was open. runOnUiThread runs the code at once when already on the UI thread. Focus
     * is cleared before the keyboard is hidden.
     */
    public static boolean hideKeyboard(final Activity activity) {
        if (activity == null) {
            return false;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                View view = activity.getCurrentFocus();
                if (imm != null && view != null) {
                    view.clearFocus();
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });

        return true;
    }

    /**
     * Runs after delayMillis on the application's handler and uses the TextView's window token at
     * that moment.
     */
    public static void hideVirtualKeyboard(@NonNull final TextView textView, long delayMillis) {
        BetdroidApplication.instance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
            }
        }, delayMillis);
    }

    /**
     * Typeface.create derives the requested style, such as Typeface.BOLD, from the view's current
     * typeface family.
     */
    public static void setTypeface(TextView tv, int style) {
        tv.setTypeface(Typeface.create(tv.getTypeface(), style));
    }

    /**
     * In the stadium state, both colours come from ConfigSettings. Otherwise they come from the
     * theme colour map under the statusBarColor and webFooterColor keys, and a missing key leaves
     * that pref unchanged. Any exception is swallowed, so one pref may be written and the other
     * not.
     */
    public static void setStatusBarColor(Context ctx) {
        try {
            if (SingleInitConfig.instance().checkCurrentStateIsStadium(ctx)) {
                ConfigSettings cs = SingleInitConfig.getInstance().getConfigSettings();
                Prefs.setStatusTopColor(ctx, cs.getStatusBarColor());
                Prefs.setStatusBottomColor(ctx, cs.getWebFooterColor());
            } else {
                if (AppConfig.instance().getGeneralConfig().getThemeColors().containsKey(statusBarColor)) {
                    Prefs.setStatusTopColor(ctx, AppConfig.instance().getGeneralConfig().getThemeColors().get(statusBarColor));
                }
                if (AppConfig.instance().getGeneralConfig().getThemeColors().containsKey(webFooterColor)) {
                    Prefs.setStatusBottomColor(ctx, AppConfig.instance().getGeneralConfig().getThemeColors().get(webFooterColor));
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Gson turns the config into JSON, which is stored in Prefs. A null config leaves any earlier
     * stored value in place.
     */
    public static void setKensisiConfig(Context ctx) {
        KensisConfig kensisConfig = AppConfig.instance().getTrackerConfig().getAppLoggerConfig().getKensisConfig();

        if ( kensisConfig != null) {
            Gson gson  = new Gson();
            Prefs.setKenisisData(ctx, gson.toJson(kensisConfig));
        }

    }

    /**
     * Same pattern as setKensisiConfig: JSON through Gson into Prefs, and a null config leaves the
     * stored value alone.
     */
    public static void setKibanaEnableEventsConfig(Context ctx) {
        KibanaEnableEventsConfig kibanaEnableEventsConfig = AppConfig.instance().getTrackerConfig().getEnableKibanaEvents();

        if ( kibanaEnableEventsConfig != null) {
            Gson gson  = new Gson();
            Prefs.setKibanaEnableEventsData(ctx, gson.toJson(kibanaEnableEventsConfig));
        }

    }

    /**
     * When a lobby URL is stored in Prefs, Utility.constructURL completes it,
     * AppHelper.getDomainName reduces it to a domain, and that domain joins the config's hosts. A
     * null host set means nothing is saved.
     */
    public static void setDeepLinkUrlHosts(Context ctx, GeneralConfig generalConfig){
        Set<String> hosts = generalConfig.getDeepLinkUrlHosts();
        if(hosts != null && !TextUtils.isEmpty(Prefs.getLobbyurl(ctx))){
            hosts.add(AppHelper.getDomainName(Utility.constructURL(Prefs.getLobbyurl(ctx))));
        }

       if(hosts != null)
           Prefs.setDeeplinkUrlHosts(ctx, hosts);
    }

    /**
     * Read, add, write: the new lobby domain joins the saved hosts, and the set is stored again.
     * Exceptions are swallowed, so on failure the saved hosts stay as they were.
     */
    public static void addLobbyUrlToDeeplink(Context ctx, String newLobbyUrl) {
        try {
            Set<String> oldDeepLinkUrlHosts = Prefs.getDeepLinkUrlHosts(ctx);
            oldDeepLinkUrlHosts.add(AppHelper.getDomainName(Utility.constructURL(newLobbyUrl)));
            Prefs.setDeeplinkUrlHosts(ctx, oldDeepLinkUrlHosts);
        } catch (Exception e) {

        }
    }

    /**
     * The URL's domain, trimmed, is matched case-insensitively against the hosts saved by the two
     * methods above. Any exception makes the result false.
     */
    public static boolean checkDeepLinkUrlHost(Context ctx, String url){
        try {
            Logger.i("showm", "line*-851" + AppHelper.getDomainName(url).trim());
            Logger.i("showm","line*-852"+Prefs.getDeepLinkUrlHosts(ctx).toString());
            return AppHelper.containsCaseInsensitiveSet(AppHelper.getDomainName(url).trim(), Prefs.getDeepLinkUrlHosts(ctx));
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    public static final String educational_popup_title = "educational_popup_title";
    public static final String educational_popup_description = "educational_popup_description";
    public static final String educational_popup_ok_button_text = "educational_popup_ok_button_text";
    public static final String educational_popup_cancel_button_text = "educational_popup_cancel_button_text";

    public static final String location_app_perm_title = "location_app_perm_title";
    public static final String location_app_perm_desc = "location_app_perm_desc";
    public static final String location_app_perm_block_popup_title = "location_app_perm_block_popup_title";
    public static final String location_app_perm_block_popup_desc = "location_app_perm_block_popup_desc";

    public static final String location_service_popup_title = "location_service_popup_title";
    public static final String location_service_popup_desc = "location_service_popup_desc";
    public static final String location_service_block_popup_title = "location_service_block_popup_title";
    public static final String location_service_block_popup_desc = "location_service_block_popup_desc";

    /**
     * Keys that setStatusBarColor looks up in the GeneralConfig theme colour map.
     */
    public static final String webFooterColor = "webFooterColor";
    public static final String statusBarColor = "statusBarColor";

    /**
     * Copies the single-account flag from FeaturesConfig into Prefs. A null featuresConfig throws.
     */
    public static void enableSingleAccount(BetdroidApplication application, FeaturesConfig featuresConfig) {
        boolean isEnableSingleAccount = featuresConfig.isEnableSingleAccount();
        Prefs.setEnableSingleAccount(application, isEnableSingleAccount);
    }

}
