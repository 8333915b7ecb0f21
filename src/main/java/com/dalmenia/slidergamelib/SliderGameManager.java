package com.dalmenia.slidergamelib;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Entry point of the slider game library: the catalogue of games it ships, the slider session of
 * the logged-in user and the game types the remote configuration allows.
 */
public final class SliderGameManager {

    /**
     * The games shipped with the library. The id is the game type used in the remote configuration
     * and in deep links; the tracker name names the game in tracking.
     */
    private enum Game {
        ROULETTE(1, "roulette"),
        BLACKJACK(2, "blackjack"),
        EURO_ROULETTE(3, "euro_roulette"),
        PERFECT_BLACKJACK_PRO(4, "perfect_blackjack_pro");

        final int id;
        final String trackerName;

        Game(int id, String trackerName) {
            this.id = id;
            this.trackerName = trackerName;
        }
    }

    private static SliderAuthorize sAuthorize;
    private static String sScreenName;
    private static String sLanguage = Locale.getDefault().getLanguage();
    /** Types allowed by the configuration; until updateGameTypes or login every shipped game. */
    private static int[] sAllowedGameTypes = getGameTypes();
    private static int sDefaultGameType = -1;
    private static int sCurrentGameType = -1;

    private SliderGameManager() {
    }

    /**
     * @return the type ids of every game the library ships
     */
    public static int[] getGameTypes() {
        final Game[] games = Game.values();
        final int[] types = new int[games.length];
        for (int i = 0; i < games.length; i++) {
            types[i] = games[i].id;
        }
        return types;
    }

    /**
     * @throws IllegalArgumentException for a type the library does not ship
     */
    public static String getGameTrackerName(int gameType) {
        return findGame(gameType).trackerName;
    }

    /**
     * Starts the slider session of a logged-in user.
     *
     * @throws IllegalStateException when the authorization lacks the token or the games endpoint
     */
    public static synchronized void login(SliderAuthorize authorize) {
        if (authorize == null || TextUtils.isEmpty(authorize.authToken) || TextUtils.isEmpty(authorize.baseUrl)) {
            throw new IllegalStateException("slider game authorization needs a token and a base url");
        }
        sAuthorize = authorize;
        sScreenName = authorize.screenName;
        if (!TextUtils.isEmpty(authorize.language)) {
            sLanguage = authorize.language;
        }
        updateGameTypes(authorize.gameTypes, authorize.defaultGameType);
    }

    public static synchronized void logout() {
        sAuthorize = null;
        sScreenName = null;
        sCurrentGameType = -1;
    }

    static synchronized boolean isLoggedIn() {
        return sAuthorize != null;
    }

    /**
     * Keeps the shipped games among supportedGameTypes. The default type is used when it is one of
     * them; otherwise the first supported game becomes the default.
     */
    public static synchronized void updateGameTypes(int[] supportedGameTypes, int defaultGameType) {
        int count = 0;
        final int[] allowed = new int[supportedGameTypes != null ? supportedGameTypes.length : 0];
        for (int i = 0; i < allowed.length; i++) {
            if (isShipped(supportedGameTypes[i])) {
                allowed[count++] = supportedGameTypes[i];
            }
        }
        sAllowedGameTypes = new int[count];
        System.arraycopy(allowed, 0, sAllowedGameTypes, 0, count);

        sDefaultGameType = isAllowed(defaultGameType) ? defaultGameType : (count > 0 ? sAllowedGameTypes[0] : -1);
        if (!isAllowed(sCurrentGameType)) {
            sCurrentGameType = -1;
        }
    }

    static synchronized boolean isAllowed(int gameType) {
        for (int type : sAllowedGameTypes) {
            if (type == gameType) {
                return true;
            }
        }
        return false;
    }

    static synchronized int getDefaultGameType() {
        return sDefaultGameType;
    }

    /**
     * @return the game last opened in the panel, or the default game when none was opened yet
     */
    public static synchronized int getCurrentGameType() {
        return sCurrentGameType != -1 ? sCurrentGameType : sDefaultGameType;
    }

    static synchronized void setCurrentGameType(int gameType) {
        sCurrentGameType = gameType;
    }

    public static synchronized void setScreenName(String screenName) {
        sScreenName = screenName;
    }

    public static synchronized void changeLocale(String language) {
        if (!TextUtils.isEmpty(language)) {
            sLanguage = language;
        }
    }

    private static boolean isShipped(int gameType) {
        for (Game game : Game.values()) {
            if (game.id == gameType) {
                return true;
            }
        }
        return false;
    }

    private static Game findGame(int gameType) {
        for (Game game : Game.values()) {
            if (game.id == gameType) {
                return game;
            }
        }
        throw new IllegalArgumentException("unknown slider game type " + gameType);
    }
}
