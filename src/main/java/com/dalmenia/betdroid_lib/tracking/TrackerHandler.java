/*
 * Routes the app's tracking calls to whichever AppTracker implementations are currently enabled:
 * lifecycle callbacks, push token registration, user tags, and bet, deposit and registration
 * events. Every public method first calls getEnabledTrackers, which rebuilds the list from
 * AppConfig's TrackerConfig, the statuses stored through TrackerUtils and the TrackerFactory. It
 * then forwards the call to each tracker in list order and logs it. Because the list is rebuilt on
 * every call, a configuration or status change takes effect on the next call without any
 * reinitialisation. The only state shared across calls is a static flag that lets country-code
 * reporting succeed once.
 */
package com.dalmenia.betdroid_lib.tracking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SingleInitConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.TrackerConfig;
import com.dalmenia.betdroid_lib.prefs.TrackerUtils;
import com.dalmenia.betdroid_lib.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class decides when and which trackers are enabled or disabled
 */
public class TrackerHandler {
    /* Singleton */
    private static volatile TrackerHandler instance;
    /**
     * Static, so one value serves the whole process. registerCountryCode sets it to true once it
     * has dispatched to at least one tracker, and nothing in this class sets it back to false.
     */
    private static boolean isCountryEmpty = false;

    /**
     * Private, so the only instance comes from getInstance.
     */
    private TrackerHandler() {
    }

    /**
     * Creates the instance lazily. Because the method is synchronized, concurrent first calls
     * cannot create two instances.
     */
    public synchronized static TrackerHandler getInstance() {
        if (instance == null) {
            instance = new TrackerHandler();
        }

        return instance;
    }

    //--------------------------------------------------------------------------------------------
    // Private Methods
    //--------------------------------------------------------------------------------------------

    /**
     * This method is used to get the all the enabled ubs trackers
     *
     * @return List of enabled trackers
     */
    private List<AppTracker> getEnabledTrackers() {
        // A new list is built on every call, and each public method walks it once and then
        // discards it.
        List<AppTracker> enabledTrackers = new ArrayList<>();

        // send the events to betrackers only if application has configuration
        if (TextUtils.isEmpty(BwinOtherLevelsTracker.internalOlEndPoint)) {
            // Returning the empty list makes every forwarding loop run zero times and makes
            // getTrackingId return an empty string until the endpoint field has a value.
            return enabledTrackers;
        }

        // treat unified and bwin trackers special send data to both or either one of them based on preconfigured value if not default
        TrackerConfig trackerConfig = AppConfig.instance().getTrackerConfig();
        // A null map and an empty map both count as not preconfigured, and both fall through to
        // the default branch below.
        boolean hasPreconfiguredTrackers = trackerConfig.getTrackers() != null && trackerConfig.getTrackers().size() > 0;

        // Example: the map {OTHER_LEVELS=true, BWIN_OTHER_LEVELS=false} stores 1 under the
        // other_levels key and 0 under the bwin_other_levels key, and the list ends up holding
        // only the OTHER_LEVELS tracker.
        if (hasPreconfiguredTrackers) {
            // preconfigured unified & bwin standalone tracker option available
            for (Map.Entry<TrackerType, Boolean> trackers : trackerConfig.getTrackers().entrySet()) {
                // Only OTHER_LEVELS has a status key of its own. Every other TrackerType in the
                // map is written under the bwin_other_levels key, so when several such types are
                // present, the value of the last one iterated is the one that stays stored.
                if (trackers.getKey() == TrackerType.OTHER_LEVELS) {
                    TrackerUtils.updateTrackerStatus(BetdroidApplication.instance(), "com_dalmenia_betdroid_lib_key_other_levels", trackers.getValue().equals(Boolean.TRUE) ? 1 : 0);// 1 for true 0 for false
                } else {
                    TrackerUtils.updateTrackerStatus(BetdroidApplication.instance(), "com_dalmenia_betdroid_lib_key_bwin_other_levels", trackers.getValue().equals(Boolean.TRUE) ? 1 : 0);// 1 for true 0 for false
                }
                // A status is written for every entry, whether true or false, but a tracker is
                // requested only for true entries.
                if (trackers.getValue().equals(Boolean.TRUE)) {
                    addTracker(TrackerFactory.getInstance().getTracker(trackers.getKey()), enabledTrackers);
                }

            }
        }
        else {
            //check if the app is stadium app
            if (SingleInitConfig.instance().checkCurrentStateIsStadium(BetdroidApplication.instance())) {
                // for stadium app explicitly enable bwin other levels
                TrackerUtils.updateTrackerStatus(BetdroidApplication.instance(), "com_dalmenia_betdroid_lib_key_bwin_other_levels", 1);// 1 for true and 0 for false
            }

            // unified tracker specific value
            int trackerEnablingStatus = TrackerUtils.getTrackerStatus(BetdroidApplication.instance(), "com_dalmenia_betdroid_lib_key_bwin_other_levels", -1);

            // Both branches request the BWIN_OTHER_LEVELS tracker, so on this path the stored
            // status does not change which trackers are returned, including the -1 default when
            // nothing is stored. The stadium write above only changes the persisted value.
            if (trackerEnablingStatus != -1) {
                // unified tracker availability is set
                addTracker(TrackerFactory.getInstance().getTracker(TrackerType.BWIN_OTHER_LEVELS), enabledTrackers);
            } else {
                addTracker(TrackerFactory.getInstance().getTracker(TrackerType.BWIN_OTHER_LEVELS), enabledTrackers);
            }
        }

        // On the preconfigured path, the list order follows the map's iteration order, and that is
        // also the order in which trackers receive every forwarded call.
        return enabledTrackers;
    }

