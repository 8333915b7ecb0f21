/*
 * Groups the fixed value sets used in events: app status, click actions and their features, screen
 * views, and API request types. Constants keep their exact case, so name() returns strings such as
 * "DisLike" or "velveTec". The String fields in KibanaAppAnalyticsEvent are not tied to these
 * types by the compiler.
 */
package com.dalmenia.kibana.model;

public class KibanaEnumType {


    public enum AppStatus {
        Foreground,
        Background
    }

    public enum ClickActionType {
        Like,
        DisLike,
        Cancel,
        Ok,
        FeedBackSubmitted,
        SoftUpgradeOK,
        SoftUpgradeLater,
        SoftUpgradeCancel,
        ForceUpgradeOK,
        Gotit,
        DontShow

    }

    public enum ClickActionFeatureType {
        RTA,
        Upgrade,
        SessionTimeout,
        IdleTimeout,
        IdleTimeoutWarning,
        GCBluetoothPopup,
        TwentyfourHrsLogoutPopup,
    }

    public enum ScreenViews{
        GeoRestriction,
        NoNetwork
    }

    public enum KibanaAPIRequestType {
        dynacon,
        velveTec,
        feedBack,
        siteCore,
        cns,
        uploadDocument,
        wallet,
        Other
    }

}
