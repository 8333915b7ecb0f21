/*
 * Applies a language change reported by the web page to the native side. messageFromWeb accepts
 * only LanguageUpdated events and takes the language from routeValue, or from newLanguage when
 * routeValue is absent. The value is stored as the web language preference and the activity's
 * locale is updated. The trackers and slider game are then given LocaleHelper's current language,
 * and site-core data is refetched on a background thread.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.pos.PosManager;
import com.dalmenia.betdroid_lib.tracking.TrackerHandler;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.util.BwinLanguage;
import com.dalmenia.betdroid_lib.util.LocaleHelper;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.common_lib.Logger;
import com.dalmenia.slidergamelib.SliderGameManager;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import org.json.JSONObject;

/**
 * This is a Web Container Interface handler for language switch. (LanguageUpdated)
 *
 */

public class LanguageSwitchHandler extends WebContainerInterface {

    private static final String TAG = LanguageSwitchHandler.class.getSimpleName();
    /**
     * Event name that messageFromWeb accepts, compared case-insensitively.
     */
    private static final String LANGUAGE_SWITCH_EVENT = "LanguageUpdated";
    private static final String NEW_LANGUAGE = "newLanguage";
    /**
     * Checked first: when present, it overrides NEW_LANGUAGE even if both keys are sent.
     */
    private static final String ROUTE_VALUE = "routeValue";
    /**
     * Context for Prefs and the target of the locale update.
     */
    private HomeActivity mHomeActivity = null;

    public LanguageSwitchHandler(HomeActivity homeActivity) {
        super();
        mHomeActivity = homeActivity;
    }

    @Override
    public void messageFromWeb(JSONObject json) {
        // Messages with any other event name are ignored.
        if(isLanguageSwitchEvent(json)) {
            // language switch event happened and need to process it for the native SDK/module
            try {                
                JSONObject params = json.getJSONObject("parameters");
                String language = null;
                if (params.has(ROUTE_VALUE)) {
                    language = params.getString(ROUTE_VALUE);
                } else {
                    // If neither key exists, getString throws and the catch below ends handling
                    // without any change.
                    language = params.getString(NEW_LANGUAGE);
                }
                // An empty language leaves preferences, locale, trackers and site-core data
                // untouched.
                if (!StringHelper.isEmptyString(language)) {
                    Prefs.setWebLangPref(mHomeActivity, language);
                    // The preference is written before the locale update. Later steps read the
                    // language back through LocaleHelper rather than using the raw string.
                    BwinLanguage.updateLocale(mHomeActivity);
                    Logger.e("Applanguage" , "LangauageSwitchHAndler after processing mweb ccb:::" +LocaleHelper.getCurrentLanguage());
                    TrackerHandler.getInstance().updateLanguage();
                    SliderGameManager.changeLocale(LocaleHelper.getCurrentLanguage());
                    // Site-core data is fetched on a new thread and stored on the application when
                    // it finishes. messageFromWeb returns without waiting.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            BetdroidApplication.instance().setSiteCoreData(PosManager.instance().getSiteCoreData());
                        }
                    }).start();
                }

            } catch (Exception e) {
                // Missing parameters and errors from any step end up here, so steps after the
                // failing one are skipped.
                e.printStackTrace();
            }
        }        
    }

    /**
     * Method to check if received event is Language Switch event
     *
     * @param json - JSONObject from m-web to check is it valid or not
     * @return - true or false depends on result 
     */
    private boolean isLanguageSwitchEvent(JSONObject json) {
        try {
            String eventName = json.getString("eventName");
            return eventName.equalsIgnoreCase(LANGUAGE_SWITCH_EVENT);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean isValidCCB(String validCCB) {
        // Returns false for every input.
        return false;
    }

}
