/*
 * Keeps environment settings in the private "env_prefs" SharedPreferences: the selected
 * environment name, per-feature boolean flags, edited environment data, a global environment name
 * and a mock settings-icon flag. Writes use commit, so they complete synchronously. The readers
 * catch exceptions and return null or the caller's default. While the application state is
 * invalid, saveGlobalEnvName holds its name in the static environmentName until updateEnvKeys
 * writes it.
 */
package com.dalmenia.betdroid_lib.environments;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.environments.config.ConfigTemplates;
import com.dalmenia.betdroid_lib.util.Tuple;
import com.dalmenia.common_lib.Logger;

import java.util.List;

public class EnvPrefs {
    private static final String ENV_NAME = "environment_name";
    private static final String GLOBAL_ENV_NAME = "envName";
    private static final String ENV_EDITED_DATA = "environment_edited_data_v2";
    private static final String MOCK_ENV_SETTINGS_ICON = "mockEnvSettingsIcon";

    public static SharedPreferences prefs(Context context){
        return context.getSharedPreferences("env_prefs", Context.MODE_PRIVATE);
    }

    // saves the name now if the application state is valid, otherwise keeps it until updateEnvKeys()
    public static void saveGlobalEnvName(Context context,String envName){
        if (BetdroidApplication.instance().isValidSate()) {
            Logger.e(GLOBAL_ENV_NAME, "EnvPrefs.setEnvGlobaleNAme " + envName);
            SharedPreferences.Editor edit = prefs(context).edit();
            // A null name writes nothing and leaves any stored name in place, unlike
            // setCurrentEnv, which removes its key.
            if (envName != null) {
                edit.putString(GLOBAL_ENV_NAME, envName);
                edit.commit();
            }
        } else {
            // Only the latest held name is kept; a later call overwrites it.
            environmentName = envName;
        }
    }

    public static void setCurrentEnv(Context context, String envName, List<Tuple.AB<String,Boolean>> enableFeatures){
        Logger.e("way01","EnvPrefs.setCurrentEnv " + envName);
        SharedPreferences.Editor edit = prefs(context).edit();
        if (envName != null) {
            edit.putString(ENV_NAME, envName);
        } else {
            // Removing the key makes getCurrentEnvName return null again.
            edit.remove(ENV_NAME);
            Logger.e("way01","EnvPrefs.setCurrentEnv null");
        }
        // Each flag is written under its own key in the same file and committed in one edit with
        // the name; a null list throws before commit.
        for (Tuple.AB<String,Boolean> pair : enableFeatures){
            edit.putBoolean(pair.a, pair.b);
        }
        edit.commit();
    }

    public static boolean isConfigItemEnabled(Context context, ConfigTemplates.StringItemOptional item, boolean defaultValue) {
        boolean res = defaultValue;
        try {
            SharedPreferences prefs = prefs(context);
            // Reads the boolean stored under item.getFullName(); a missing key or any exception
            // yields defaultValue.
            res = prefs.getBoolean(item.getFullName(), defaultValue);
        } catch (Exception e){
            // skip exception
        }

        return res;
    }
    private static String getPackageName(Context context) {
        String pkg = "";
        try {
           pkg = context.getApplicationInfo().packageName;
        } catch (Exception e) {

        }
        // An empty string is returned if the application info cannot be read.
        return pkg;
    }

    public static String getCurrentEnvName(Context context) {
        String res = null;
        try {
            res = prefs(context).getString(ENV_NAME, null);
            Logger.e("way01","EnvPrefs.getCurrentEnvName " + res);
        } catch (Exception e){

        }
        return res;
    }

    public static void setEditedData(Context context, String editedEnvData) {
        Logger.e("way01","EnvPrefs.setEditedData " + editedEnvData);
        if(editedEnvData!=null) {
            prefs(context).edit().putString(ENV_EDITED_DATA,editedEnvData).commit();
        }else{
            // Removing the key makes getEditedData return null.
            prefs(context).edit().remove(ENV_EDITED_DATA).commit();
            Logger.e("way01","EnvPrefs.setEditedData null");
        }
    }

    @Nullable
    public static String getEditedData(Context context) {
        String res = null;
        try {
            res = prefs(context).getString(ENV_EDITED_DATA, null);
            Logger.e("way01","EnvPrefs.getEditedData " + res);
        } catch (Exception e){

        }

        return res;
    }

    private static String environmentName;
    // saves the environment name kept by saveGlobalEnvName() and clears it
    public static void updateEnvKeys() {
        String name = environmentName;
        // Cleared before the call, so if the state is still invalid, saveGlobalEnvName stores the
        // name again rather than losing it.
        environmentName = null;
        EnvPrefs.saveGlobalEnvName(BetdroidApplication.instance(), name);
    }

    public static void setMockEnvSettingsIcon(Context context, boolean mockEnvSettingsIcon) {
        prefs(context).edit().putBoolean(MOCK_ENV_SETTINGS_ICON, mockEnvSettingsIcon).commit();
    }

    public static boolean getMockEnvSettingsIcon(Context context) {
        // Returns false when the flag was never set.
        return prefs(context).getBoolean(MOCK_ENV_SETTINGS_ICON, false);
    }
}
