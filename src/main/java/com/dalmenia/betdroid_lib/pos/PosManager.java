/*
 * Forwards the app's point-of-sale calls (login, session tokens, balance, cash-out, notifications,
 * settings and content lookups) through one shared singleton to a Pos delegate. configure must run
 * first: until it sets the delegate, nearly every method returns an empty or false default instead
 * of calling out, and until it sets the context, the tax and cash-out message paths cannot read
 * resources. Most calls take the current PosSession from Session, while login, autoLogin,
 * screen-name, cash-out and workflow calls need the delegate to be a PosImpl. After login,
 * getAuthorizeData combines the login response with post-login data, user-data enrichment and the
 * tax rule into one AuthorizeData.
 */
package com.dalmenia.betdroid_lib.pos;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.carousel.item.CarouselItem;
import com.dalmenia.betdroid_lib.exceptions.HttpConnectionError;
import com.dalmenia.betdroid_lib.exceptions.ParserException;
import com.dalmenia.betdroid_lib.favourites.UFSportsListMember;
import com.dalmenia.betdroid_lib.freebet.FreeBet;
import com.dalmenia.betdroid_lib.live_alerts.LiveAlertSubscriptionParams;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.login.AuthorizeData;
import com.dalmenia.betdroid_lib.login.LoginResponse;
import com.dalmenia.betdroid_lib.login.PortalKibanaLogInput;
import com.dalmenia.betdroid_lib.login.PosSession;
import com.dalmenia.betdroid_lib.login.Session;
import com.dalmenia.betdroid_lib.login.TaCContent;
import com.dalmenia.betdroid_lib.pos.earlypayout.CashOutParams;
import com.dalmenia.betdroid_lib.pos.earlypayout.CashOutResponse;
import com.dalmenia.betdroid_lib.pos.earlypayout.CashOutResponseError;
import com.dalmenia.betdroid_lib.pos.earlypayout.CashOutResponseResult;
import com.dalmenia.betdroid_lib.pos.earlypayout.CashOutResponseStatus;
import com.dalmenia.betdroid_lib.pos.tournament.TournamentData;
import com.dalmenia.betdroid_lib.runningball.RunningBallConnectionData;
import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.search.Teaser;
import com.dalmenia.betdroid_lib.settings.BettingSettings;
import com.dalmenia.betdroid_lib.settings.NotificationOptions;
import com.dalmenia.betdroid_lib.settings.UserSettings;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.util.EmailData;
import com.dalmenia.betdroid_lib.util.Empty;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.dalmenia.betdroid_lib.util.UiHelper;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class PosManager {
	
	protected static final String TAG = PosManager.class.getName();	
	/**
	 * Created eagerly when the class loads, so instance() never returns null, but the object stays
	 * unconfigured until configure is called.
	 */
	private static PosManager instance = new PosManager();
	/**
	 * Set only by configure; resource lookups in the cash-out and tax code read it without a null
	 * check.
	 */
	private Context context;
	
	/**
	 * Volatile, so a delegate set by configure on one thread is seen by callers on other threads.
	 */
	private volatile Pos delegate;
	
	public long getServerTimeUtc() {
		// Returns 0 when no delegate is configured.
		return delegate != null ? delegate.getServerTimeUtc(Session.instance().getPosSession()) : 0;
	}
	
	public boolean acceptTermsAndConditions(String tacId, long versionId) {
		return delegate != null ? delegate.acceptTermsAndConditions(Session.instance().getPosSession(), tacId, versionId) : false;
	}


	public KYCData getKYCData() {
		return delegate != null ? delegate.getKYCData(Session.instance().getPosSession()) : new KYCData();
	}

	public boolean liveAlertSubscription(List<LiveAlertSubscriptionParams> subscriptionParams) {
		return delegate != null ? delegate.liveAlertSubscription(
				Session.instance().getPosSession(), subscriptionParams) : false;
	}

	public boolean isLoggedIn(){
		// True only when a delegate is configured and the shared Session reports itself valid.
		return delegate == null || !Session.instance().isValid() ? false: true;
	}
	
	public boolean isMustAcceptTaC(Context context, int termsAndConditionsVersion) {
		return false;
	}

	public ClosureData getClosureData(PosSession posSession) {
		// Without a delegate, returns closure data with no details and all three numeric fields
		// set to zero.
		return delegate != null ? delegate.getClosureData(posSession) : new ClosureData(new ClosureData.ClosureDetails[0], 0, 0, 0);
	}
	
	
	@NonNull
	public synchronized LoginResponse login(String userName, String password, Date timestamp) {
		if (delegate != null && delegate instanceof PosImpl) {
			PosImpl posImpl = (PosImpl)delegate;
			return posImpl.login(userName, password, timestamp);
		}
		return new LoginResponse();
	}

	public LoginResponse autoLogin(String refreshToken) {
		if(delegate!=null && delegate instanceof PosImpl) {
			PosImpl posImpl = (PosImpl) delegate;
			return posImpl.autoLogin(refreshToken);
		}
		return new LoginResponse();
	}

	@NonNull
	public AuthorizeData getAuthorizeData(LoginResponse loginResponse, PosSession posSession) {
		if (delegate != null) {
			PostLoginData postLoginData = delegate.getPostLoginData(posSession);
			AuthorizeData data = new AuthorizeData();
			Userdata userData = loginResponse.getUserData();
			userData.setBetProtectorEnabled(postLoginData.isBetProtectorEnabled);
			userData.setBetProtectorEnabledForFreeBet(postLoginData.isBetProtectorEnabledForFreeBet);
			data.setPosSession(posSession);
			data.setUserName(loginResponse.getUserName());
			data.setUserData(userData);
			data.setScreenName(loginResponse.getScreenName());
			data.setLanguage(loginResponse.getLanguage());

			// Reads the standard WS identity name-identifier claim from the login claims.
			String nameIdentifier = loginResponse.getClaimValues()
					.getValue("http://schemas.xmlsoap.org/ws/2005/05/identity/claims/nameidentifier");
			data.setNameIdentifier(nameIdentifier);

			data.setUserSettings(postLoginData.userSettings);
			// Fills userData before the tax check below, because isShowUserTax asks the delegate
			// for the user's country using this userData.
			addAdditionalInfoToUserData(posSession, userData);
			// When tax is not to be shown, the tax rate is forced to zero, so anything reading
			// configSettings later computes no tax.
			if(!isShowUserTax(posSession, userData)&&postLoginData.configSettings!=null){
				postLoginData.configSettings.setTaxRate(Empty.ZERO_DOUBLE);
			}
			data.setConfigSettings(postLoginData.configSettings);
			// Stores the early-payout permission globally in AppHelper as well as returning the
			// rest of the data to the caller.
			AppHelper.getInstance().setAllowedEarlyPayout(postLoginData.isAllowedEarlyPayout);
			data.setFreeBetList(postLoginData.freeBetList);
			// Live-alert subscriptions cost an extra delegate call and are fetched only when the
			// feature flag is on; otherwise that field is left as constructed.
			if (AppConfig.instance().getFeaturesConfig().isEnableLiveAlerts())
				data.setLiveAlertSubscriptionData(delegate.getLiveAlertListSubscriptions(posSession));
			data.setTacList(postLoginData.termsAndConditions);
			return data;
		}
		return new AuthorizeData();
	}

	public PosData getPostLoginPosData() {
		return delegate != null ? delegate.getPostLoginPosData(Session.instance().getPosSession()) : new PosData();
	}


	public PosData getQuickDepositData() {
		return delegate != null ? delegate.getQuickDepositData(Session.instance().getPosSession()) : new PosData();
	}

	public void logout(PosSession posSession) {

		if (delegate == null) {
			return;
		}

		// Hands the delegate a new PosSession built from the given one, not the caller's instance.
		delegate.logout(new PosSession(posSession));
	}
	
	public void refreshSessionToken() {
		// Skips the refresh when there is no delegate or no current session.
		if (delegate == null || Session.instance().getPosSession() == null) {
			return;
		}
		delegate.refreshSessionToken(Session.instance().getPosSession());	
	}
	
	public boolean isSessionTokensValid() {
		return delegate != null ? delegate.isSessionTokensValid(Session.instance().getPosSession()) : false;
	}

	public void addAdditionalInfoToUserData(PosSession posSession, Userdata userData)
	{
		if (posSession.isValid()) {
			if (delegate != null) {
				try {
					delegate.addAdditionalInfoToUserData(posSession, userData);
					userData.setRegistrationDate(delegate.getUserRegistrationDate(posSession));
				} catch (NotLoggedInException e) {
					Log.e(TAG, "tryed to update account info, but user was not logged in", e);
				}
			}

			try {
				// SMS info is fetched separately so its failure cannot undo the account info
				// above; any exception or null result leaves the SMS data as it was.
				SMSNotificationData smsInfo = delegate != null ? delegate.getSMSNotificationInfo(posSession) : null;
				if (smsInfo != null) {
					userData.setSMSNotificationData(smsInfo);
				}
			} catch (Exception e) {
				Log.e(TAG, "if exception happens we just pass empty data", e);
			}
		}
	}
	
	public CashOutResponseResult checkPendingCashOut(String paidTicketId) {
		// Returned as constructed when the delegate is not a PosImpl.
		CashOutResponseResult cashOutResponseResult = new CashOutResponseResult();

		if (delegate != null && delegate instanceof PosImpl) {
			PosImpl posImpl = (PosImpl)delegate;
			CashOutResponse cashOutResponse = posImpl.checkPendingPayOut(Session.instance().getPosSession(), paidTicketId);
			cashOutResponseResult = getCashOutResponseResult(cashOutResponse);
		}
		
		return cashOutResponseResult;
	}

	public CashOutResponseResult cashOutNow(CashOutParams earlyPayoutParams) {
		try {
			// If the delegate is null or not a PosImpl, the cast or call throws and the catch
			// below turns that into a failed result, like any other exception from the cash-out
			// request.
			PosImpl posImpl = (PosImpl)delegate;
			CashOutResponse cashOutResponse = posImpl.cashOutNow(Session.instance().getPosSession(), earlyPayoutParams);

			return getCashOutResponseResult(cashOutResponse);
		} catch (Exception e) {
			CashOutResponseResult cashOutResponse = new CashOutResponseResult();
			cashOutResponse.setResultMessage(context != null ? context.getResources().getString(R.string.string_empty) : "");				
			cashOutResponse.setResultStatus(CashOutResponseStatus.failed);				
			return cashOutResponse;
		}
	}
	
	/**
	 * Maps the server response type, compared ignoring case, to a status: PayoutPending to
	 * pending, PayoutSucceeded to succeeded with the actual payout, PayoutFailed to failed. Any
	 * other type returns the result as constructed.
	 */
	private CashOutResponseResult getCashOutResponseResult(CashOutResponse cashOutResponse) {
		CashOutResponseResult cashOutResponseResult = new CashOutResponseResult();
		if ("PayoutPending".equalsIgnoreCase(cashOutResponse.getType())) {
			cashOutResponseResult.setResultMessage(UiHelper.replaceBrandName(context, context.getResources().getString(R.string.string_empty)));
			cashOutResponseResult.setResultStatus(CashOutResponseStatus.pending);	
		} else if ("PayoutSucceeded".equalsIgnoreCase(cashOutResponse.getType())) {
			cashOutResponseResult.setResultMessage(context.getResources().getString(R.string.string_empty));
			cashOutResponseResult.setResultStatus(CashOutResponseStatus.succeeded);	
			cashOutResponseResult.setActualPayout(cashOutResponse.getActualPayout());
			
			//earlypayout success
			Tracker.handleSuccessfulEarlyPayout(cashOutResponse);
			
			updateBalance();
		} else if ("PayoutFailed".equalsIgnoreCase(cashOutResponse.getType())) {
			String resultMessage = null;
			// Error types are joined with a blank line between them, e.g. errors of type A and B
			// give "A\n\nB". With no errors, the technical-error string is used.
			if (cashOutResponse.getErrors() != null && cashOutResponse.getErrors().size() > 0) {
				StringBuilder stringBuilder = new StringBuilder();
				for (CashOutResponseError error : cashOutResponse.getErrors()) {
					if (stringBuilder.length() > 0) {
						stringBuilder.append('\n');
						stringBuilder.append('\n');
					}
					stringBuilder.append(error.getType());
				}
				resultMessage = stringBuilder.toString();
			} else {
				resultMessage = context.getResources().getString(R.string.error_technicalError);
			}
			cashOutResponseResult.setResultMessage(resultMessage);
			cashOutResponseResult.setResultStatus(CashOutResponseStatus.failed);
		}
		
		return cashOutResponseResult;
	}
	
	/**
	 * Must be called before the other methods are useful; it can be called again later to replace
	 * the context and delegate.
	 */
	public void configure(Context context, Pos pos) {
		this.context = context;
		delegate = pos;
	}
	
	public static PosManager instance() {
		return instance;
	}
	
	public Balance getBalance() throws NotLoggedInException {
		// Without a delegate, returns a zero balance with an empty currency string instead of
		// throwing.
		return delegate != null ? delegate.getBalance(Session.instance().getPosSession()) : new Balance(0.0, "");
	}
	
	public void updateBalance() throws NotLoggedInException {
		// No user data means no one to update, so the call returns quietly.
		Userdata userData = BetdroidApplication.instance().getUserData();
		if (userData == null) {
			return;
		}
		
		if (delegate != null) {
			userData.setBalance(delegate.getBalance(Session.instance().getPosSession()));
		}
	}
	
	public void updateSMSNotification() throws NotLoggedInException {

		Userdata userData = BetdroidApplication.instance().getUserData();
		if (userData == null) {
			return;
		}
		
		SMSNotificationData smsNotificationData = null;
		// NotLoggedInException is rethrown and any other exception is dropped; in both the failure
		// and no-delegate cases, the user's SMS data is then set to null.
		try {
			smsNotificationData = delegate != null ? delegate.getSMSNotificationInfo(Session.instance().getPosSession()) : null;
		} catch (NotLoggedInException ex) {
			throw ex;
		} catch (Exception ex) {
		}

		userData.setSMSNotificationData(smsNotificationData);
	}
	
	public String getPartnerId() {
		return delegate != null ? delegate.getPartnerId() : "";
	}
		
	public boolean postFavourites(UFSportsListMember[] favourites) {
		// False when Authorize reports no login or no delegate is configured; otherwise the
		// delegate's result.
		return !Authorize.instance().isLoggedIn() || delegate == null ? false : delegate.postFavourites(Session.instance().getPosSession(), favourites);
	}
	
	public UserSettings getUserSettings() {
		// No delegate gives default settings, a configured delegate with no login gives null, and
		// otherwise the delegate's settings.
		return delegate != null ? Authorize.instance().isLoggedIn() ? delegate.getUserSettings(Session.instance().getPosSession()) : null : new UserSettings();		
	}
	
	public boolean setUserSettings(BettingSettings settings) {
		// Refuses to save without a delegate or a logged-in user.
		if (delegate == null || !Authorize.instance().isLoggedIn()) {
			return false;
		}
		return delegate.setUserSettings(Session.instance().getPosSession(), settings);
	}

	public boolean isShowUserTax() {
		return isShowUserTax(Session.instance().getPosSession(), BetdroidApplication.instance().getUserData());
	}

	/**
	 * Tax is shown only when the registration country equals the configured tax country, ignoring
	 * case, and geolocation is missing, empty or the same country. E.g. with tax country DE,
	 * registration de and no geolocation gives true, registration DE and geolocation AT gives
	 * false, and registration AT gives false.
	 */
	private boolean isShowUserTax(PosSession posSession, Userdata userData) {
		if (delegate == null) {
			return false;
		}
		String targetCountry = context.getString(R.string._tax_country);
		String registrationCountry = delegate.getUserCountry(posSession, userData);
		if (registrationCountry != null && registrationCountry.equalsIgnoreCase(targetCountry)) {
			GeoLocationData geoLocationData = delegate.getGeoLocation(posSession);
			boolean isEmpty = geoLocationData == null || geoLocationData.getCountryCode().length() == 0;
			if (isEmpty || geoLocationData.getCountryCode().equalsIgnoreCase(targetCountry)) {
				return true;
			}
		}
		return false;
	}
	
	public ConfigSettingsData getConfigSettings() {
		return delegate != null ? delegate.getConfigSettings(Session.instance().getPosSession()) : new ConfigSettingsData();		
	}
		
	public String getScreenName() throws HttpConnectionError, ResponseError, ParserException {
		if (delegate != null && delegate instanceof PosImpl) {
			PosImpl posImpl = (PosImpl)delegate;
			return posImpl.getScreenName(Session.instance().getPosSession());
		}
		return "";
	}

	/**
	 * Connection errors are reported as unavailable (false), while ResponseError still reaches the
	 * caller.
	 */
	public boolean checkScreenNameAvailability(String screenName) throws ResponseError {
		if (delegate != null && delegate instanceof PosImpl) {
			PosImpl posImpl = (PosImpl)delegate;
			try {
				return posImpl.checkScreenNameAvailability(Session.instance().getPosSession(), screenName);
			} catch (HttpConnectionError httpConnectionError) {
				return false;
			}
		}
		return false;
	}
	
	public boolean setScreenName(String screenName) throws ResponseError {
		// Like the availability check: a connection failure returns false and ResponseError
		// propagates.
		if (delegate != null && delegate instanceof PosImpl) {
			PosImpl posImpl = (PosImpl)delegate;
			try {
				return posImpl.setScreenName(Session.instance().getPosSession(), screenName);
			} catch (HttpConnectionError httpConnectionError) {
				return false;
			}
		}		
		return false;
	}
	
	@NonNull
	public LoginResponse finalizeWorkflow() {
		if (delegate != null && delegate instanceof PosImpl) {
			PosImpl posImpl = (PosImpl)delegate;
			return posImpl.finalizeWorkflow(Session.instance().getPosSession());
		}
		return new LoginResponse();
	}
	
	public SLLQuestions getSLLQuestions() throws ResponseError, HttpConnectionError {
		if (delegate != null && delegate instanceof PosImpl) {
			PosImpl posImpl = (PosImpl)delegate;
			return posImpl.getSLLQuestions(Session.instance().getPosSession());
		}
		// Without a PosImpl, returns an empty question map with both counters at zero.
		return new SLLQuestions(new HashMap<>(), 0, 0);		
	}
	
	public String sendSLLAnswers(Map<String, String> answers) throws ResponseError {
		if (delegate != null && delegate instanceof PosImpl) {
			PosImpl posImpl = (PosImpl)delegate;
			return posImpl.sendSLLAnswers(Session.instance().getPosSession(), answers);
		}
		return "";
	}

	public TaCContent getTacContent() throws ResponseError, HttpConnectionError {
		if (delegate != null && delegate instanceof PosImpl) {
			PosImpl posImpl = (PosImpl)delegate;
			return posImpl.getTacContent();
		}
		// Unlike most methods here, a missing PosImpl is an error rather than an empty default.
		throw new ResponseError();
	}
	
	/**
	 * Starts as UknownError and keeps it on any failure other than NotLoggedInException, which is
	 * rethrown. When SMS is enabled, the user's SMS data is refreshed after setup.
	 */
	private SMSNotificationData.SetupResult setupNotification(NotificationOptions pushSettings, String token) {
		SMSNotificationData.SetupResult result = SMSNotificationData.SetupResult.UknownError;
		try {
			Userdata userData = BetdroidApplication.instance().getUserData();
				
			result =  delegate.setupNotification(Session.instance().getPosSession(), userData, pushSettings, token);
			if(pushSettings.isSMSEnabled()){
				try {
					updateSMSNotification();
				} catch (NotLoggedInException e) {
					throw e;
				}
			}
		} catch (NotLoggedInException ex) {
			throw ex;
		} catch (Exception ex) {
			result = SMSNotificationData.SetupResult.UknownError;
		}

		return result;
	}
	
	public SMSNotificationData getSMSNotificationInfo() {
		return delegate != null ? delegate.getSMSNotificationInfo(Session.instance().getPosSession()) : new SMSNotificationData();
	}
	
	public boolean registerForPushNotifications(PosSession posSession, String token) {
		if (delegate != null && delegate instanceof PosImpl) {
			PosImpl posImpl = (PosImpl)delegate;
			try {
				// The SHA-1 hash of the Android ID is sent, or an empty string when the ID is
				// empty; any exception during hashing or registration yields false.
				String androidID = SystemHelper.getAndroidId(BetdroidApplication.instance());
				String obfuscatedID = "";
				if (!StringHelper.isEmptyString(androidID)) {
					obfuscatedID = SystemHelper.sha1Hash(androidID);
				}
				return posImpl.registerForPushNotifications(posSession, token, obfuscatedID);
			} catch (Exception e) {
				return false;
			}
		}
		
		return false;
	}
	
	public boolean getFreeBets(PosSession posSession, Context context, List<FreeBet> freeBetList) {
		if (delegate != null && delegate instanceof PosImpl) {
			PosImpl posImpl = (PosImpl)delegate;
			return posImpl.getFreeBets(posSession, context, freeBetList);
		}
		return false;
	}
	
	public VideoData getVideoData(Event event) {
		// The event is dereferenced only when a delegate exists; otherwise empty VideoData is
		// returned.
		return delegate != null ? delegate.getVideoData(Session.instance().getPosSession(), event.getId(), event.getVideoId(), event.getVideoProvider()) : new VideoData();
	}

	public HelpData getTermsAndConditionsHelpSiteCoreData() {
		return delegate != null ? delegate.getTermsAndConditionsHelpSiteCoreData(Session.instance().getPosSession()) : new HelpData();
	}

	public List<TournamentData> getSiteCoreSpecialTournamentData() {
		return delegate != null ? delegate.getSpecialTournamentsData(Session.instance().getPosSession()) : new ArrayList<>();
	}

	public List<CarouselItem> getBottomBarItems() {
		return delegate != null ? delegate.getBottomBarItems(Session.instance().getPosSession()) : new ArrayList<>();
	}

	public List<Teaser> getLobbyPageTeasers() {
		return delegate != null ? delegate.getLobbyPageTeasers(Session.instance().getPosSession()) : new ArrayList<>();
	}

	public CrossSaleOfferData getCrossSaleOfferSiteCoreData() {
		// Without a delegate, returns an offer with two empty strings and false.
		return delegate != null ? delegate.getCrossSaleOfferSiteCoreData(Session.instance().getPosSession()) : new CrossSaleOfferData("", "", false);
	}
	
	public SiteCoreData getSiteCoreData() {
		return delegate != null ? delegate.getSiteCoreData(Session.instance().getPosSession()) : new SiteCoreData();
	}

	public Map<QuickLinkGroup.Type, QuickLinkGroup> getQuickLinks() {
		return delegate != null ? delegate.getQuickLinks(Session.instance().getPosSession()) : new HashMap<>();
	}

	public List<LiveAlertSubscriptionParams> getLiveAlertListSubscriptions() {
		return delegate != null ? delegate.getLiveAlertListSubscriptions(Session.instance().getPosSession()) : new ArrayList<>();
	}

	public RunningBallConnectionData getRunningBallData(Long eventId) throws URISyntaxException {
		// A missing delegate is reported as a URISyntaxException whose input is the event id.
		if (delegate == null) {
			throw new URISyntaxException(eventId.toString(), "URI is malformed");
		}
		return delegate.getRunningBallData(Session.instance().getPosSession(), eventId);
	}

	public boolean sendEmail(EmailData data) {
		return (delegate != null) ?
				delegate.sendEmail(Session.instance().getPosSession(), data) : false;
	}

	public String uploadFile(@NonNull File file, String fileName, String documentCategory, String documentType) {
		return (delegate != null) ?
				delegate.uploadFile(Session.instance().getPosSession(), file, fileName, documentCategory, documentType) : "";
	}

	public int getDocumentMaxSize() {
		// Returns 0 as the maximum size when no delegate is configured.
		return (delegate != null) ? delegate.getDocumentMaxSize(Session.instance().getPosSession()) : 0;
	}

	public List<Coupon> getCoupons(int eventId) {
		// Unlike most calls here, no session is passed; only the event id.
		return delegate != null ? delegate.getCoupons(eventId) : new ArrayList<>();
	}

	public Map<String, String> getHeadersMap(PosSession posSession, String url) {
		return delegate != null ? delegate.getHeadersMap(posSession, url) : new HashMap<>();
	}

	public String getPublicIP(String url) {
		return (delegate != null) ? delegate.getPublicIp(url) : "";
	}

	public String getPosPublicIp() {
		return (delegate != null) ? delegate.getPosPublicIp() : "";
	}

	public void postKibanaLog(Context context,
							  PortalKibanaLogInput portalKibanaLogInput) {
		// Silently does nothing when no delegate is configured.
		if (delegate != null) delegate.postPortalKibanaLog(context, portalKibanaLogInput);
	}
}
