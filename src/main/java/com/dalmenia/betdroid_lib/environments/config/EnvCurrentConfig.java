/*
 * Holds the current environment config and the saved edited page that matches it, loading both on
 * first use. Loading takes the config from EnvironmentConfigManager, parses the edited data from
 * EnvPrefs, picks the page whose header name equals the config name and merges it into the config.
 * The apply methods later copy the same page into the app's dynamic config objects, and every
 * public method is synchronized on this instance and runs the load first.
 */
package com.dalmenia.betdroid_lib.environments.config;

import android.content.Context;

import com.dalmenia.betdroid_lib.environments.EnvPrefs;
import com.dalmenia.betdroid_lib.environments.config_holder.ConfigPageHolder;
import com.dalmenia.betdroid_lib.environments.config_holder.HoldersXml;
import com.dalmenia.betdroid_lib.environments.config_holder.ItemStringValue;
import com.dalmenia.betdroid_lib.initialize.loadtask.DynaconConfigInfo;
import com.dalmenia.betdroid_lib.initialize.loadtask.DynaconConfigInitInfo;

import java.util.List;

public class EnvCurrentConfig {

    private final Context mAppContext;

    private ConfigPageHolder<ItemStringValue> mSavedHolder = null;

    private EnvironmentConfigData mConfigData;

    private List<ConfigPageHolder<ItemStringValue>> mSavedHolders;

    public EnvCurrentConfig(Context context) {
        mAppContext = context;
    }

    private synchronized void loadCurrentConfigIfNeed() {
        // Loads once; after both fields are set, the cached config is returned even if the edited
        // data in EnvPrefs changes later.
        if((mConfigData == null) || (mSavedHolders == null)) {
            mConfigData = EnvironmentConfigManager.getCurrentEnvironmentConfig(mAppContext);

            String editedData = EnvPrefs.getEditedData(mAppContext);
            mSavedHolders = HoldersXml.parseQuiet(editedData);

            // The loop does not stop at a match, so with duplicate names the last matching page
            // wins; with no match mSavedHolder stays null and the apply methods do nothing.
            for (ConfigPageHolder<ItemStringValue> holder: mSavedHolders) {
                if (mConfigData.getName().equals(holder.Header.name.getValue())) {
                    mSavedHolder = holder;
                }
            }

            if (mSavedHolder != null) {
                // Merges the saved values into mConfigData itself, so every later
                // getEnvironmentConfig caller sees the edited partner id, GeoIP, GCM and GTM
                // values.
                EnvApply.applyToConfig(mSavedHolder, mConfigData);
            }

        }
    }

    public synchronized EnvironmentConfigData getEnvironmentConfig() {
        loadCurrentConfigIfNeed();
        return mConfigData;
    }

    public synchronized void applySavedEnvironmentData(DynaconConfigInfo configInfo) {
        loadCurrentConfigIfNeed();
        if (mSavedHolder != null) {
            EnvApply.applyToApp(mSavedHolder, configInfo);
        }
    }

    public synchronized void applySavedEnvironmentData(DynaconConfigInitInfo configInitInfo) {
        loadCurrentConfigIfNeed();
        if (mSavedHolder != null) {
            EnvApply.applyToApp(mSavedHolder, configInitInfo);
        }
    }

}
