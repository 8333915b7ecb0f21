/*
 * Runs a geolocation loop between a POS API server and the VelveTec client. initializeGeoLocation
 * stores the session and user tokens and sends an initialize request. The "command" field of each
 * server reply, handled in onRequestSuccess, picks the next step: WaitAndCheck schedules a check
 * request, FetchLocation starts the VelveTec client on the main looper, and Kill stops the loop.
 * The client's result comes back through onGeolocationAvailable (sent as an update) or
 * onGeolocationFailed (sent as a notify-error), and those replies again reach onRequestSuccess. A
 * failed request either makes the web layer log out or is resent after 30 seconds. stopGeoLocation
 * sets a flag that blocks all requests and triggers until initializeGeoLocation clears it.
 */
package geolocation.com;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.InitializeManager;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.login.PosSession;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivityWrapper;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.betdroid_lib.wrapper_handler.InterceptorLoginHandler;
import com.dalmenia.common_lib.Logger;
import com.dalmenia.kibana.model.KibanaAPIDetailsEvent;
import com.dalmenia.kibana.model.KibanaEnumType;
import com.dalmenia.kibana.model.KibanaEventTracker;
import com.velvetec.client.ClientDeviceConfigListenerNotFoundException;
import com.velvetec.client.DependenciesNotFoundException;
import com.velvetec.client.VelveTecClient;
import com.velvetec.client.VelveTecClientBluetoothListener;
import com.velvetec.client.VelveTecClientDeviceConfigListener;
import com.velvetec.client.VelveTecClientException;
import com.velvetec.client.VelveTecClientListener;
import com.velvetec.client.VelveTecClientStopUpdatingListener;
import com.velvetec.client.GeolocationInProgressException;
import com.velvetec.client.IVelveTecClient;
import com.velvetec.client.InvalidLicenseFormatException;
import com.velvetec.client.IsUpdatingLocationException;
import com.velvetec.client.NetworkConnectionException;
import com.velvetec.client.PermissionNotGrantedException;

import geolocation.JSONPosApiClient;
import geolocation.auth.GeoLocationResponseListener;
import geolocation.posapi.JSONPosApiGeoLocationClient;
import geolocation.posapi.detection.JSONCheckLocationRequest;
import geolocation.posapi.detection.JSONInitializeRequest;
import geolocation.posapi.detection.JSONNotifyErrorRequest;
import geolocation.posapi.detection.JSONUpdateLocationRequest;
import geolocation.posapi.restrictions.JSONRealMoneyGamePlayRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class for process user's geolocation.
 */
