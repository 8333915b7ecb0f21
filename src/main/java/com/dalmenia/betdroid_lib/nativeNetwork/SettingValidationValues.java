package com.dalmenia.betdroid_lib.nativeNetwork;

import java.util.HashMap;

/**
 * Numeric limits for the VIP Preferred enrollment fields, keyed by the server setting name (for
 * example "MobilePXPVipPrefered.AccountNumberMinlength"). Shared by the whole process.
 */
public class SettingValidationValues {

    public static final HashMap<String, Integer> settingValidationValuesMap = new HashMap<>();
}
