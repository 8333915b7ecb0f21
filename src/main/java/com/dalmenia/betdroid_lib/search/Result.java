package com.dalmenia.betdroid_lib.search;

/**
 * One option (selection) of a game, with its odds in the three formats.
 */
public class Result {

    /**
     * The fixed data of an option, built with InfoBuilder.
     */
    public static class Info {
        private final long id;
        private final String name;
        private final String shortName;
        private final String signature;
        private final boolean online;
        private final String euOdds;
        private final String ukOdds;
        private final String usOdds;

        private Info(InfoBuilder builder) {
            id = builder.id;
            name = builder.name;
            shortName = builder.shortName;
            signature = builder.signature;
            online = builder.online;
            euOdds = builder.euOdds;
            ukOdds = builder.ukOdds;
            usOdds = builder.usOdds;
        }
    }

    /**
     * Collects the option fields; fields never set keep their defaults (online false, texts null).
     */
    public static class InfoBuilder {
        private long id;
        private String name;
        private String shortName;
        private String signature;
        private boolean online;
        private String euOdds;
        private String ukOdds;
        private String usOdds;

        public InfoBuilder id(long id) {
            this.id = id;
            return this;
        }

        public InfoBuilder name(String name) {
            this.name = name;
            return this;
        }

        public InfoBuilder shortName(String shortName) {
            this.shortName = shortName;
            return this;
        }

        public InfoBuilder signature(String signature) {
            this.signature = signature;
            return this;
        }

        public InfoBuilder online(boolean online) {
            this.online = online;
            return this;
        }

        public InfoBuilder euOdds(String euOdds) {
            this.euOdds = euOdds;
            return this;
        }

        public InfoBuilder ukOdds(String ukOdds) {
            this.ukOdds = ukOdds;
            return this;
        }

        public InfoBuilder usOdds(String usOdds) {
            this.usOdds = usOdds;
            return this;
        }

        public Info build() {
            return new Info(this);
        }
    }

    private final Info mInfo;
    private final Game mGame;

    public Result(Info info, Game game) {
        mInfo = info;
        mGame = game;
    }

    public boolean isOnline() {
        return mInfo.online;
    }

    /**
     * A result can be bet on while both the option and its game are online.
     */
    public boolean isEnabled() {
        return mInfo.online && (mGame == null || mGame.isOnline());
    }

    /**
     * Decimal odds; 0 when the option carries no (or no numeric) decimal odds.
     */
    public double getOdds() {
        if (mInfo.euOdds == null) {
            return 0;
        }
        try {
            return Double.parseDouble(mInfo.euOdds);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
