/*
 * Holds a device country and an enabled-country list for a geo-restriction event. Objects are made
 * only through GeoRestrictionBuilder, and with private fields and no setters the values cannot
 * change after build().
 */
package com.dalmenia.kibana.model;

public class KibanaGeoRestriction {

    private String deviceCountry;
    private String enableCountryList;

    private KibanaGeoRestriction(GeoRestrictionBuilder geoBuilder) {
        deviceCountry = geoBuilder.deviceCountry;
        enableCountryList = geoBuilder.enableCountryList;
    }

    public static class GeoRestrictionBuilder {

        private String deviceCountry;
        private String enableCountryList;

        public GeoRestrictionBuilder deviceCountry(String country) {
            this.deviceCountry = country;
            return this;
        }

        public GeoRestrictionBuilder enableCountryList(String countryList) {
            this.enableCountryList = countryList;
            return this;
        }

        /**
         * Copies the builder's current values, so one builder can produce several objects, and any
         * field left unset stays null.
         */
        public KibanaGeoRestriction build() {
            return new KibanaGeoRestriction(this);
        }
    }
}