    /**
     * This method is a help method for getEnabledTrackers method
     */
    private void addTracker(AppTracker appTracker, List<AppTracker> list) {
        // TrackerFactory can hand back null for a type. Dropping it here lets all the forwarding
        // loops call methods without their own null checks.
        if (appTracker != null) {
            list.add(appTracker);
        }
    }

    //--------------------------------------------------------------------------------------------
    // public Methods
    //--------------------------------------------------------------------------------------------
    public void init() {
        // Only writes a log line per enabled tracker; no method is called on the trackers
        // themselves.
        List<AppTracker> ubsTrackers = getEnabledTrackers();
        for (AppTracker appTracker : ubsTrackers) {
            logTrackerEvents(appTracker, "init");
        }
    }

    public void registerIntent(Intent intent) {
        List<AppTracker> ubsTrackers = getEnabledTrackers();
        for (AppTracker appTracker : ubsTrackers) {
            logTrackerEvents(appTracker, "registerIntent");
            // Exceptions are not caught here or in the other plain forwarding methods. A throwing
            // tracker therefore propagates to the caller, and the trackers after it in the list
            // are skipped for that call.
            appTracker.registerIntent(intent);
        }
    }

    public void registerActivityOnResume(Activity activity) {
        List<AppTracker> ubsTrackers = getEnabledTrackers();
        for (AppTracker appTracker : ubsTrackers) {
            logTrackerEvents(appTracker, "registerActivityOnResume");
            // Each tracker's exception is caught and logged under an "init is pending" label. This
            // way one tracker that fails does not stop the others from getting the callback, and
            // the exception does not reach the activity.
            try {
                appTracker.registerActivityOnResume(activity);
            } catch (Exception e) {
                logTrackerEvents(appTracker, "registerActivityOnResume hold as init is pending ::" + e.toString());
            }
        }
    }

    public void registerActivityOnPause(Activity activity) {
        List<AppTracker> ubsTrackers = getEnabledTrackers();
        for (AppTracker appTracker : ubsTrackers) {
            logTrackerEvents(appTracker, "registerActivityOnPause");
            // Uses the same per-tracker catch as registerActivityOnResume, so each tracker gets
            // the pause even if an earlier one throws.
            try {
                appTracker.registerActivityOnPause(activity);
            } catch (Exception e) {
                logTrackerEvents(appTracker, "registerActivityOnPause hold as init is pending::" + e.toString());
            }
        }
    }

    public String getTrackingId() {
        List<AppTracker> ubsTrackers = getEnabledTrackers();
        // Stays empty, and an empty string is returned, when no tracker is enabled.
        StringBuilder trackerInfos = new StringBuilder();
        for (AppTracker appTracker : ubsTrackers) {
            logTrackerEvents(appTracker, "getTrackingId");
            // Entries are joined with no separator. With two trackers the result reads like "pkg.A
            // : id1pkg.B : id2", so callers cannot reliably split it back apart.
            trackerInfos.append(appTracker.getClass().getName() + " : " + appTracker.getTrackingId());
        }
        return trackerInfos.toString();
    }

