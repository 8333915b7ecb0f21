/*
 * Feeds app analytics into the Google Tag Manager data layer through one shared instance. Each
 * public tracking method first pushes common User, Page, Browser and Component values taken from
 * the display, login state, language and country. It then pushes the values for that event, and
 * finally pushes the event name followed by nulls for the top-level groups. Between calls the
 * class keeps only the last tracked page name, used to skip repeated page views, and optional
 * stored user parameters.
 */
package com.dalmenia.betdroid_lib.tracking;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.util.LocaleHelper;
import com.dalmenia.betdroid_lib.util.Logger;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GTMTracker {

    /**
     * Dotted keys name the data layer variables; the part before the first dot is the group that
     * pushEvent resets after each event.
     */
    private static final String BROWSER_ORIENTATION =       "Browser.orientation";
    private static final String BROWSER_SCREEN_RESOLUTION = "Browser.screenResolution";
    private static final String COMPONENT_LABEL_NAME =      "Component.LabelName";
    private static final String COMPONENT_SLIDER_GAME_BET = "Component.SliderGameBet";
    private static final String COMPONENT_SLIDER_GAME_ERROR = "Component.SliderGameError";
    private static final String COMPONENT_SLIDER_GAME_ERROR_DESC = "Component.SliderGameErrorDesc";
    private static final String COMPONENT_SLIDER_GAME_TYPE = "Component.SliderGameType";
    private static final String DEBUG_VARIABLES = "DebugVariables";
    private static final String PAGE_LANGUAGE =             "Page.language";
    private static final String PAGE_NAME =                 "Page.name";
    private static final String TIMESTAMP =                 DEBUG_VARIABLES + ".Timestamp";
    private static final String USER_IS_AUTHENTICATED = "User.isAuthenticated";
    private static final String USER_SESSION_GEO_IP_COUNTRY = "User.Session.geoIPCountry";
    private static final String USER_WORKFLOW_ID = "User.workflowID";
    private static final String EVENT_FEED_BACK_CLOSE = "Event.RateTheAppFbClose";
    private static final String EVENT_PAGE_VIEW =            "Event.pageView";
    private static final String EVENT_RATE_THE_APP_CLOSE = "Event.RateTheAppClose";
    private static final String EVENT_RATE_THE_APP_DISLIKE = "Event.RateTheAppDisLike";
    private static final String EVENT_RATE_THE_APP_LIKE = "Event.RateTheAppLike";
    private static final String EVENT_RATE_THE_APP_OPEN = "Event.RateTheAppOpen";
    private static final String EVENT_RATE_THE_APP_SUBMIT = "Event.RateTheAppSubmit";
    private static final String EVENT_SLIDER_GAME_2xBetTap = "Event.SliderGame2xBet";
    private static final String EVENT_SLIDER_GAME_ClearChipsTap = "Event.SliderGameClearChips";
    private static final String EVENT_SLIDER_GAME_DealTap = "Event.SliderGameDeal";
    private static final String EVENT_SLIDER_GAME_ERROR = "Event.SliderGameError";
    private static final String EVENT_SLIDER_GAME_HelpTap = "Event.SliderGameHelp";
    private static final String EVENT_SLIDER_GAME_JoinGame = "Event.SliderGameJoinGame";
    private static final String EVENT_SLIDER_GAME_NewGameTap = "Event.SliderGameNewGame";
    private static final String EVENT_SLIDER_GAME_RebetTap = "Event.SliderGameRebet";
    private static final String EVENT_SLIDER_GAME_ResponsibleGamingTap = "Event.SliderGameResponsibleGaming";
    private static final String EVENT_SLIDER_GAME_SpinTap = "Event.SliderGameSpin";
    private static final String EVENT_SLIDER_GAME_SliderGameHandleOpened = "Event.SliderGameHandleOpened";
    private static final String EVENT_SLIDER_GAME_UndoChipsTap = "Event.SliderGameUndoChips";

    /**
     * Shared instance created lazily by getInstance.
     */
    private static GTMTracker instance;

    private final Context mContext;
    private final DataLayer mDataLayer;

    /**
     * Extra user values pushed after the common ones, only while the user is logged in; while
     * null, nothing extra is pushed.
     */
    private Map<String, Object> mLastUserParams = null;

    /**
     * Name from the latest successful trackPageName call; a call with the same name again is
     * ignored.
     */
    private String mLastPageName;

    /**
     * Only the context given on the first call is used; contexts passed on later calls are
     * ignored.
     */
    public static GTMTracker getInstance(Context context) {
        if (instance == null) {
            instance = new GTMTracker(context);
        }
        return instance;
    }

    private GTMTracker(Context context) {
        // Keeps the application context rather than the caller's, so the long-lived singleton does
        // not hold on to an activity.
        mContext  = context.getApplicationContext();
        mDataLayer = TagManager.getInstance(mContext).getDataLayer();
    }

    /**
     * Gathers display size, login state, language, country and label into one map and pushes it,
     * so every tracked event carries the same baseline values; callers push their own values after
     * this so those win on shared keys.
     */
    private void pushCommonVariables(){
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(outMetrics);

        String curlan;

        // Equal width and height count as PORTRAIT.
        String orientation  = ((outMetrics.widthPixels>outMetrics.heightPixels)?"LANDSCAPE":"PORTRAIT");
        boolean userIsAuthenticated = Authorize.instance().isLoggedIn();
        String labelName = mContext.getString(R.string.gtm_component_label_name);
        String pageLanguage = LocaleHelper.getCurrentLanguage();
        Logger.e(Logger.Type.Applanguage, "GTMTracker currentlan:::"+pageLanguage);
        // Falls back to the device locale's language when the app has none; otherwise keeps only
        // the part before the first hyphen, so en-GB becomes en and de stays de.
        if (TextUtils.isEmpty(pageLanguage)) {
            pageLanguage = Locale.getDefault().getLanguage();
        }else{
            curlan = pageLanguage.split("-")[0];
            pageLanguage = curlan;
        }
        Logger.e(Logger.Type.Applanguage, "GTMTracker cur_lang minus culture:::"+pageLanguage);

        DataLayer.MapBuilder commonVariables;
        // The format widths are minimums, so a display of 1080 by 1920 pixels gives 1080x1920.
        commonVariables = DataLayer.mapOf(
                USER_SESSION_GEO_IP_COUNTRY,    BetdroidApplication.instance().getCountryID(),
                USER_IS_AUTHENTICATED,          userIsAuthenticated,
                PAGE_LANGUAGE,                  pageLanguage,
                BROWSER_SCREEN_RESOLUTION,      String.format("%1dx%2d", outMetrics.widthPixels, outMetrics.heightPixels),
                BROWSER_ORIENTATION,            orientation,
                COMPONENT_LABEL_NAME,           labelName!=null?labelName:""
        );
        mDataLayer.push(commonVariables);

        // Pushed last so these user values override any matching keys from the common map.
        if (userIsAuthenticated && mLastUserParams != null) {
            mDataLayer.push(mLastUserParams);
        }
    }

    /**
     * The event is pushed while the values set before it are still in place, and only then are the
     * groups reset, so values from one event are not carried into the next.
     */
    private void pushEvent(String event){
        mDataLayer.push("event", event);
        cleanDataLayer("User", "Page", "Component", "Product", "Cart", "Browser");
    }

    /**
     * Each prefix maps to null in a single map pushed in one call, resetting all listed groups
     * together; a repeated prefix collapses to one key.
     */
    private void cleanDataLayer(String ... prefixes) {
        Map<String, Object> toClean = new HashMap<>();
        for(String prefix:prefixes){
            toClean.put(prefix, null);
        }
        mDataLayer.push(toClean);
    }

    /**
     * Returns false without pushing for a null page or a repeat of the last page, so calling with
     * home twice in a row records one view; otherwise pushes the common values, then the page
     * name, then the page view event.
     */
    public boolean trackPageName(String page) {
        if (page == null) {
            Logger.e("GTMError", "trackPageName Error: page=null");
            return false;
        }

        if (page.equals(mLastPageName)) {
            return false;
        }

        mLastPageName = page;
        pushCommonVariables();
        mDataLayer.push(PAGE_NAME, page);
        pushEvent(EVENT_PAGE_VIEW);
        return true;
    }

    /**
     * Turns a missing entry into an empty string so callers can test with isEmpty; the bundle
     * itself must not be null.
     */
    private String getStringParam(Bundle bundle, String paramName) {
        String res = bundle.getString(paramName);
        return (res == null) ? "" : res;
    }

    /**
     * Maps a mini game action name to an event, adding the bet only for actions that carry one,
     * and pushes nothing for an unknown action or an empty GameType.
     */
    public void onMiniGameEvent(String action, Bundle bundle) {

        String eventToSend = null;
        String gameType = getStringParam(bundle, "GameType");
        Map<String, Object> params = new HashMap<>();
        String pageToOpen = null;
        params.put(COMPONENT_SLIDER_GAME_TYPE, gameType);

        // Only 2xBetTap, DealTap, RebetTap and SpinTap add the Bet value; the other actions send
        // the game type alone.
        if ("2xBetTap".equals(action)) {
            eventToSend = EVENT_SLIDER_GAME_2xBetTap;
            params.put(COMPONENT_SLIDER_GAME_BET, getStringParam(bundle, "Bet"));

        } else if ("ClearChipsTap".equals(action)) {
            eventToSend = EVENT_SLIDER_GAME_ClearChipsTap;

        } else if ("DealTap".equals(action)) {
            eventToSend = EVENT_SLIDER_GAME_DealTap;
            params.put(COMPONENT_SLIDER_GAME_BET, getStringParam(bundle, "Bet"));
        } else if ("HelpTap".equals(action)) {
            eventToSend = EVENT_SLIDER_GAME_HelpTap;
            // A non-numeric GameType throws while parsing and is caught, and a number not listed
            // here leaves the page unset, so in both cases no help page view follows.
            try {
                int type = Integer.valueOf(gameType);
                switch (type) {
                    case 20108:
                        pageToOpen = "roulette_help_page";
                        break;
                    case 20112:
                        pageToOpen = "euroroulette_help_page";
                        break;
                    case 80192:
                        pageToOpen = "live_immersive_roulette_help_page";
                        break;
                    case 20216:
                    case 20223:
                        pageToOpen = "perfect_blackjack_pro_help_page";
                        break;
                    case 20207:
                    case 20208:
                        pageToOpen = "blackjack_help_page";
                        break;
                    case 80346:
                        pageToOpen = "melon_madness_deluxe_help_page";
                        break;
                }
            } catch (Exception e) {
                pageToOpen = null;
            }
        } else if ("JoinGame".equals(action)) {
            eventToSend = EVENT_SLIDER_GAME_JoinGame;
        } else if ("NewGameTap".equals(action)) {
            eventToSend = EVENT_SLIDER_GAME_NewGameTap;
        } else if ("RebetTap".equals(action)) {
            eventToSend = EVENT_SLIDER_GAME_RebetTap;
            params.put(COMPONENT_SLIDER_GAME_BET, getStringParam(bundle, "Bet"));
        } else if ("ResponsibleGamingTap".equals(action)) {
            eventToSend = EVENT_SLIDER_GAME_ResponsibleGamingTap;
        } else if ("SpinTap".equals(action)) {
            eventToSend = EVENT_SLIDER_GAME_SpinTap;
            params.put(COMPONENT_SLIDER_GAME_BET, getStringParam(bundle, "Bet"));
        } else if ("UndoChipsTap".equals(action)) {
            eventToSend = EVENT_SLIDER_GAME_UndoChipsTap;
        }

        // Order matters: common values first, then this event's values, then the event push that
        // also resets the groups.
        if (eventToSend != null && !gameType.isEmpty()) {
            pushCommonVariables();
            mDataLayer.push(params);
            pushEvent(eventToSend);
        }

        // Runs after the event has been pushed and the groups reset, so the help page view is
        // tracked as a separate page view with fresh common values; it still obeys the repeat-page
        // rule in trackPageName.
        if (pageToOpen != null) {
            trackPageName(pageToOpen);
        }
    }

    /**
     * Reads all values from the bundle; the errorId argument is only checked for null, and the
     * event is sent only when GameType, ErrorId and ErrorDescription are all non-empty.
     */
    public void onMiniGameError(String errorId, Bundle bundle) {
        String gameType = getStringParam(bundle, "GameType");
        String ErrorId = getStringParam(bundle, "ErrorId");
        String ErrorDescription = getStringParam(bundle, "ErrorDescription");
        if (errorId != null && !gameType.isEmpty() && !ErrorId.isEmpty() && !ErrorDescription.isEmpty()) {
            pushCommonVariables();
            DataLayer.MapBuilder commonVariables = DataLayer.mapOf(
                    COMPONENT_SLIDER_GAME_TYPE, gameType,
                    COMPONENT_SLIDER_GAME_ERROR, ErrorId,
                    COMPONENT_SLIDER_GAME_ERROR_DESC, ErrorDescription
            );
            mDataLayer.push(commonVariables);
            pushEvent(EVENT_SLIDER_GAME_ERROR);
        }
    }

    public void onSliderGameOpenedByHandler(int gameType) {
        pushCommonVariables();
        Map<String, Object> params = new HashMap<>();
        // The game type goes in as an int here, while the other methods push it as a string from
        // the bundle.
        params.put(COMPONENT_SLIDER_GAME_TYPE, gameType);
        // Blanks the error, description and bet keys so this event carries empty values for them.
        params.put(COMPONENT_SLIDER_GAME_ERROR, "");
        params.put(COMPONENT_SLIDER_GAME_ERROR_DESC, "");
        params.put(COMPONENT_SLIDER_GAME_BET, "");
        mDataLayer.push(params);

        pushEvent(EVENT_SLIDER_GAME_SliderGameHandleOpened);
    }

    public void onRateTheAppEvent(RateTheApp rateTheApp) {
        pushCommonVariables();
        // Each of the six enum values maps to exactly one event; a null argument throws before the
        // switch, after the common values were pushed.
        switch (rateTheApp.userEvent){
            case 0: pushEvent(EVENT_RATE_THE_APP_OPEN); break;
            case 1: pushEvent(EVENT_RATE_THE_APP_CLOSE); break;
            case 2: pushEvent(EVENT_RATE_THE_APP_LIKE); break;
            case 3: pushEvent(EVENT_RATE_THE_APP_DISLIKE); break;
            case 4: pushEvent(EVENT_RATE_THE_APP_SUBMIT); break;
            case 5: pushEvent(EVENT_FEED_BACK_CLOSE); break;
        }
    }

    /**
     * Rate-the-app steps; each constant's number selects its event in onRateTheAppEvent.
     */
    public enum RateTheApp{

        RateTheAppOpen(0), RateTheAppClose(1), RateTheAppLike(2), RateTheAppDisLike(3), RateTheAppSubmit(4),
        RateTheAppFbClose(5);

        int userEvent;
        private RateTheApp(int userEvent) {
            this.userEvent = userEvent;
        }
    }
}
