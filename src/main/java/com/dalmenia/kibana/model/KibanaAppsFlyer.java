/*
 * Holds an organic flag, outcome strings for registration, bet placement, login and deposit, and a
 * non-organic payload. Instances come only from AppsFlyerBuilder, because the constructor is
 * private and copies the builder's six fields. The class has no accessors, so the values are fixed
 * when built.
 */
package com.dalmenia.kibana.model;

public class KibanaAppsFlyer {

    private String organic;

    private String handleSuccessfullRegistration;

    private String handleSuccessfullBetplacement;

    private String handleUserLogin;

    private String handleSuccessfullDeposit;

    private String nonOrganicPayLoad;

    private KibanaAppsFlyer(final AppsFlyerBuilder builder) {
        this.organic = builder.organic;
        this.handleSuccessfullRegistration = builder.handleSuccessfullRegistration;
        this.handleSuccessfullBetplacement = builder.handleSuccessfullBetplacement;
        this.handleUserLogin = builder.handleUserLogin;
        this.handleSuccessfullDeposit = builder.handleSuccessfullDeposit;
        this.nonOrganicPayLoad = builder.nonOrganicPayLoad;
    }


    /**
     * Setters may be called in any order and any number of times, and the last value wins. A field
     * that is never set reaches the built object as null. build() can be called repeatedly, each
     * time returning a separate instance.
     */
    public static class AppsFlyerBuilder {

        private String organic;

        private String handleSuccessfullRegistration;

        private String handleSuccessfullBetplacement;

        private String handleUserLogin;

        private String handleSuccessfullDeposit;

        private String nonOrganicPayLoad;

        public AppsFlyerBuilder organic(final String organicFlag) {
            this.organic = organicFlag;
            return this;
        }

        public AppsFlyerBuilder handleSuccessfullRegistration(final String handleSuccessfullRegistration) {
            this.handleSuccessfullRegistration = handleSuccessfullRegistration;
            return this;
        }

        public AppsFlyerBuilder handleSuccessfullBetplacement(final String handleSuccessfullBetplacement) {
            this.handleSuccessfullBetplacement = handleSuccessfullBetplacement;
            return this;
        }

        public AppsFlyerBuilder handleUserLogin(final String handleUserLogin) {
            this.handleUserLogin = handleUserLogin;
            return this;
        }

        public AppsFlyerBuilder handleSuccessfullDeposit(final String handleSuccessfullDeposit) {
            this.handleSuccessfullDeposit = handleSuccessfullDeposit;
            return this;
        }

        /**
         * The parameter name differs from the field, but the value is stored unchanged as
         * nonOrganicPayLoad.
         */
        public AppsFlyerBuilder nonOrganicPayLoad(final String returnMessage) {
            this.nonOrganicPayLoad = returnMessage;
            return this;
        }


        public KibanaAppsFlyer build() {
            return new KibanaAppsFlyer(this);
        }

    }

}
