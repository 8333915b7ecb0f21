/*
 * Sends app analytics events through one shared tracker object. Each public method builds one
 * model object, wraps it in a KibanaEventDetails and passes it to logKibanaEvent on
 * KinesisLogger.getInstance(). Some models come from their own builders or getInstance() calls.
 * Click actions, screen views, launch time and foreground/background status all go through
 * KibanaAppAnalyticsEvent.Builder, using the private helpers that share the wrap-and-send steps.
 * Enum constants are recorded as their name() strings. Apart from the singleton reference the
 * tracker keeps no state, so calls need no particular order.
 */
package com.dalmenia.kibana.model;

import com.dalmenia.kibana.KinesisLogger;
import com.dalmenia.kibana.model.KibanaEnumType.AppStatus;
import com.dalmenia.kibana.model.KibanaEnumType.ClickActionFeatureType;
import com.dalmenia.kibana.model.KibanaEnumType.ClickActionType;
import com.dalmenia.kibana.model.KibanaEnumType.ScreenViews;

public class KibanaEventTracker {

    /**
     * Set lazily by getInstance; no other code assigns it.
     */
    private static KibanaEventTracker instance;

    /**
     * Private so that getInstance is the only way to get a tracker.
     */
    private KibanaEventTracker() {
    }

    /**
     * The first call creates the tracker and every later call returns that same object.
     */
    public static KibanaEventTracker getInstance() {
        if (instance == null) {
            instance = new KibanaEventTracker();
        }
        return instance;
    }

    /**
     * Logs whatever object KibanaAppNotification.getInstance() returns at call time, so its
     * content must be filled in before this is called.
     */
    public void logPushNotificationMessage() {
        KibanaAppNotification pushNotification = KibanaAppNotification.getInstance();
        KibanaEventDetails details = new KibanaEventDetails(pushNotification);
        KinesisLogger.getInstance().logKibanaEvent(details);
    }

    /**
     * Like the push notification logger, this and sendAutoLoginEvent wrap the object returned by
     * their model's getInstance() instead of building a new one.
     */
    public void sendBioMetricEvent() {
        KibanaEventDetails details = new KibanaEventDetails(KibanaBioMetricEvent.getInstance());
        KinesisLogger.getInstance().logKibanaEvent(details);
    }

    public void sendAutoLoginEvent() {
        KibanaEventDetails details = new KibanaEventDetails(KibanaAutoLoginEvent.getInstance());
        KinesisLogger.getInstance().logKibanaEvent(details);
    }

    /**
     * The caller builds the API event fully; it is wrapped and sent without changes.
     */
    public void sendAPIEvent(KibanaAPIDetailsEvent event) {
        KibanaEventDetails details = new KibanaEventDetails(event);
        KinesisLogger.getInstance().logKibanaEvent(details);
    }

    public void sendWebViewError(String url, String errCode, String errMsg) {
        // errCode is passed through String.valueOf, so a null code is recorded as the text "null"
        // while a null url or errMsg stays null.
        KibanaWebViewErrors webViewErrors = new KibanaWebViewErrors.WebViewErrBuilder().url(url).errorCode(String.valueOf(errCode)).errorMsg(errMsg).build();
        KibanaEventDetails details = new KibanaEventDetails(webViewErrors);
        KinesisLogger.getInstance().logKibanaEvent(details);
    }

    /**
     * Each of the six AppsFlyer loggers sets one builder property from its single argument,
     * builds, and sends.
     */
    public void logAppsFlyerDeposit(String deposit) {
        KibanaAppsFlyer appsFlyerInfo = new KibanaAppsFlyer.AppsFlyerBuilder().handleSuccessfullDeposit(deposit).build();
        KibanaEventDetails details = new KibanaEventDetails(appsFlyerInfo);
        KinesisLogger.getInstance().logKibanaEvent(details);
    }

    public void logAppsFlyerSuccessfulBet(String bet) {
        KibanaAppsFlyer appsFlyerInfo = new KibanaAppsFlyer.AppsFlyerBuilder().handleSuccessfullBetplacement(bet).build();
        KibanaEventDetails details = new KibanaEventDetails(appsFlyerInfo);
        KinesisLogger.getInstance().logKibanaEvent(details);
    }

    public void logAppsFlyerSuccessfulReg(String reg) {
        KibanaAppsFlyer appsFlyerInfo = new KibanaAppsFlyer.AppsFlyerBuilder().handleSuccessfullRegistration(reg).build();
        KibanaEventDetails details = new KibanaEventDetails(appsFlyerInfo);
        KinesisLogger.getInstance().logKibanaEvent(details);
    }

    public void logAppsFlyerUserLogin(String login) {
        KibanaAppsFlyer appsFlyerInfo = new KibanaAppsFlyer.AppsFlyerBuilder().handleUserLogin(login).build();
        KibanaEventDetails details = new KibanaEventDetails(appsFlyerInfo);
        KinesisLogger.getInstance().logKibanaEvent(details);
    }

