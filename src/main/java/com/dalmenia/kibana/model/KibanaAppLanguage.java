/*
 * Holds the device language, app language, supported language and default language as plain
 * strings. LanguageBuilder is the only way to create one, since the constructor is private and
 * reads each field straight from the builder. Fields left unset on the builder are null, and the
 * class has no getters or setters, so values are fixed once built.
 */
package com.dalmenia.kibana.model;

public class KibanaAppLanguage {

    private String deviceLang;

    private String appLang;

    private String supportedLang;

    private String defaultLang;

    private KibanaAppLanguage(LanguageBuilder builder) {
        this.deviceLang = builder.deviceLang;
        this.appLang = builder.appLang;
        this.supportedLang = builder.supportedLang;
        this.defaultLang = builder.defaultLang;
    }


    public static class LanguageBuilder {

        private String deviceLang;

        private String appLang;

        private String supportedLang;

        private String defaultLang;

        public LanguageBuilder deviceLang(String deviceLang) {
            this.deviceLang = deviceLang;
            return this;
        }

        public LanguageBuilder appLang(String appLangCode) {
            this.appLang = appLangCode;
            return this;
        }

        public LanguageBuilder supportedLang(String supportedLang) {
            this.supportedLang = supportedLang;
            return this;
        }

        public LanguageBuilder defaultLang(String defaultLang) {
            this.defaultLang = defaultLang;
            return this;
        }


        public KibanaAppLanguage build() {
            return new KibanaAppLanguage(this);
        }

    }


}