public class GeoLocationManager implements VelveTecClientListener,GeoLocationResponseListener,VelveTecClientDeviceConfigListener,VelveTecClientStopUpdatingListener,
		VelveTecClientBluetoothListener{

	private static final String tag = GeoLocationManager.class.getSimpleName();

	/**
	 * Sends every POS request; each reply goes to the listener carried in the request, which is
	 * always this manager in this class.
	 */
	private JSONPosApiGeoLocationClient geoLocationPosApiClient;

	/**
	 * Every use in this class checks for null first, so the loop keeps running without a client;
	 * only the client steps are skipped.
	 */
	private VelveTecClient velveTecClient;
	
	/**
	 * Used for resources, the main looper, dialogs and starting Settings; onRequestFaild casts it
	 * to HomeActivityWrapper, so the logout path needs that activity.
	 */
	private Context mActivityContext;

	/**
	 * sessionToken and userToken come from initializeGeoLocation and go into every POS request.
	 */
	private String sessionToken;
	private String userToken;
	/**
	 * Taken from WaitAndCheck or FetchLocation attributes and echoed back in check, update and
	 * notify-error requests.
	 */
	private String tokenId;
	/**
	 * Null until a WaitAndCheck reply carries "minLocFlag"; after that the last value received
	 * goes into every check request.
	 */
	private String minLocFlag;
	/**
	 * Cleared by initializeGeoLocation, so the first FetchLocation after it uses reason "Login"
	 * and sets this back to true.
	 */
	private boolean loginPerformed;
	/**
	 * While true, executePosApiRequest and triggerGeolocation return without doing anything.
	 */
	private boolean geoComplieClientIsStopped;
	/**
	 * Makes checkGDSCallOnForeGround do a geo IP call instead of a check request.
	 */
	private boolean isIpChangedInBackground = false;

	/**
	 * The request that onRequestFaild resends. It is recorded only after execute and is cleared by
	 * stopGeoLocation.
	 */
	private JSONPosApiClient.JSONPosRequest lastRequest;

	/**
	 * Every delayed check and retry is posted here, so one removeCallbacksAndMessages(null)
	 * cancels them all.
	 */
	private Handler geoLocationHandler;

	/**
	 * Used only to add text to the failure log; a code not in the map logs as "null".
	 */
	private static Map<Integer, String> geoLocationFailureReasonMap = new HashMap<Integer, String>();

	/**
	 * Server command strings must match these keys exactly; any other string takes the "wrong
	 * command" path in onRequestSuccess.
	 */
	private static Map<String, GeoLocationCommands> geoLocationCommandsMap = new HashMap<String, GeoLocationManager.GeoLocationCommands>();

	/**
	 * 30 * 1000 ms = 30 seconds between a failed request and its retry.
	 */
	private static int TIME_TO_NEXT_REQUEST = 30*1000;


	static {
		geoLocationFailureReasonMap.put(500, "General backend error");
		geoLocationFailureReasonMap.put(403, "Gameplay with RealMoney not allowed");

		geoLocationCommandsMap.put("WaitAndCheck", GeoLocationCommands.WAIT_AND_CHECK);
		geoLocationCommandsMap.put("FetchLocation", GeoLocationCommands.FETCH_LOCATION);
		geoLocationCommandsMap.put("Kill", GeoLocationCommands.KILL);
	}

	private enum GeoLocationCommands {
		WAIT_AND_CHECK, FETCH_LOCATION, KILL
	}

	/**
	 * Must run on a thread with a Looper, because the Handler created here binds to the current
	 * thread's looper.
	 */
	public GeoLocationManager(Context activityContext) {
		mActivityContext=activityContext;
		geoLocationPosApiClient = new JSONPosApiGeoLocationClient(AppConfig.instance());
		geoLocationHandler = new Handler();
		try {
			 velveTecClient = new VelveTecClient(activityContext);
			velveTecClient.setEventListener(this);
			// Beacon mode is read once here, so the Bluetooth listener is not added later if the
			// config changes.
			if (isBecaconEnabled())
				velveTecClient.setBluetoothListener(this);
			velveTecClient.setStopUpdatingListener(this);
			velveTecClient.setDeviceConfigEventListener(this);
		} catch (DependenciesNotFoundException e) {
			// velveTecClient stays null when creation fails.
			e.printStackTrace();
			Logger.d(tag, "VelveTecClient was not created. Exception: " + e.getMessage());
		} catch (PermissionNotGrantedException e) {
			e.printStackTrace();
			Logger.d(tag, "VelveTecClient was not created. Exception: " + e.getMessage());
		}
	}

	@Override
	public void onStopUpdating(com.velvetec.client.Error error, String error_message) {
		Logger.e(tag,"onStopUpdating"+error.getMessage()+"-"+error.getCode());
	}

	/**
	 * Lets code outside this class read the stop flag.
	 */
	public boolean isGeoComplieClientIsStopped() {
		return geoComplieClientIsStopped;
	}

	public void setGeoComplieClientIsStopped(boolean geoComplieClientIsStopped) {
		this.geoComplieClientIsStopped = geoComplieClientIsStopped;
	}

	public VelveTecClient getVelveTecClient() {
		return velveTecClient;
	}

	public Handler getGeoLocationHandler() {
		return geoLocationHandler;
	}

	public void setGeoLocationHandler(Handler geoLocationHandler) {
		this.geoLocationHandler = geoLocationHandler;
	}

	/**
	 * The flags are reset before the initialize request is sent, because executePosApiRequest
	 * drops requests while the stop flag is set.
	 */
	public void initializeGeoLocation(PosSession posSessionTokens) {

		sessionToken = posSessionTokens.getPosTokens().getSessionToken();
		userToken = posSessionTokens.getPosTokens().getUserToken();
		geoComplieClientIsStopped = false;
		loginPerformed = false;

		initializePosApiRequest(sessionToken, userToken, this);
	}

	private void executePosApiRequest(JSONPosApiClient.JSONPosRequest request) {
		if (geoComplieClientIsStopped) {
			Logger.d(tag, "VelveTecClient was stopped");
			return;
		}
		geoLocationPosApiClient.execute(request);
		// Recorded only after execute is called, so a request dropped by the stop check never
		// becomes the retry target.
		lastRequest = request;
	}

	/**
	 * Sets the user, reason, license and custom fields on the client, then makes a one-shot
	 * request, or starts continuous updates in beacon mode.
	 */
	private void triggerGeolocation(Context context, String license, String userId, String reason, String sessionKey, String timeOfOccurence,String mobileNumber) throws VelveTecClientException {

		Logger.d(tag, "Trigger Geolocation. UserId: " + userId + " Reason: " + reason
				+ " TimeOfOccuerence: " + timeOfOccurence + " MobileNumber: "+mobileNumber);
		if (geoComplieClientIsStopped) {
			Logger.d(tag, "VelveTecClient was stopped");
			return;
		}
		if (velveTecClient == null) {
			Logger.d(tag, "VelveTecClient doesn't exist");
			return;
		}
		velveTecClient.setUserId(userId);
		velveTecClient.setGeolocationReason(reason);

		velveTecClient.setLicense(license);

		// The server's one-time password is sent to the client as "session_key".
		velveTecClient.getCustomFields().put("session_key", sessionKey);

		// Throws on a malformed date; the exception reaches the catch in the FETCH_LOCATION
		// runnable, and no geolocation starts.
		timeOfOccurence = dateStringFromJsonDate(timeOfOccurence);

		velveTecClient.getCustomFields().put("time_of_occurrence", timeOfOccurence);
		velveTecClient.getCustomFields().put("userPhoneNumber", mobileNumber);

		try {
			Logger.i("velvetec_number","main_call");
			Logger.i("ipAddress-api","velvetec-call"+Thread.currentThread().getName());
			// Any exception from starting the client is only printed, so the caller never sees it
			// and nothing is retried here.
			if (velveTecClient != null) {
				if (!isBecaconEnabled()) {
					velveTecClient.requestGeolocation();
				} else {
					velveTecClient.startUpdating();
				}
			}
		} catch (DependenciesNotFoundException e) {
			e.printStackTrace();
		} catch (NetworkConnectionException e) {
			e.printStackTrace();
		} catch (InvalidLicenseFormatException e) {
			e.printStackTrace();
		} catch (ClientDeviceConfigListenerNotFoundException e) {
			e.printStackTrace();
		} catch (PermissionNotGrantedException e) {
			e.printStackTrace();
		} catch (IsUpdatingLocationException e) {
			e.printStackTrace();
		} catch (GeolocationInProgressException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sets the stop flag, cancels every scheduled check and retry, and forgets lastRequest; in
	 * beacon mode it also stops continuous updates.
	 */
	public void stopGeoLocation() {
		Logger.d(tag, "GeoLocationClient was stoped");
		geoComplieClientIsStopped = true;
		geoLocationHandler.removeCallbacksAndMessages(null);
		lastRequest = null;
		if(isBecaconEnabled() && velveTecClient != null)
		velveTecClient.stopUpdating();
	}

	/**
	 * Takes the digits between the first "(" and the first ")" as epoch milliseconds and formats
	 * them in the device time zone. For example, "/Date(0)/" gives "1970-01-01T00:00:00+0000" on a
	 * UTC device. A missing ")" or non-digit text throws.
	 */
	private String dateStringFromJsonDate(String dateFromJSON) {
		int startPosition = dateFromJSON.indexOf("(");
		int endPosition = dateFromJSON.indexOf(")");
		long unixTime = Long.parseLong(dateFromJSON.substring(startPosition + 1, endPosition));
		Date date = new Date(unixTime);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
		return simpleDateFormat.format(date);
	}

	/**
	 * The initialize request carries only the two tokens; the command in its reply starts the
	 * loop.
	 */
	private void initializePosApiRequest(String sessionToken, String userToken, GeoLocationResponseListener responseListener) {
		Logger.d(tag, "Initialize Location");
		executePosApiRequest(new JSONInitializeRequest(sessionToken,userToken,responseListener));
	}

	/**
	 * Sends the client's encrypted result together with the current tokenId.
	 */
	private void updatePosApiRequest(String sessionToken, String userToken, GeoLocationResponseListener responseListener,
			String encryptedVelveTecResponse, String tokenId) {
		Logger.d(tag, "Update Location:\n tokenId: " + tokenId
				+ "encryptedVelveTecResponse: " + encryptedVelveTecResponse);
		executePosApiRequest(new JSONUpdateLocationRequest(sessionToken, userToken, responseListener, encryptedVelveTecResponse,
				tokenId));
	}

	/**
	 * Set by checkGDSCallOnForeGround; cleared by WaitAndCheck replies and by
	 * onGeolocationAvailable. While it is true, the check path keeps the foreground reason, and
	 * FetchLocation uses "BackgroundToForeGround-GeoPool".
	 */
	private boolean isAppBackToFore;
	/**
	 * Without beacons this sends a check request with tokenId and minLocFlag. With beacons it
	 * restarts continuous client updates and sends no POS request.
	 */
	private void checkPosApiRequest(String sessionToken, String userToken, GeoLocationResponseListener responseListener,
			String tokenId) {
		Logger.d(tag, "Check Location:\n tokenId: " + tokenId);

		// The reason is overwritten only when not returning from the background, so the reason set
		// in checkGDSCallOnForeGround survives.
		if(!isAppBackToFore && velveTecClient != null) {
			velveTecClient.setGeolocationReason(mActivityContext.getResources().getString(R.string.gl_reason));
		}
		if(!isBecaconEnabled())
		executePosApiRequest(new JSONCheckLocationRequest(sessionToken, userToken, responseListener, tokenId,minLocFlag));
		else {
			if(velveTecClient!=null){
				try {
					Logger.d(tag,"velvetecClient.isUpdating()-CheckPosApi-" + velveTecClient.isUpdating());
					velveTecClient.startUpdating();
				} catch (DependenciesNotFoundException e) {
					e.printStackTrace();
				} catch (NetworkConnectionException e) {
					e.printStackTrace();
				} catch (InvalidLicenseFormatException e) {
					e.printStackTrace();
				} catch (ClientDeviceConfigListenerNotFoundException e) {
					e.printStackTrace();
				} catch (PermissionNotGrantedException e) {
					e.printStackTrace();
				} catch (IsUpdatingLocationException e) {
					e.printStackTrace();
				} catch (GeolocationInProgressException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Reports a client failure code and message to the server with the current tokenId.
	 */
	private void notifyErrorPosApiRequest(String sessionToken, String userToken, int errorCode, String errorMessage,
			String tokenId, GeoLocationResponseListener responseListener) {
		Logger.d(tag, "Notify Error Location:\n errorCode: " + errorCode
				+ " errorMessage: " + errorMessage + "tokenId: " + tokenId);
		executePosApiRequest(new JSONNotifyErrorRequest(sessionToken, userToken, errorCode, errorMessage, tokenId,
				responseListener));
	}

	/**
	 * Its reply also arrives in onRequestSuccess or onRequestFaild, like the other requests.
	 */
	private void realMoneyGamePlayPosApiRequest(String sessionToken, String userToken,
                                                GeoLocationResponseListener responseListener) {
		Logger.d(tag, "realMoneyGamePlayLocation");
		executePosApiRequest(new JSONRealMoneyGamePlayRequest(sessionToken, userToken, responseListener));
	}

	@Override
	public void onGeolocationAvailable(String encryptedGeoCompliResponse) {
		isAppBackToFore = false;
		sendVelveTecLogToKibana("Velvetec-EncryptedResponse",encryptedGeoCompliResponse, true);
		InitializeManager instance = InitializeManager.getInstance();
		boolean isGeoPoolRequired=true;
		if (instance.isAppFromPlayMarket(BetdroidApplication.instance().getApplicationContext())) {
			isGeoPoolRequired=AppConfig.instance().getPlayMarketConfig().isGeoPoolReq();
		} else {
			isGeoPoolRequired=AppConfig.instance().getGeneralConfig().isGeoPoolReq();
		}
		if (isGeoPoolRequired) {
			Logger.d(tag, "GeoLocation available. VelveTec data success");
			updatePosApiRequest(sessionToken, userToken, this, encryptedGeoCompliResponse, tokenId);
		}
	}

	/**
	 * Marks a return to the foreground. If the IP changed while in the background, SystemHelper
	 * makes the geo IP call; otherwise a check is sent at once with a foreground reason.
	 */
	public synchronized void checkGDSCallOnForeGround(boolean isCheckCall) {
		isAppBackToFore = true;
		if (isIpChangedInBackground) {
			SystemHelper.triggetGeoIpcall();
		} else {
			if (velveTecClient != null) {
				velveTecClient.setGeolocationReason("BackgroundToForeground-CheckGDSCall");
			}
			checkPosApiRequest(sessionToken, userToken, this, tokenId);
		}
	}

	/**
	 * Unlike stopGeoLocation, this leaves the stop flag clear, so checkGDSCallOnForeGround can
	 * resume the loop. Without beacons it cancels pending posts; with beacons it stops updates but
	 * keeps any pending posts.
	 */
	public void removeCallbacksinBackground(boolean cleanup){
		Logger.d(tag,"stoppedgeopoolBackground-removedcallbacks");
			if(!isBecaconEnabled())
				geoLocationHandler.removeCallbacksAndMessages(null);
			else if(velveTecClient!=null){
				velveTecClient.stopUpdating();
			}
	}

	@Override
	public void onGeolocationFailed(com.velvetec.client.Error error, String error_message) {
		if(!InterceptorLoginHandler.isLoggedIn) {
			Logger.e(tag, "isloggedIn-" + InterceptorLoginHandler.isLoggedIn);
			return;
		}
		try {
			sendVelveTecLogToKibana("Velvetec-EncryptedResponse",error.getMessage()+"-"+error_message, false);
		}catch(Exception e){
			e.printStackTrace();
		}
		Logger.d(tag, "GeoLocation is not avaialeble. VelveTec data failed. Error message: " + error_message
				+ " ErrorCode: " + Integer.toString(error.getCode()));
		notifyErrorPosApiRequest(sessionToken, userToken, error.getCode(), error_message, tokenId, this);
	}

	@Override
	public void onRequestSuccess(String requestUrl,JSONObject response) throws JSONException {
		JSONObject attributes = null;
		try {
			sendVelveTecLogToKibana(requestUrl,response.toString(), true);
		}catch(Exception e){
			e.printStackTrace();
		}
		String commandName = response.getString("command");
		if (response.has("Attributes") && !response.isNull("Attributes")) {
			attributes = response.getJSONObject("Attributes");
		}
		Logger.d(tag, "onRequestSuccess: command name " + commandName);
		Logger.d(tag, "GeoLocationRequestSuccess,response: " + response.toString());
		// In the background the reply is only logged, so nothing further is scheduled;
		// checkGDSCallOnForeGround restarts the loop later.
		if(BetdroidApplication.instance().isAppisInBackground()) return;
		GeoLocationCommands command = geoLocationCommandsMap.get(commandName);
		if (command == null) {
			// Unknown command names are treated like any other wrong command type
			Logger.w(tag, "Wrong command type in POS API GeoLocation response");
			stopGeoLocation();
			return;
		}
		switch (command){
			case WAIT_AND_CHECK:
				// For example, with timeForNextCall 60000 the next check runs 60 seconds later on
				// geoLocationHandler.
				tokenId = attributes.getString("tokenId");
				isAppBackToFore = false;
				if(attributes.has("minLocFlag")) {
					minLocFlag = attributes.getString("minLocFlag");
				}
				long timeForNextCall = attributes.getLong("timeForNextCall");
				// The runnable reads the tokenId field when it runs, so a newer tokenId that
				// arrives meanwhile is the one sent.
				geoLocationHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						checkPosApiRequest(sessionToken, userToken, GeoLocationManager.this, tokenId);
					}
				}, timeForNextCall);
			break;

			case FETCH_LOCATION:
				final JSONObject finalAttributes = attributes;
				// The client is triggered on the main thread. A missing required attribute throws
				// JSONException, which is caught below, and then no geolocation or further request
				// follows.
				new Handler(mActivityContext.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						try {

							tokenId = finalAttributes.getString("tokenId");
							String timeOnServer = finalAttributes.getString("timeOnServer");
							String otp = finalAttributes.getString("otp");
							String licenseCode = finalAttributes.getString("licenseCode");
							String userId = finalAttributes.getString("userId");
							String reason;
							// Reason order: the first fetch after initialize is "Login", then a
							// foreground return, then the gl_reason string resource.
							if (!loginPerformed) {
								reason = "Login";
								loginPerformed = true;
							} else
								if (isAppBackToFore) {// send geopool when coming back from background to foreground
								reason = "BackgroundToForeGround-GeoPool";
							} else
								reason = mActivityContext.getResources().getString(R.string.gl_reason);

							// Optional attribute; an empty string is sent when it is absent.
							String mobileNumber="";
							if(finalAttributes.has("mobileNumber"))
								mobileNumber= finalAttributes.getString("mobileNumber");


							Logger.i("ipAddress-api","main_geComply_call_starts");
							triggerGeolocation(mActivityContext,licenseCode, userId, reason, otp, timeOnServer,mobileNumber);
						} catch (VelveTecClientException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			break;

			case KILL:
			{
				// With the ignore-Kill feature on, the loop is not stopped, but this reply
				// schedules no next step either.
				if(AppConfig.instance().getFeaturesConfig().isIgnoreKillCommand()) {
					break;
				}
			}
			stopGeoLocation();
			break;
			default:
				Logger.w(tag, "Wrong command type in POS API GeoLocation response");
				stopGeoLocation();
				break;

		}
	}

	@Override
	public void onRequestFaild(String requestUrl, int statusCode, boolean logoutPossible) {
		try {
			sendVelveTecLogToKibana(requestUrl,""+statusCode, true);
		}catch(Exception e){
			e.printStackTrace();
		}
		Logger.d(tag, "statusCode: " + statusCode + "message: " + geoLocationFailureReasonMap.get(statusCode));
		if(logoutPossible){
			((HomeActivityWrapper) mActivityContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					((HomeActivityWrapper) mActivityContext).webContainer.messageToWeb("{\"eventName\":\"LOGOUT\"}");
				}
			});
		}
		else
			geoLocationHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					executePosApiRequest(lastRequest);
				}
			}, TIME_TO_NEXT_REQUEST);
	}

	/**
	 * Read from the features config on every call, so each check uses the current value.
	 */
	public boolean isBecaconEnabled(){
		return AppConfig.instance().getFeaturesConfig().isEnableBeacons();
	}



	@Override
	public boolean onLocationServicesDisabled(Set<IVelveTecClient.LocationServiceType> set) {
		return false;
	}

	@Override
	public void onBluetoothDisable(final  String msg) {
		Logger.e("geolocationmanager","onBluetoothDisable");
		if(isBecaconEnabled()) {
			if (velveTecClient != null) {
				velveTecClient.stopUpdating();
			}
			UiHelper.showDialog(mActivityContext, "",msg,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					KibanaEventTracker.getInstance().logGCBluetooth();
					Intent enableBTIntent = new Intent();
					enableBTIntent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
					mActivityContext.startActivity(enableBTIntent);

				}
			});
		}
	}


	//-----------------sendingGDCLogsToKibna------------------------------------------
	private void sendVelveTecLogToKibana(String requestUrl,String response, boolean value){
		// The flag is stored as the text "true" or "false". Every exception is swallowed, so
		// logging never interrupts the caller.
		try {
			KibanaAPIDetailsEvent kibanaAPIDetailsEvent = new KibanaAPIDetailsEvent();
			kibanaAPIDetailsEvent.setRequestType(KibanaEnumType.KibanaAPIRequestType.velveTec.name());
			kibanaAPIDetailsEvent.setRequestUrl(requestUrl);
			kibanaAPIDetailsEvent.setResponse(response);
			kibanaAPIDetailsEvent.setResponseStatus(String.valueOf(value));
			KibanaEventTracker.getInstance().sendAPIEvent(kibanaAPIDetailsEvent);
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	public boolean isAppBackToFore() {
		return isAppBackToFore;
	}

	public void setAppBackToFore(boolean appBackToFore) {
		isAppBackToFore = appBackToFore;
	}

	public boolean isIpChangedInBackground() {
		return isIpChangedInBackground;
	}

	public void setIpChangedInBackground(boolean ipChangedInBackground) {
		isIpChangedInBackground = ipChangedInBackground;
	}
}
