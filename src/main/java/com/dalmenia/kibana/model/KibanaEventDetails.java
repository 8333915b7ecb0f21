/*
 * Bundles the optional sections of an event (biometric, auto-login, web-view errors,
 * notifications, language, geo-restriction, AppsFlyer, API details, permissions, CCB and app
 * analytics) under the JSON keys given in @SerializedName. Each single-argument constructor fills
 * exactly one section and leaves the rest null. A caller needing more sections sets them
 * afterwards, though only biometric, auto-login, web-view errors, API details and app analytics
 * have setters. Gson by default leaves null fields out of its output, so an event built this way
 * serializes with only its one populated key unless the Gson in use enables serializeNulls.
 */
package com.dalmenia.kibana.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KibanaEventDetails {

    @Expose
    @SerializedName("biometric")
    private KibanaBioMetricEvent mKibanaBioMetricEvent;

    @Expose
    @SerializedName("autoLogin")
    private KibanaAutoLoginEvent mKibanaAutoLoginEvent;

    @Expose
    @SerializedName("webViewErrors")
    private KibanaWebViewErrors mWebViewErrors;

    @Expose
    @SerializedName("notifications")
    private KibanaAppNotification kibanaAppNotification;

    @Expose
    @SerializedName("language")
    private KibanaAppLanguage kibanaAppLanguage;

    @Expose
    @SerializedName("geoRestriction")
    private KibanaGeoRestriction kibanaGeoRestriction;

    @Expose
    @SerializedName("appsflyer")
    private KibanaAppsFlyer kibanaAppsFlyer;

    @Expose
    @SerializedName("apiDetails")
    private KibanaAPIDetailsEvent apiDetails;

    @Expose
    @SerializedName("permissions")
    private KibanaAppPermission kibanaAppPermission;

    @Expose
    @SerializedName("ccbEvents")
    private KibanaCCBEvent kibanaCCBEvent;

    @Expose
    @SerializedName("appAnalytics")
    private KibanaAppAnalyticsEvent mKibanaAppAnalyticsEvent;


    /**
     * Creates an event with every section null, to be filled through the setters.
     */
    public KibanaEventDetails() {
    }

    /**
     * The one-argument constructors differ only in parameter type, so a bare null literal does not
     * compile because the call is ambiguous. A typed null variable picks the matching overload and
     * leaves all sections null.
     */
    public KibanaEventDetails(final KibanaBioMetricEvent mKibanaBioMetricEvent) {
        this.mKibanaBioMetricEvent = mKibanaBioMetricEvent;
    }

    public KibanaEventDetails(final KibanaAutoLoginEvent mKibanaAutoLoginEvent) {
        this.mKibanaAutoLoginEvent = mKibanaAutoLoginEvent;
    }

    public KibanaEventDetails(final KibanaAPIDetailsEvent apiDetails) {
        this.apiDetails = apiDetails;
    }

    public KibanaEventDetails(final KibanaWebViewErrors mWebViewErrors) {
        this.mWebViewErrors = mWebViewErrors;
    }

    /**
     * Given KibanaAppNotification.getInstance(), this stores a reference to the shared
     * notification object, so later setter calls on it change what this event serializes.
     */
    public KibanaEventDetails(final KibanaAppNotification kibanaAppNotification) {
        this.kibanaAppNotification = kibanaAppNotification;
    }

    public KibanaEventDetails(final KibanaAppsFlyer kibanaAppsFlyer) {
        this.kibanaAppsFlyer = kibanaAppsFlyer;
    }

    public KibanaEventDetails(final KibanaAppLanguage kibanaAppLanguage) {
        this.kibanaAppLanguage = kibanaAppLanguage;
    }

    public KibanaEventDetails(final KibanaGeoRestriction kibanaGeoRestriction) {
        this.kibanaGeoRestriction = kibanaGeoRestriction;
    }

    public KibanaEventDetails(final KibanaAppPermission kibanaAppPermission) {
        this.kibanaAppPermission = kibanaAppPermission;
    }

    public KibanaEventDetails(final KibanaCCBEvent kibanaCCBEvent) {
        this.kibanaCCBEvent = kibanaCCBEvent;
    }

    /**
     * The parameter name drops the m prefix, but the value lands in mKibanaAppAnalyticsEvent,
     * which is serialized as "appAnalytics".
     */
    public KibanaEventDetails(final KibanaAppAnalyticsEvent appAnalyticsEvent) {
        this.mKibanaAppAnalyticsEvent = appAnalyticsEvent;
    }

    public KibanaAPIDetailsEvent getApiDetails() {
        return apiDetails;
    }

    public void setApiDetails(KibanaAPIDetailsEvent apiDetails) {
        this.apiDetails = apiDetails;
    }

    public KibanaBioMetricEvent getKibanaBioMetricEvent() {
        return mKibanaBioMetricEvent;
    }

    public void setKibanaBioMetricEvent(KibanaBioMetricEvent mKibanaBioMetricEvent) {
        this.mKibanaBioMetricEvent = mKibanaBioMetricEvent;
    }

    public KibanaAutoLoginEvent getKibanaAutoLoginEvent() {
        return mKibanaAutoLoginEvent;
    }

    public void setKibanaAutoLoginEvent(KibanaAutoLoginEvent mKibanaAutoLoginEvent) {
        this.mKibanaAutoLoginEvent = mKibanaAutoLoginEvent;
    }

    public KibanaWebViewErrors getWebViewErrors() {
        return mWebViewErrors;
    }

    public void setWebViewErrors(KibanaWebViewErrors mWebViewErrors) {
        this.mWebViewErrors = mWebViewErrors;
    }

    public KibanaAppAnalyticsEvent getKibanaAppAnalyticsEvent() {
        return mKibanaAppAnalyticsEvent;
    }

    public void setKibanaAppAnalyticsEvent(KibanaAppAnalyticsEvent mKibanaAppAnalyticsEvent) {
        this.mKibanaAppAnalyticsEvent = mKibanaAppAnalyticsEvent;
    }
}
