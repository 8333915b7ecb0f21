/*
 * Declares the requests the client makes to the POS back end. Most methods return typed data
 * objects or a boolean instead of HTTP responses. Most calls take a PosSession, but getPartnerId,
 * login, getCoupons, getPublicIp and getPosPublicIp take none, and postPortalKibanaLog takes an
 * Android Context instead. Every method is implicitly public and abstract, so an implementing
 * class must supply all of them.
 */
package com.dalmenia.betdroid_lib.pos;

import android.content.Context;
import androidx.annotation.NonNull;
import com.dalmenia.betdroid_lib.favourites.UFSportsListMember;
import com.dalmenia.betdroid_lib.login.LoginResponse;
import com.dalmenia.betdroid_lib.login.PosSession;
import java.util.Date;
import java.util.List;
import java.util.Map;
import com.dalmenia.betdroid_lib.pos.tournament.TournamentData;
import com.dalmenia.betdroid_lib.search.Teaser;
import com.dalmenia.betdroid_lib.live_alerts.LiveAlertSubscriptionParams;
import com.dalmenia.betdroid_lib.settings.BettingSettings;
import com.dalmenia.betdroid_lib.settings.UserSettings;
import com.dalmenia.betdroid_lib.settings.NotificationOptions;
import com.dalmenia.betdroid_lib.carousel.item.CarouselItem;
import com.dalmenia.betdroid_lib.runningball.RunningBallConnectionData;
import com.dalmenia.betdroid_lib.util.EmailData;
import java.io.File;
import com.dalmenia.betdroid_lib.login.PortalKibanaLogInput;

/**
 * The POS (REST) client as PosManager uses it; PosImpl is the implementation.
 */
public interface Pos {
    long getServerTimeUtc(PosSession posSession);
    String getPartnerId();
    /**
     * eventId is a boxed Long, so the type admits null here and in getRunningBallData.
     */
    VideoData getVideoData(PosSession posSession,Long eventId, String channelId, String videoProvider);
    boolean postFavourites(PosSession posSession, UFSportsListMember[] favourites);
    HelpData getTermsAndConditionsHelpSiteCoreData(PosSession posSession);
    CrossSaleOfferData getCrossSaleOfferSiteCoreData(PosSession posSession);
    List<TournamentData> getSpecialTournamentsData(PosSession posSession);
    List<Teaser> getLobbyPageTeasers(PosSession posSession);
    boolean setUserSettings(PosSession session, BettingSettings settings);
    /**
     * NotLoggedInException is unchecked, so the compiler neither forces callers to catch it nor
     * stops other methods here from throwing it; the clause only flags it for this call and for
     * getBalance.
     */
    UserSettings getUserSettings(PosSession session) throws NotLoggedInException;
    ConfigSettingsData getConfigSettings(PosSession session);
    KYCData getKYCData(PosSession session);
    boolean acceptTermsAndConditions(PosSession session, String tac, long version);
    boolean liveAlertSubscription(PosSession session, List<LiveAlertSubscriptionParams> subscriptionParamsList);
    List<LiveAlertSubscriptionParams> getLiveAlertListSubscriptions(PosSession session);
    Balance getBalance(PosSession session) throws NotLoggedInException;
    /**
     * The result is a Userdata that may or may not be the object passed in, so callers should keep
     * the returned reference.
     */
    Userdata addAdditionalInfoToUserData(PosSession iPosSession, Userdata iExistingUserData);
    String getUserCountry(PosSession iPosSession, Userdata iUserData);
    void refreshSessionToken(PosSession iPosSession);
    boolean isSessionTokensValid(PosSession iPosSession);
    ClosureData getClosureData(PosSession session);
    LoginResponse login(String iUsername, String iPassword);
    void logout(PosSession iPosSession);
    Map<String, String> getHeadersMap(PosSession session, String contentType);
    GeoLocationData getGeoLocation(PosSession session);
    /**
     * Reports its outcome as a SetupResult enum instead of a boolean, so callers can tell NoError
     * from other results.
     */
    SMSNotificationData.SetupResult setupNotification(PosSession session, Userdata userdata, NotificationOptions options, String betSlipNumber);
    SMSNotificationData getSMSNotificationInfo(PosSession session);
    SiteCoreData getSiteCoreData(PosSession posSession);
    Map<QuickLinkGroup.Type, QuickLinkGroup> getQuickLinks(PosSession posSession);
    List<CarouselItem> getBottomBarItems(PosSession posSession);
    PostLoginData getPostLoginData(PosSession session);
    /**
     * This call and getQuickDepositData both return PosData, whose counts can be null, so readers
     * such as MyFreeSpins treat a null count as 0.
     */
    PosData getPostLoginPosData(PosSession session);
    PosData getQuickDepositData(PosSession session);
    boolean sendEmail(PosSession session, EmailData emailData);
    String uploadFile(PosSession session, @NonNull File fileToUpload, String documentType, String source, String comments);
    int getDocumentMaxSize(PosSession session);
    RunningBallConnectionData getRunningBallData(PosSession session, Long eventId);
    List<Coupon> getCoupons(int sportID);
    Date getUserRegistrationDate(PosSession posSession);
    String getPublicIp(String hostName);
    String getPosPublicIp();
    boolean postPortalKibanaLog(Context context, PortalKibanaLogInput kibanaLoggerModel);
}
