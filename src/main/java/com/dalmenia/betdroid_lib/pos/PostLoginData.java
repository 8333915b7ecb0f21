package com.dalmenia.betdroid_lib.pos;

import com.dalmenia.betdroid_lib.freebet.FreeBet;
import com.dalmenia.betdroid_lib.settings.UserSettings;

import java.util.List;

/**
 * Everything the post-login batch request returns, read by PosManager.getAuthorizeData.
 */
public class PostLoginData {

    public final UserSettings userSettings;
    /**
     * The reference is final, but the object is not: its tax rate is zeroed in place for users
     * who are not shown tax.
     */
    public final ConfigSettingsData configSettings;
    public final boolean isAllowedEarlyPayout;
    public final List<FreeBet> freeBetList;
    public final boolean isBetProtectorEnabled;
    public final boolean isBetProtectorEnabledForFreeBet;
    public final List<TermsAndConditionData> termsAndConditions;

    public PostLoginData(UserSettings userSettings, ConfigSettingsData configSettings, boolean isAllowedEarlyPayout,
                         List<FreeBet> freeBetList, boolean isBetProtectorEnabled,
                         boolean isBetProtectorEnabledForFreeBet, List<TermsAndConditionData> termsAndConditions) {
        this.userSettings = userSettings;
        this.configSettings = configSettings;
        this.isAllowedEarlyPayout = isAllowedEarlyPayout;
        this.freeBetList = freeBetList;
        this.isBetProtectorEnabled = isBetProtectorEnabled;
        this.isBetProtectorEnabledForFreeBet = isBetProtectorEnabledForFreeBet;
        this.termsAndConditions = termsAndConditions;
    }
}