    public void logAppsFlyerNonOrganicData(String nonOrganicPayLoad) {
        KibanaAppsFlyer appsFlyerInfo = new KibanaAppsFlyer.AppsFlyerBuilder().nonOrganicPayLoad(nonOrganicPayLoad).build();
        KibanaEventDetails details = new KibanaEventDetails(appsFlyerInfo);
        KinesisLogger.getInstance().logKibanaEvent(details);
    }

    public void logAppsflyerOrganicData(String organicPayLoad) {
        KibanaAppsFlyer organicInfo = new KibanaAppsFlyer.AppsFlyerBuilder().organic(organicPayLoad).build();
        KibanaEventDetails details = new KibanaEventDetails(organicInfo);
        KinesisLogger.getInstance().logKibanaEvent(details);
    }

    public void logAppLanguage(String appLanguage, String deviceLanguage, String defaultLanguage, String supportedLanguage) {
        // Parameter order is app, device, default, supported, while the chain sets default before
        // device; the setters are independent, so chain order does not matter but callers must
        // follow the parameter order.
        KibanaAppLanguage appLanguageInfo = new KibanaAppLanguage.LanguageBuilder().appLang(appLanguage).defaultLang(defaultLanguage).deviceLang(deviceLanguage).supportedLang(supportedLanguage).build();
        KibanaEventDetails details = new KibanaEventDetails(appLanguageInfo);
        KinesisLogger.getInstance().logKibanaEvent(details);
    }

    public void logGeoRestriction(String deviceCountry, String country) {
        // The country argument is stored as enableCountryList, next to the device's own country.
        KibanaGeoRestriction geoRestriction = new KibanaGeoRestriction.GeoRestrictionBuilder().deviceCountry(deviceCountry).enableCountryList(country).build();
        KibanaEventDetails details = new KibanaEventDetails(geoRestriction);
        KinesisLogger.getInstance().logKibanaEvent(details);
    }

    /**
     * A null value makes the String switch throw NullPointerException before anything is sent.
     */
    public void logAppPermission(String value) {
        KibanaAppPermission.PermissionBuilder permission = new KibanaAppPermission.PermissionBuilder();

        // Each recognised string sets one permission to the text "true" or "false". For example,
        // "GpsDisabled" gives gps("false"). Matching is exact and case-sensitive.
        switch (value) {
            case "CameraEnable":
                permission.camera("true");
                break;
            case "CameraDenied":
                permission.camera("false");
                break;
            case "LocationEnable":
                permission.location("true");
                break;
            case "LocationDenied":
                permission.location("false");
                break;
            case "GpsEnabled":
                permission.gps("true");
                break;
            case "GpsDisabled":
                permission.gps("false");
                break;
        }

        // Runs for every non-null value, so a string that matched no case still sends a permission
        // event built from an untouched builder.
        KibanaEventDetails details = new KibanaEventDetails(permission.build());
        KinesisLogger.getInstance().logKibanaEvent(details);
    }

    public void logDownloadApkStatus(String status) {
    }

    public void logDownloadApkErrorStatus(String errorStatus) {
    }

    public void logSSLErrorInfo(String sslError) {
    }

    /**
     * Same steps as logClickAction with the feature fixed to the RTA constant's name.
     */
    private void logRTAEvent(String action) {
        KibanaClickActionEvent clickActionEvent = new KibanaClickActionEvent();
        clickActionEvent.setFeature(ClickActionFeatureType.RTA.name());
        clickActionEvent.setUserAction(action);
        KibanaAppAnalyticsEvent appAnalyticsEvent = new KibanaAppAnalyticsEvent.Builder().setClickActions(clickActionEvent).build();
        KibanaEventDetails details = new KibanaEventDetails(appAnalyticsEvent);
        KinesisLogger.getInstance().logKibanaEvent(details);
    }

    /**
     * Sends feature "RTA" with userAction "Like", since name() returns the constant's declared
     * name.
     */
    public void logRTADialogLikeEvent() {
        logRTAEvent(ClickActionType.Like.name());
    }

    public void logRTADialogDisLikeEvent() {
        logRTAEvent(ClickActionType.DisLike.name());
    }

    /**
     * Closing the dialog is recorded as the Cancel action.
     */
    public void logRTADialogCloseEvent() {
        logRTAEvent(ClickActionType.Cancel.name());
    }

    public void logRTADialogFeedbackSubmittedEvent() {
        logRTAEvent(ClickActionType.FeedBackSubmitted.name());
    }