    public void sendBrowseEvent(String url) {
        List<AppTracker> ubsTrackers = getEnabledTrackers();
        for (AppTracker appTracker : ubsTrackers) {
            logTrackerEvents(appTracker, "sendBrowseEvent");
            appTracker.sendBrowseEvent(url);
        }
    }

    public void sendAddBetToBetSlipEvent(Object bet) {
        List<AppTracker> ubsTrackers = getEnabledTrackers();
        for (AppTracker appTracker : ubsTrackers) {
            logTrackerEvents(appTracker, "sendAddBetToBetSlipEvent");
            appTracker.sendAddBetToBetSlipEvent(bet);
        }
    }

    /**
     * The amount, currency, transaction ID and first-deposit flag are passed unchanged to every
     * tracker, with no validation at this level.
     */
    public void sendSuccessfulDepositEvent(double amount, String currency, String transactionID, boolean isFirstDeposit) {
        List<AppTracker> ubsTrackers = getEnabledTrackers();
        for (AppTracker appTracker : ubsTrackers) {
            logTrackerEvents(appTracker, "sendSuccessfulDepositEvent");
            appTracker.sendSuccessfulDepositEvent(amount, currency, transactionID, isFirstDeposit);
        }
    }

    public void sendRegistrationEvent(int method) {
        List<AppTracker> ubsTrackers = getEnabledTrackers();
        for (AppTracker appTracker : ubsTrackers) {
            logTrackerEvents(appTracker, "sendRegistrationEvent");
            appTracker.sendRegistrationEvent(method);
        }
    }

    public void sendBetConfirmationEvent(Object bet) {
        List<AppTracker> ubsTrackers = getEnabledTrackers();
        for (AppTracker appTracker : ubsTrackers) {
            logTrackerEvents(appTracker, "sendBetConfirmationEvent");
            appTracker.sendBetConfirmationEvent(bet);
        }
    }

    /**
     * Every enabled tracker receives the same ID.
     */
    public void setTrackingId(String trackingId) {
        List<AppTracker> ubsTrackers = getEnabledTrackers();
        for (AppTracker appTracker : ubsTrackers) {
            logTrackerEvents(appTracker, "setTrackingId");
            appTracker.setTrackingId(trackingId);
        }
    }

    /**
     * The token goes to every enabled tracker; unRegisterDeviceWithToken below mirrors this with
     * the same token.
     */
    public void registerDeviceWithToken(String gcmDeviceToken) {
        List<AppTracker> ubsTrackers = getEnabledTrackers();
        for (AppTracker appTracker : ubsTrackers) {
            logTrackerEvents(appTracker, "registerDeviceWithToken");
            appTracker.registerDeviceWithToken(gcmDeviceToken);
        }
    }

    public void unRegisterDeviceWithToken(String gcmDeviceToken) {
        List<AppTracker> ubsTrackers = getEnabledTrackers();
        for (AppTracker appTracker : ubsTrackers) {
            logTrackerEvents(appTracker, "unRegisterDeviceWithToken");
            appTracker.unRegisterDeviceWithToken(gcmDeviceToken);
        }
    }

    /**
     * The login flag is forwarded unchanged; each tracker decides how to store it as a tag.
     */
    public void setHasLoggedInTag(boolean hasLoginnedIn) {
        List<AppTracker> ubsTrackers = getEnabledTrackers();
        for (AppTracker appTracker : ubsTrackers) {
            logTrackerEvents(appTracker, "setHasLoggedInTag");
            appTracker.setHasLoggedInTag(hasLoginnedIn);
        }
    }

    /**
     * The parameter is typed as Object, so this class never inspects it; each tracker interprets
     * what it receives.
     */
    public void trackSuccessBetPlacement(Object betSlipBottomSheetFragment) {
        List<AppTracker> ubsTrackers = getEnabledTrackers();
        for (AppTracker appTracker : ubsTrackers) {
            logTrackerEvents(appTracker, "trackSuccessBetPlacement");
            appTracker.trackSuccessBetPlacement(betSlipBottomSheetFragment);
        }
    }

    public void trackUpdateState(String state) {
        List<AppTracker> ubsTrackers = getEnabledTrackers();
        for (AppTracker appTracker : ubsTrackers) {
            // The log label here is "update_state", not the method name, so log searches for this
            // call have to use that label.
            logTrackerEvents(appTracker, "update_state");
            appTracker.updateState(state);
        }
    }

