/*
 * Keeps the user's betting settings in shared preferences in step with the server and with in-app
 * observers. One preference listener watches a fixed set of keys. On each change it notifies the
 * observers registered for that key and sends a full BettingSettings snapshot to PosManager in the
 * background. On login, the server config sets the static minimum stake, user settings are
 * filtered against that stake and written to preferences, and a periodic task keeps fetching them
 * again; while logged out, the app config supplies the minimum stake. Terms-and-conditions records
 * from the login are kept for lookup by type.
 */
package com.dalmenia.betdroid_lib.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.dalmenia.betdroid_lib.AppState;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.data.InfoType;
import com.dalmenia.betdroid_lib.data.background_job.FavoritesOverviewBackgroundJob;
import com.dalmenia.betdroid_lib.favourites.UFSportsListMember;
import com.dalmenia.betdroid_lib.favourites.UserFavourites;
import com.dalmenia.betdroid_lib.initialize.loadtask.PeriodicalUpdateTaskHelper;
import com.dalmenia.betdroid_lib.initialize.loadtask.UserSettingsInfo;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.login.AuthorizeData;
import com.dalmenia.betdroid_lib.pos.ConfigSettingsData;
import com.dalmenia.betdroid_lib.pos.PosManager;
import com.dalmenia.betdroid_lib.pos.TermsAndConditionData;
import com.dalmenia.betdroid_lib.settings.stakes.StakesQualifier;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.util.Empty;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.common_lib.AsyncTaskCoroutine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SettingsManager implements Constants, Empty, AppConfig.ConfigListener {
    /**
     * Only changes to these keys reach registered observers and start a server sync, and observers
     * can only be added or removed for these keys; the set is wrapped unmodifiable in the static
     * block, so it cannot change afterwards.
     */
    private static final Set<String> BPOS_SETTINGS_KEYS;

    static {
        Set<String> settings = new HashSet<String>();
        settings.add("default_stake_value");
        settings.add("odds_changes_acceptance");
        settings.add("menu_settings_accept_any_odds_confirm");
        settings.add("menu_settings_accept_higher_odds_confirm");
        settings.add("menu_settings_notification_email");
        settings.add("menu_settings_notification_sms");
        settings.add("settings_oddisplay");
        settings.add("isPayoutAcceptAnyChanges_v2");
        settings.add("isPayoutWithShowingConfirmPage");
        settings.add("hide_options_message");
        settings.add("editStake1Pref");
        settings.add("editStake2Pref");
        settings.add("editStake3Pref");
        settings.add("editStake4Pref");
        settings.add("editStake5Pref");
        BPOS_SETTINGS_KEYS = Collections.unmodifiableSet(settings);
    }

    /**
     * Static, so getCurrentMinStake works without an instance; it stays 0.0 until onConfigObtained
     * or a login's config sets it, and it bounds the stakes this class writes.
     */
    private static double sCurrentMinStake;

    public interface SettingsChangedListener {
        void onSettingsValueChanged(String prefsKeyName);
    }

    /**
     * Kept in a field because SharedPreferences holds registered change listeners only weakly; a
     * listener with no other reference could be garbage-collected and stop firing.
     */
    private final SharedPreferenceChangeListener mPreferenceListener = new SharedPreferenceChangeListener();
    /**
     * Observer sets per preference key; because each set is a HashSet, registering the same
     * listener twice for one key still gives one callback.
     */
    private Map<String, Set<SettingsChangedListener>> mListenersMap = new HashMap<String, Set<SettingsChangedListener>>();

    private class SharedPreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
        @UiThread
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Unwatched keys are ignored entirely: no callbacks and no server call.
            if (!BPOS_SETTINGS_KEYS.contains(key)) {
                return;
            }

            // Tracking gets the value read again through Prefs, not taken from the changed key
            // itself.
            if ("hide_options_message".equals(key)) {
                Tracker.handleSkipBetplacementConfirmationParameterChange(mApplicationContext, Prefs.isSkipBetPlacementConfirmation(mApplicationContext));
            }

            Set<SettingsChangedListener> listeners = mListenersMap.get(key);
            if (listeners != null) {
                for (SettingsChangedListener listener : listeners) {
                    listener.onSettingsValueChanged(key);
                }
            }

            // Send the updated betting settings through PosManager in the background
            new AsyncTaskCoroutine<BettingSettings, Boolean>() {
                @Override
                protected Boolean doInBackground(final BettingSettings... settings) {
                    // settings[0] is the snapshot passed to execute below; it is built from the
                    // current preferences on the calling thread, so a change to one key sends
                    // every betting setting.
                    return PosManager.instance().setUserSettings(settings[0]);
                }
            }.execute(new BettingSettings(mApplicationContext));
        }
    }

    private List<TermsAndConditionData> mTacDataList = new ArrayList<TermsAndConditionData>();

    private final Context mApplicationContext;

    public SettingsManager(@NonNull BetdroidApplication app, @NonNull AppConfig appConfig) {
        mApplicationContext = app.getApplicationContext();
        // Registering here lets onConfigObtained update the logged-out minimum stake whenever
        // config arrives.
        appConfig.addConfigListener(this);

        double defaultStake = StringHelper.safeConvertToDouble(Prefs.getDefaultUserStake(mApplicationContext));
        // Resets an out-of-range stored default stake to the built-in default. Example: with a
        // minimum of 1.0, a stored "0.5" gives 0.5 < 1.0 and is replaced; if no minimum has been
        // set yet (0.0), only negative values or values above 9999999.99 are replaced.
        if (defaultStake < sCurrentMinStake || defaultStake > 9999999.99) {
            Prefs.setDefaultUserStake(mApplicationContext, Prefs.getDefaultStake());
        }

        // Registered after the stake check, so that reset is written before the listener is
        // attached.
        Prefs.getDefaultSharedPreferences(mApplicationContext).registerOnSharedPreferenceChangeListener(mPreferenceListener);
    }

    @UiThread
    public void onLoggedIn(@NonNull AuthorizeData authorizeData, boolean accepted) {
        // Config is saved first because saveUserSettings filters stakes against the minimum it
        // sets; the login's terms list then replaces any earlier one.
        saveConfigSettings(authorizeData.getConfigSettings());
        saveUserSettings(authorizeData.getUserSettings());
        startUserSettingsUpdateTask();
        mTacDataList = authorizeData.getTacList();
    }

    public static double getCurrentMinStake() {
        return sCurrentMinStake;
    }

    private void saveConfigSettings(@Nullable ConfigSettingsData settings) {
        // A login without config data keeps the earlier minimum stake, which may come from the app
        // config.
        if (settings == null) {
            return;
        }
        sCurrentMinStake = settings.getMinimumStake();
    }

    private void saveUserSettings(@NonNull UserSettings userSettings) {
        String[] predefinedStakes = userSettings.getUserStakes().getPredefinedStakesAsStrings();
        // Predefined stakes are stored only when exactly five arrive, one per slot index 0 to 4;
        // any other count leaves every stored slot unchanged.
        if (predefinedStakes != null && predefinedStakes.length == 5) {
            for (int i = 0; i < 5; i++) {
                // Each server value goes through StakesQualifier with the current minimum stake
                // before it is stored.
                String filtredStake = StakesQualifier.getFiltratedValueOf(predefinedStakes[i], sCurrentMinStake);
                Prefs.setPredefinedUserStake(mApplicationContext, filtredStake, i);
            }
        }

        String filtredDefaultStake = StakesQualifier.getFiltratedValueOf(userSettings.getUserStakes().getDefaultStakeAsString(), sCurrentMinStake);
        Prefs.setDefaultUserStake(mApplicationContext, filtredDefaultStake);

        Prefs.setPayoutAcceptAnyChanges(mApplicationContext, userSettings.isAcceptAnyPayouts());
        Prefs.setSkipBetPlacementConfirmation(mApplicationContext, userSettings.skipBetPlacementOptions());
        Prefs.setEmailNotificationChecked(mApplicationContext, userSettings.getNotificationOptions().isEmailEnabled());
        Prefs.setSMSNotificationChecked(mApplicationContext, userSettings.getNotificationOptions().isSMSEnabled());

        // The favourites list is replaced as a whole, and observers are then told it changed.
        UserFavourites.setList(userSettings.getUserFavouritesList());
        UserFavourites.onFavouritesListChanged();
    }

    private void startUserSettingsUpdateTask() {
        // Starts only when no favourites-list task is running, so repeated logins do not stack
        // periodic tasks.
        if (!PeriodicalUpdateTaskHelper.getInstance().isPeriodicalUpdateTaskActive(InfoType.favorites_list)) {
            PeriodicalUpdateTaskHelper.getInstance().startPeriodicalUpdateTask(InfoType.favorites_list, new PeriodicalUpdateTaskHelper.FetchInfoTask() {
                @Override
                public void run() {
                    // Skipped while no activity is active, so nothing is fetched in the
                    // background; onFinishLoad is not called in that case either.
                    if (AppState.appHasActiveActivity.get()) {
                        onPreStartLoad();
                        getBackgroundJob().doUpdate();

                        // After a successful fetch that has data, the favourites overview for the
                        // fetched list is loaded in the same pass.
                        if (!getBackgroundJob().hasError()) {
                            UserSettingsInfo userSettings = (UserSettingsInfo) getBackgroundJob().getInfo();
                            if (userSettings != null && userSettings.hasData()) {
                                List<UFSportsListMember> userFavouritesList = userSettings.getUserSettings().getUserFavouritesList();
                                FavoritesOverviewBackgroundJob favoritesOverviewBgJob = new FavoritesOverviewBackgroundJob(userFavouritesList);
                                favoritesOverviewBgJob.doUpdate();
                            }
                        }

                        onFinishLoad();
                    }
                }

                @Override
                protected void onFinishLoadUIThread() {
                    // Applies the fetched settings through the application's current
                    // SettingsManager, filtered against the minimum stake at that moment; a failed
                    // or empty fetch leaves the stored settings as they are.
                    if (!getBackgroundJob().hasError()) {
                        UserSettingsInfo favorites = (UserSettingsInfo) getBackgroundJob().getInfo();
                        if (favorites != null && favorites.hasData()) {
                            BetdroidApplication.instance().getSettingsManager().saveUserSettings(favorites.getUserSettings());
                        }
                    }
                }
            });
        }
    }

    private void stopUserSettingsUpdateTask() {
        if (PeriodicalUpdateTaskHelper.getInstance().isPeriodicalUpdateTaskActive(InfoType.favorites_list)) {
            PeriodicalUpdateTaskHelper.getInstance().stopPeriodicalUpdateTask(InfoType.favorites_list);
        }
    }

    public void onLogout() {
    }

    @Override
    public void onConfigObtained(AppConfig config) {
        // While logged in, the minimum stake comes from the login config, so app config updates do
        // not override it.
        if (!Authorize.instance().isLoggedIn()) {
            sCurrentMinStake = config.getBetSlipConfig().getMinStakePerSingle();
        }
    }

    /**
     * Keys outside BPOS_SETTINGS_KEYS are dropped, since the preference listener never dispatches
     * them; a key's set is created on its first registration.
     */
    public void addSettingsChangedListener(String key, SettingsChangedListener listener) {
        if (!BPOS_SETTINGS_KEYS.contains(key)) {
            return;
        }
        Set<SettingsChangedListener> listeners = mListenersMap.get(key);
        if (listeners != null) {
            listeners.add(listener);
        } else {
            listeners = new HashSet<SettingsChangedListener>();
            listeners.add(listener);
            mListenersMap.put(key, listeners);
        }
    }

    public void removeSettingChangedListener(String key, SettingsChangedListener listener) {
        if (!BPOS_SETTINGS_KEYS.contains(key)) {
            return;
        }
        // Removing from an unknown key does nothing; a set that becomes empty stays in the map.
        Set<SettingsChangedListener> listeners = mListenersMap.get(key);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Linear search over the list from the last login; the first record of this type decides, and
     * no match returns false, as happens before any login when the list is empty.
     */
    public boolean isTACAccepted(String tacType) {
        for (TermsAndConditionData tac : mTacDataList) {
            if (tac.getType().equals(tacType)) {
                return tac.isAccepted();
            }
        }
        return false;
    }

    /**
     * Marks every record of this type as accepted, in memory only; an unknown type changes
     * nothing.
     */
    public void setTACAccepted(String tacType) {
        for (TermsAndConditionData tac : mTacDataList) {
            if (tac.getType().equals(tacType)) {
                tac.setAccepted(true);
            }
        }
    }

    /**
     * Returns the first record of this type, or null when none matches.
     */
    public TermsAndConditionData getTACData(String tacType) {
        for (TermsAndConditionData tac : mTacDataList) {
            if (tac.getType().equals(tacType)) {
                return tac;
            }
        }
        return null;
    }
}