    /**
     * Same steps as logClickAction with the feature fixed to the Upgrade constant's name.
     */
    private void logUpgradeEvent(String action) {
        KibanaClickActionEvent clickActionEvent = new KibanaClickActionEvent();
        clickActionEvent.setFeature(ClickActionFeatureType.Upgrade.name());
        clickActionEvent.setUserAction(action);
        KibanaAppAnalyticsEvent appAnalyticsEvent = new KibanaAppAnalyticsEvent.Builder().setClickActions(clickActionEvent).build();
        KibanaEventDetails details = new KibanaEventDetails(appAnalyticsEvent);
        KinesisLogger.getInstance().logKibanaEvent(details);
    }

    /**
     * For example, this sends feature "Upgrade" with userAction "SoftUpgradeOK".
     */
    public void logSoftUpgradeOkButtonEvent() {
        logUpgradeEvent(ClickActionType.SoftUpgradeOK.name());
    }

    public void logSoftUpgradeLaterButtonEvent() {
        logUpgradeEvent(ClickActionType.SoftUpgradeLater.name());
    }

    public void logSoftUpgradeCancelButtonEvent() {
        logUpgradeEvent(ClickActionType.SoftUpgradeCancel.name());
    }

    public void logForceUpgradeOkButtonEvent() {
        logUpgradeEvent(ClickActionType.ForceUpgradeOK.name());
    }

    /**
     * Sets only the screen view on the analytics builder; the two public screen methods pass the
     * GeoRestriction or NoNetwork constant name.
     */
    private void logScreenViewEvent(String screenView) {
        KibanaAppAnalyticsEvent appAnalyticsEvent = new KibanaAppAnalyticsEvent.Builder().setScreenViews(screenView).build();
        KibanaEventDetails details = new KibanaEventDetails(appAnalyticsEvent);
        KinesisLogger.getInstance().logKibanaEvent(details);
    }

    public void logGeoRestrictionScreenEvent() {
        logScreenViewEvent(ScreenViews.GeoRestriction.name());
    }

    public void logNoNetworkScreenEvent() {
        logScreenViewEvent(ScreenViews.NoNetwork.name());
    }

    /**
     * connTime is passed through unchanged with no conversion or range check.
     */
    public void logAppLaunchTimeEvent(long connTime) {
        KibanaAppAnalyticsEvent appAnalyticsEvent = new KibanaAppAnalyticsEvent.Builder().setLaunchTime(connTime).build();
        KibanaEventDetails details = new KibanaEventDetails(appAnalyticsEvent);
        KinesisLogger.getInstance().logKibanaEvent(details);
    }

    /**
     * Receives the Foreground or Background constant name from the two public wrappers.
     */
    private void logAppState(String appState) {
        KibanaAppAnalyticsEvent appAnalyticsEvent = new KibanaAppAnalyticsEvent.Builder().setAppStatus(appState).build();
        KibanaEventDetails details = new KibanaEventDetails(appAnalyticsEvent);
        KinesisLogger.getInstance().logKibanaEvent(details);
    }

    public void logAppForegroundState() {
        logAppState(AppStatus.Foreground.name());
    }

    public void logAppBackgroundState() {
        logAppState(AppStatus.Background.name());
    }

    /**
     * General form of the click-action event: a KibanaClickActionEvent holding feature and action,
     * set on the analytics builder, then wrapped and sent.
     */
    private void logClickAction(String feature, String userAction) {
        KibanaClickActionEvent clickActionEvent = new KibanaClickActionEvent();
        clickActionEvent.setFeature(feature);
        clickActionEvent.setUserAction(userAction);
        KibanaAppAnalyticsEvent appAnalyticsEvent = new KibanaAppAnalyticsEvent.Builder().setClickActions(clickActionEvent).build();
        KibanaEventDetails details = new KibanaEventDetails(appAnalyticsEvent);
        KinesisLogger.getInstance().logKibanaEvent(details);
    }

    /**
     * This and the next three loggers all send the Ok action and differ only in the feature name.
     */
    public void logSessionTimeout() {
        logClickAction(ClickActionFeatureType.SessionTimeout.name(), ClickActionType.Ok.name());
    }

    public void logIdleTimeout() {
        logClickAction(ClickActionFeatureType.IdleTimeout.name(), ClickActionType.Ok.name());
    }

    public void logIdleTimeoutWarning() {
        logClickAction(ClickActionFeatureType.IdleTimeoutWarning.name(), ClickActionType.Ok.name());
    }

    public void logGCBluetooth() {
        logClickAction(ClickActionFeatureType.GCBluetoothPopup.name(), ClickActionType.Ok.name());
    }

    /**
     * Both 24-hour logout loggers share the TwentyfourHrsLogoutPopup feature; the Gotit or
     * DontShow action tells them apart.
     */
    public void log24HrsLogoutGotIt() {
        logClickAction(ClickActionFeatureType.TwentyfourHrsLogoutPopup.name(), ClickActionType.Gotit.name());
    }

    public void log24HrsLogoutDontShow() {
        logClickAction(ClickActionFeatureType.TwentyfourHrsLogoutPopup.name(), ClickActionType.DontShow.name());
    }
}