    public void unRegister() {
        List<AppTracker> ubsTrackers = getEnabledTrackers();
        for (AppTracker appTracker : ubsTrackers) {
            // Logged as "unified_unregister" rather than the method name.
            logTrackerEvents(appTracker, "unified_unregister");
            appTracker.unRegister();
        }
    }

    /**
     * The time value is forwarded as-is, and its unit is whatever the trackers expect. The sibling
     * setLastBetOn tag methods below follow the same pattern.
     */
    public void setLastBetOnFootballTag(long time) {
        List<AppTracker> ubsTrackers = getEnabledTrackers();
        for (AppTracker appTracker : ubsTrackers) {
            logTrackerEvents(appTracker, "setLastBetOnFootballTag");
            appTracker.setLastBetOnFootballTag(time);
        }
    }

    public void setLastBetOnTennisTag(long time) {
        List<AppTracker> ubsTrackers = getEnabledTrackers();
        for (AppTracker appTracker : ubsTrackers) {
            logTrackerEvents(appTracker, "setLastBetOnTennisTag");
            appTracker.setLastBetOnTennisTag(time);
        }
    }

    public void setLastBetOnBasketballTag(long time) {
        List<AppTracker> ubsTrackers = getEnabledTrackers();
        for (AppTracker appTracker : ubsTrackers) {
            logTrackerEvents(appTracker, "setLastBetOnBasketballTag");
            appTracker.setLastBetOnBasketballTag(time);
        }
    }

    public void setLastBetOnVolleyballTag(long time) {
        List<AppTracker> ubsTrackers = getEnabledTrackers();
        for (AppTracker appTracker : ubsTrackers) {
            logTrackerEvents(appTracker, "setLastBetOnVolleyballTag");
            appTracker.setLastBetOnVolleyballTag(time);
        }
    }

    public void setLastBetOnOtherTag(long time) {
        List<AppTracker> ubsTrackers = getEnabledTrackers();
        for (AppTracker appTracker : ubsTrackers) {
            logTrackerEvents(appTracker, "setLastBetOnOtherTag");
            appTracker.setLastBetOnOtherTag(time);
        }
    }

    public void setLastSessionCloseBalanceTag(double sessionCloseBalance) {
        List<AppTracker> ubsTrackers = getEnabledTrackers();
        for (AppTracker appTracker : ubsTrackers) {
            logTrackerEvents(appTracker, "setLastSessionCloseBalanceTag");
            appTracker.setLastSessionCloseBalanceTag(sessionCloseBalance);
        }
    }

    /**
     * Forwarded unchanged to each tracker; this class places no range check on the ID.
     */
    public void setLastEventIDBackedTag(long eventId) {
        List<AppTracker> ubsTrackers = getEnabledTrackers();
        for (AppTracker appTracker : ubsTrackers) {
            logTrackerEvents(appTracker, "setLastEventIDBackedTag");
            appTracker.setLastEventIDBackedTag(eventId);
        }
    }

    public void setLastLoginDateTag(long time) {
        List<AppTracker> ubsTrackers = getEnabledTrackers();
        for (AppTracker appTracker : ubsTrackers) {
            logTrackerEvents(appTracker, "setLastLoginDateTag");
            appTracker.setLastLoginDateTag(time);
        }
    }

    public void setLastBetInPlayTag(boolean betInPlay) {
        List<AppTracker> ubsTrackers = getEnabledTrackers();
        for (AppTracker appTracker : ubsTrackers) {
            logTrackerEvents(appTracker, "setLastBetInPlayTag");
            appTracker.setLastBetInPlayTag(betInPlay);
        }
    }

    /**
     * The boxed Long arguments may be null and are passed through unchanged, so null handling is
     * left to each tracker.
     */
    public void trackLastBetLeague(Long defaultLeagueId, Long defaultSportId) {
        List<AppTracker> ubsTrackers = getEnabledTrackers();

        for (AppTracker appTracker : ubsTrackers) {
            logTrackerEvents(appTracker, "trackLastBetLeague");
            appTracker.trackLastBetLeague(defaultLeagueId, defaultSportId);
        }
    }

    public void setLastBetOnPremierLeagueTag(String premierLeagueBetId) {
        List<AppTracker> ubsTrackers = getEnabledTrackers();
        for (AppTracker appTracker : ubsTrackers) {
            logTrackerEvents(appTracker, "setLastBetOnPremierLeagueTag");
            appTracker.setLastBetOnPremierLeagueTag(premierLeagueBetId);
        }
    }

