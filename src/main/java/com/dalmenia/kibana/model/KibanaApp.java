/*
 * Holds one app's identity and release metadata as fifteen strings, which Gson writes to JSON
 * under the keys given in each @SerializedName. Values arrive either through the positional
 * constructor or through the nested Builder, whose build() passes its fields to that constructor
 * in the same order. After construction, only frontEndID and releaseType can change, through their
 * setters; every other field keeps its constructed value. The Builder rewrites two flavour values
 * before storing them, so the flavour in the output can differ from the one passed in.
 */
package com.dalmenia.kibana.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KibanaApp {

    @Expose
    @SerializedName("brand")
    private String brand;

    @Expose
    @SerializedName("bundleId")
    private String bundleId;

    @Expose
    @SerializedName("channel")
    private String channel;

    @Expose
    @SerializedName("dbInfo")
    private String dbInfo;

    @Expose
    @SerializedName("flavour")
    private String flavour;

    @Expose
    @SerializedName("frontEndID")
    private String frontEndID;

    @Expose
    @SerializedName("indigoFrontEndID")
    private String indigoFrontEndID;

    @Expose
    @SerializedName("cnsSublabel")
    private String cnsSublabel;

    @Expose
    @SerializedName("unityBrandName")
    private String unityBrandName;

    @Expose
    @SerializedName("label")
    private String label;

    @Expose
    @SerializedName("product")
    private String product;

    @Expose
    @SerializedName("version")
    private String version;

    @Expose
    @SerializedName("environment")
    private String environment;

    @Expose
    @SerializedName("versionCode")
    private String versionCode;

    @Expose
    @SerializedName("releaseType")
    private String releaseType;


    /**
     * All fifteen parameters are Strings, so the compiler cannot catch two swapped arguments. Here
     * versionCode comes before environment, the reverse of the field order above. Null is accepted
     * for every argument and stored as is.
     */
    public KibanaApp(final String brand, final String bundleId, final String channel, final String dbInfo, final String flavour,
                      final String frontEndID, final String indigoFrontEndID, final String cnsSublabel, final String unityBrandName,
                      final String label, final String product, final String version, final String versionCode,
                      final String environment, final String releaseType) {
        this.brand = brand;
        this.bundleId = bundleId;
        this.channel = channel;
        this.dbInfo = dbInfo;
        this.flavour = flavour;
        this.frontEndID = frontEndID;
        this.indigoFrontEndID = indigoFrontEndID;
        this.cnsSublabel = cnsSublabel;
        this.unityBrandName = unityBrandName;
        this.label = label;
        this.product = product;
        this.version = version;
        this.environment = environment;
        this.versionCode = versionCode;
        this.releaseType = releaseType;
    }


    public String getBrand() {
        return brand;
    }

    public String getBundleId() {
        return bundleId;
    }

    public String getChannel() {
        return channel;
    }

    public String getDbInfo() {
        return dbInfo;
    }

    public String getFlavour() {
        return flavour;
    }

    public String getFrontEndID() {
        return frontEndID;
    }

    public String getLabel() {
        return label;
    }

    public String getProduct() {
        return product;
    }

    public String getVersion() {
        return version;
    }

    public String getEnvironment() {
        return environment;
    }

    /**
     * Replaces the front-end ID on an existing instance. Together with setReleaseType, it is the
     * only way to change state after construction.
     */
    public void setFrontEndID(String frontEndID) {
        this.frontEndID = frontEndID;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getReleaseType() {
        return releaseType;
    }

    public void setReleaseType(String releaseType) {
        this.releaseType = releaseType;
    }

    /**
     * Collects values field by field, and any setter that is not called leaves its field null in
     * the built KibanaApp. The builder can be reused: each build() makes a new KibanaApp from the
     * current values, and later setter calls do not affect instances already built.
     */
    public static class Builder {

        private String brand;
        private String bundleId;
        private String channel;
        private String dbInfo;
        private String flavour;
        private String frontEndID;
        private String indigoFrontEndId;
        private String cnsSublabel;
        private String unityBrandName;
        private String label;
        private String product;
        private String version;
        private String versionCode;
        private String environment;
        private String releaseType;

        /**
         * Passes fields in the constructor's positional order, including versionCode before
         * environment, so adding a field means updating both this call and the constructor.
         */
        public KibanaApp build() {
            return new KibanaApp(this.brand, this.bundleId, this.channel, this.dbInfo, this.flavour,
                    this.frontEndID, this.indigoFrontEndId, this.cnsSublabel, this.unityBrandName, this.label,
                    this.product, this.version, this.versionCode, this.environment, this.releaseType);
        }

        public Builder setBrand(String brand) {
            this.brand = brand;
            return this;
        }

        public Builder setBundleId(String bundleId) {
            this.bundleId = bundleId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setDbInfo(String dbInfo) {
            this.dbInfo = dbInfo;
            return this;
        }

        public Builder setEnvironment(String environment) {
            this.environment = environment;
            return this;
        }

        /**
         * Translates two build flavours before storing them: "prod" becomes "MIF" and "prodMarket"
         * becomes "PlayStore", while any other value, such as "staging", is stored unchanged.
         * Matching is exact and case-sensitive, so "Prod" passes through as is. A null flavour
         * throws NullPointerException at the switch.
         */
        public Builder setFlavour(String flavour) {
            switch (flavour) {
                case "prod":
                    flavour = "MIF";
                    break;

                case "prodMarket":
                    flavour = "PlayStore";
                    break;

                default:
                    break;
            }
            this.flavour = flavour;
            return this;
        }

        public Builder setIndigoFrontEndID(final String indigoFrontEndId) {
            this.indigoFrontEndId = indigoFrontEndId;
            return this;
        }

        public Builder setFrontEndID(final String frontEndID) {
            this.frontEndID = frontEndID;
            return this;
        }


        public Builder setUnityBrandName(final String unityBrandName) {
            this.unityBrandName = unityBrandName;
            return this;
        }


        public Builder setCNSSublabel(final String cnsSublabel) {
            this.cnsSublabel = cnsSublabel;
            return this;
        }


        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setProduct(String product) {
            this.product = product;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        public Builder setVersionCode(String versionCode) {
            this.versionCode = versionCode;
            return this;
        }
    }
}
