/*
 * Declares the calls the app makes on a CRM tracker. They cover intent and activity lifecycle
 * hooks, push token registration and the tracking id, and one-off events such as deposits,
 * registrations, bets and mini games. The "set...Tag" calls record the latest value of a customer
 * attribute.
 */
package com.dalmenia.betdroid_lib.tracking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * A CRM tracker that {@link TrackerHandler} feeds with app, account and betting events. Tags
 * ("set...Tag") describe the customer; the other methods report events.
 */
public interface AppTracker {

    void registerIntent(Intent intent);

    void registerActivityOnResume(Activity activity);

    void registerActivityOnPause(Activity activity);

    /**
     * Returns the value last given to setTrackingId in the shown implementation, which sends it
     * with every later event.
     */
    String getTrackingId();

    void sendBrowseEvent(String url);

    /**
     * Bets arrive as Object, so each implementation decides their encoding; the shown one
     * serialises them with Gson.
     */
    void sendAddBetToBetSlipEvent(Object bet);

    void sendSuccessfulDepositEvent(double amount, String currency, String transactionID, boolean isFirstDeposit);

    void sendRegistrationEvent(int method);

    void sendBetConfirmationEvent(Object bet);

    void setTrackingId(String trackingId);

    void registerDeviceWithToken(String gcmDeviceToken);

    void unRegisterDeviceWithToken(String gcmDeviceToken);

    void setHasLoggedInTag(boolean hasLoggedIn);

    void trackSuccessBetPlacement(Object betPlacement);

    void updateState(String state);

    void unRegister();

    void setLastBetOnFootballTag(long time);

    void setLastBetOnTennisTag(long time);

    void setLastBetOnBasketballTag(long time);

    void setLastBetOnVolleyballTag(long time);

    void setLastBetOnOtherTag(long time);

    void setLastSessionCloseBalanceTag(double sessionCloseBalance);

    void setLastEventIDBackedTag(long eventId);

    void setLastLoginDateTag(long time);

    void setLastBetInPlayTag(boolean betInPlay);

    /**
     * Ids are boxed, so either may be null; the shown implementation sends a null as JSON null.
     */
    void trackLastBetLeague(Long defaultLeagueId, Long defaultSportId);

    void setLastBetOnPremierLeagueTag(String premierLeagueBetId);

    void setLastBetOnLeagueTag(Long league);

    void sendMiniGameEvent(String eventName, Bundle eventAttributes);

    void setLastBetOnBlackJackTag(long gameId);

    void setLastBetOnRouletteTag(long gameId);

    void setLastBetOnSlotTag(long gameId);

    void sendOpenEvent();

    void sendNotificationClickEvent(String messageId);

    void setLastRegistrationDateTag(long time);

    void registerCountryCode();

    void updateLanguage();
}