    public void setLastBetOnLeagueTag(Long league) {
        List<AppTracker> ubsTrackers = getEnabledTrackers();
        for (AppTracker appTracker : ubsTrackers) {
            logTrackerEvents(appTracker, "setLastBetOnLeagueTag");
            appTracker.setLastBetOnLeagueTag(league);
        }
    }

    /**
     * The same Bundle instance is handed to every tracker in turn, so a tracker that modifies it
     * affects what later trackers see.
     */
    public void sendMiniGameEvent(String eventName, Bundle eventAttributes) {
        List<AppTracker> ubsTrackers = getEnabledTrackers();
        for (AppTracker appTracker : ubsTrackers) {
            logTrackerEvents(appTracker, "sendMiniGameEvent");
            appTracker.sendMiniGameEvent(eventName, eventAttributes);
        }
    }

    /**
     * The game ID is forwarded unchanged; the roulette and slot methods below work the same way.
     */
    public void setLastBetOnBlackJackTag(long gamedId) {
        List<AppTracker> ubsTrackers = getEnabledTrackers();
        for (AppTracker appTracker : ubsTrackers) {
            logTrackerEvents(appTracker, "setLastBetOnBlackJackTag");
            appTracker.setLastBetOnBlackJackTag(gamedId);
        }
    }

    public void setLastBetOnRouletteTag(long gamedId) {
        List<AppTracker> ubsTrackers = getEnabledTrackers();
        for (AppTracker appTracker : ubsTrackers) {
            logTrackerEvents(appTracker, "setLastBetOnRouletteTag");
            appTracker.setLastBetOnRouletteTag(gamedId);
        }
    }

    public void setLastBetOnSlotTag(long gamedId) {
        List<AppTracker> ubsTrackers = getEnabledTrackers();
        for (AppTracker appTracker : ubsTrackers) {
            logTrackerEvents(appTracker, "setLastBetOnSlotTag");
            appTracker.setLastBetOnSlotTag(gamedId);
        }
    }

    public void sendOpenEvent() {
        List<AppTracker> ubsTrackers = getEnabledTrackers();
        for (AppTracker appTracker : ubsTrackers) {
            logTrackerEvents(appTracker, "sendOpenEvent");
            appTracker.sendOpenEvent();
        }
    }

    /**
     * The message ID is passed as received from the caller.
     */
    public void sendNotificationClickEvent(String messageId) {
        List<AppTracker> ubsTrackers = getEnabledTrackers();
        for (AppTracker appTracker : ubsTrackers) {
            logTrackerEvents(appTracker, "sendNotificationClickEvent");
            appTracker.sendNotificationClickEvent(messageId);
        }
    }

    public void setLastRegistrationDateTag(long time) {
        List<AppTracker> ubsTrackers = getEnabledTrackers();
        for (AppTracker appTracker : ubsTrackers) {
            logTrackerEvents(appTracker, "setLastRegistrationDateTag");
            appTracker.setLastRegistrationDateTag(time);
        }
    }

    /**
     * Tags each line with the tracker's runtime class name, so output from several trackers for
     * one call can be told apart.
     */
    private void logTrackerEvents(AppTracker tracker, String method) {
        Logger.i(Logger.Type.Tracker, tracker.getClass().getName() + " TrackerEvents : " + method);
    }

    /**
     * Synchronized, so two threads cannot both pass the flag check and report twice. Because the
     * instance is a singleton, locking on it covers the static flag as well.
     */
    public synchronized void registerCountryCode() {
        if (!isCountryEmpty) {
            // The flag is set only once trackers are enabled. If no tracker is enabled at this
            // moment, a later call tries again.
            List<AppTracker> trackers = getEnabledTrackers();
            if (trackers.isEmpty()) {
                return;
            }
            // The flag is set before the loop runs. If a tracker throws partway through, the
            // trackers after it will not be retried by later calls.
            isCountryEmpty = true;// report only once
            for (AppTracker tracker : trackers) {
                logTrackerEvents(tracker, "registerCountryCode");
                tracker.registerCountryCode();
            }
        }
    }

    /**
     * Forwards with no argument, so each tracker reads the current language itself.
     */
    public void updateLanguage() {
        List<AppTracker> ubsTrackers = getEnabledTrackers();
        for (AppTracker appTracker : ubsTrackers) {
            logTrackerEvents(appTracker, "updateLanguage");
            appTracker.updateLanguage();
        }
    }
}
