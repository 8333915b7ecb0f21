/*
 * Immutable bundle of session values for the slider games, filled through Builder and fixed once
 * build() runs. The fields are package-private and final with no getters, so only code in this
 * package reads them. Unset text values stay null and an unset default game type stays 0.
 */
package com.dalmenia.slidergamelib;

/**
 * Session data of a logged-in user that the slider games need. Built with {@link Builder} and
 * handed to {@link SliderGameManager#login(SliderAuthorize)}.
 */
public final class SliderAuthorize {

    final String accountName;
    final String screenName;
    final String currencyCode;
    final String countryCode;
    final String ipCountryCode;
    final String authToken;
    final String nameIdentifier;
    final String brand;
    final int[] gameTypes;
    final int defaultGameType;
    final String language;
    final String ipAddress;
    final String baseUrl;

    /**
     * Reads the builder's fields once; calls on the builder after build() do not reach this
     * instance.
     */
    private SliderAuthorize(Builder builder) {
        accountName = builder.accountName;
        screenName = builder.screenName;
        currencyCode = builder.currencyCode;
        countryCode = builder.countryCode;
        ipCountryCode = builder.ipCountryCode;
        authToken = builder.authToken;
        nameIdentifier = builder.nameIdentifier;
        brand = builder.brand;
        // The array is cloned so later changes to the caller's array cannot alter this instance,
        // and a null array becomes an empty one, so readers of gameTypes need no null check.
        gameTypes = builder.gameTypes != null ? builder.gameTypes.clone() : new int[0];
        defaultGameType = builder.defaultGameType;
        language = builder.language;
        ipAddress = builder.ipAddress;
        baseUrl = builder.baseUrl;
    }

    public static final class Builder {
        private String accountName;
        private String screenName;
        private String currencyCode;
        private String countryCode;
        private String ipCountryCode;
        private String authToken;
        private String nameIdentifier;
        private String brand;
        /**
         * Stays null unless gameTypes() is called; build() then turns it into an empty array.
         */
        private int[] gameTypes;
        private int defaultGameType;
        private String language;
        private String ipAddress;
        private String baseUrl;

        public Builder accountName(String accountName) {
            this.accountName = accountName;
            return this;
        }

        public Builder screenName(String screenName) {
            this.screenName = screenName;
            return this;
        }

        public Builder currencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
            return this;
        }

        public Builder countryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public Builder ipCountryCode(String ipCountryCode) {
            this.ipCountryCode = ipCountryCode;
            return this;
        }

        public Builder authToken(String authToken) {
            this.authToken = authToken;
            return this;
        }

        public Builder nameIdentifier(String nameIdentifier) {
            this.nameIdentifier = nameIdentifier;
            return this;
        }

        public Builder brand(String brand) {
            this.brand = brand;
            return this;
        }

        /**
         * Keeps the caller's array itself, not a copy; changes made to it before build() are
         * picked up, changes after it are not.
         */
        public Builder gameTypes(int[] gameTypes) {
            this.gameTypes = gameTypes;
            return this;
        }

        /**
         * No range check: any int is accepted and is not checked against gameTypes.
         */
        public Builder defaultGameType(int defaultGameType) {
            this.defaultGameType = defaultGameType;
            return this;
        }

        public Builder language(String language) {
            this.language = language;
            return this;
        }

        public Builder ipAddress(String ipAddress) {
            this.ipAddress = ipAddress;
            return this;
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /**
         * Each call yields a new, independent instance, so one builder can produce several
         * snapshots, e.g. after changing only authToken.
         */
        public SliderAuthorize build() {
            return new SliderAuthorize(this);
        }
    }
}
