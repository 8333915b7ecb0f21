package com.dalmenia.betdroid_lib.settings;

import android.content.Context;

import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.favourites.UFSportsListMember;
import com.dalmenia.betdroid_lib.favourites.UserFavourites;
import com.dalmenia.betdroid_lib.settings.stakes.UserStakes;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's betting settings as the server keeps them: stakes, result notifications, how cash-out
 * value changes are accepted, whether the bet placement confirmation is skipped, and favourites.
 */
public class UserSettings {

    private final UserStakes userStakes;
    private final NotificationOptions notificationOptions;
    private int acceptAnyPayouts;
    private boolean skipBetPlacementConfirmation;
    private List<UFSportsListMember> userFavouritesList;

    /**
     * Empty settings, to be filled from a server answer.
     */
    public UserSettings() {
        userStakes = new UserStakes();
        notificationOptions = new NotificationOptions();
        userFavouritesList = new ArrayList<>();
    }

    /**
     * The settings as stored on this device, with the current favourites list.
     */
    public UserSettings(Context context) {
        userStakes = new UserStakes();
        userStakes.setDefaultStake(Prefs.getDefaultUserStake(context));
        String[] predefinedStakes = new String[UserStakes.PREDEFINED_STAKES_COUNT];
        for (int i = 0; i < predefinedStakes.length; i++) {
            predefinedStakes[i] = Prefs.getPredefinedUserStake(context, i);
        }
        userStakes.setPredefinedStakesAsStrings(predefinedStakes);
        notificationOptions = new NotificationOptions(Prefs.isSMSNotificationChecked(context),
                Prefs.isEmailNotificationChecked(context), Prefs.isPushNotificationChecked(context));
        acceptAnyPayouts = Prefs.getPayoutAcceptAnyChanges(context);
        skipBetPlacementConfirmation = Prefs.isSkipBetPlacementConfirmation(context);
        userFavouritesList = UserFavourites.getListCopy();
    }

    public UserStakes getUserStakes() {
        return userStakes;
    }

    public NotificationOptions getNotificationOptions() {
        return notificationOptions;
    }

    /**
     * The cash-out acceptance mode: 2 accepts any change of the payout value, other values only a
     * higher one.
     */
    public int isAcceptAnyPayouts() {
        return acceptAnyPayouts;
    }

    public void setAcceptAnyPayouts(int acceptAnyPayouts) {
        this.acceptAnyPayouts = acceptAnyPayouts;
    }

    public boolean skipBetPlacementOptions() {
        return skipBetPlacementConfirmation;
    }

    public void setSkipBetPlacementConfirmation(boolean skipBetPlacementConfirmation) {
        this.skipBetPlacementConfirmation = skipBetPlacementConfirmation;
    }

    public List<UFSportsListMember> getUserFavouritesList() {
        return userFavouritesList;
    }

    public void setUserFavouritesList(List<UFSportsListMember> userFavouritesList) {
        this.userFavouritesList = userFavouritesList;
    }
}
