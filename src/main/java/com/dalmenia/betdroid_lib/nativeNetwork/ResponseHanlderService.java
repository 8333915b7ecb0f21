/*
 * Runs the app's startup handshake with the backend, plus a set of cashier, deposit and entry
 * requests, all through one NetWorkService held by a process-wide singleton. Startup is a chain of
 * callbacks: the locator call rebuilds the service, then app-init, then authenticate, then string
 * resources, then config. Each step saves its result into SingleInitConfig before starting the
 * next, and hands non-successful HTTP responses to the caller's onSuccess and transport failures
 * to its onFailure. The static activity field is shared by all calls for dialogs, broadcasts and
 * screen launches. initNetWorkService must run before any request method, since every request goes
 * through netWorkService.
 */
package com.dalmenia.betdroid_lib.nativeNetwork;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.appdynamics.eumagent.runtime.networkrequests.OkHttp3;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.data.DataPreloader;
import com.dalmenia.betdroid_lib.environments.EnvironmentManager;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SingleInitConfig;
import com.dalmenia.betdroid_lib.nativeNetwork.cashier.SightlineEnrollFundAccountStatus;
import com.dalmenia.betdroid_lib.nativeNetwork.model.AccountInfo;
import com.dalmenia.betdroid_lib.nativeNetwork.model.BankAccount;
import com.dalmenia.betdroid_lib.nativeNetwork.model.CreateSportsBetReq;
import com.dalmenia.betdroid_lib.nativeNetwork.model.GetActiveEntries;
import com.dalmenia.betdroid_lib.nativeNetwork.model.GetDepositWithDrawInfo;
import com.dalmenia.betdroid_lib.nativeNetwork.model.GetEntryDetails;
import com.dalmenia.betdroid_lib.nativeNetwork.model.GetStandingsList;
import com.dalmenia.betdroid_lib.nativeNetwork.model.PXPRedirectDataReq;
import com.dalmenia.betdroid_lib.nativeNetwork.model.PXPRedirectDataResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.model.PXPTptcStatusResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.model.TptcTransStatus;
import com.dalmenia.betdroid_lib.nativeNetwork.model.VIPPreferredDepositReq;
import com.dalmenia.betdroid_lib.nativeNetwork.request.AppAuthReq;
import com.dalmenia.betdroid_lib.nativeNetwork.request.AppInitReq;
import com.dalmenia.betdroid_lib.nativeNetwork.response.AppAuthResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.response.AppInitResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.response.GetVIPPreferredInfoBaseResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.response.LocatorApiResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.ui.NevadaPaymentActivity;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.betdroid_lib.util.DownloadNewVersion;
import com.dalmenia.betdroid_lib.util.Logger;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Singleton coordinator that owns the network service and keeps the last results of several
 * asynchronous calls in fields. It also implements NetWorkCallBacks itself; that onSuccess only
 * parses and logs the body.
 */
public class ResponseHanlderService<T> implements NetWorkCallBacks<T> {
    /**
     * Raw-typed shared instance, created lazily by getInstance and kept for the life of the
     * process.
     */
    private static ResponseHanlderService mInstance;
    /**
     * Static, so every method uses the activity from the most recent getInstance call that passed
     * one. It is used for dialogs, local broadcasts and starting screens.
     */
    private static Activity activity;
    /**
     * Stays null until initNetWorkService runs, and is replaced each time that method is called.
     */
    private NetWorkService<T> netWorkService;
    /**
     * Set asynchronously by the GetEntryDetails callback when its response succeeds.
     */
    private GetEntryDetails entryDetails;
    /**
     * Holds the first bank account from the latest successful getVIPPreferredInfo response. An
     * empty account list leaves the previous value in place.
     */
    private BankAccount selectedVipBankDetail;
    /**
     * Starts false and changes only when a CheckForOnlineFirstDeposit response arrives.
     */
    private boolean isFirstTimeDeposit;

    /**
     * A null act keeps the previously stored activity, so callers without an activity reuse the
     * last one that was set.
     */
    public static ResponseHanlderService getInstance(Activity act) {
        if (mInstance == null) {
            mInstance = new ResponseHanlderService<>();
        }
        if(act!=null) {
            activity = act;
        }
        return mInstance;
    }

    /**
     * Builds a fresh service bound to the current activity. hitLocatorApi is passed through, and
     * the locator step later rebuilds the service with false before moving on to app-init.
     */
    public void initNetWorkService(boolean hitLocatorApi) {
        netWorkService = NetWorkService.getNewInstance(activity,hitLocatorApi);
    }

    /**
     * First link of the startup chain. On HTTP success it saves the locator response and continues
     * to appInit with the same caller callback. On HTTP failure the caller gets the raw response
     * through onSuccess, so the caller must check isSuccessful itself.
     */
    public void initLocatorApi(final NetWorkCallBacks netWorkCallBacks) {
        netWorkService.initLocatorApi(new NetWorkCallBacks<T>() {
            @Override
            public void onSuccess(Response<T> response) {
                if (response.isSuccessful()) {
                    Logger.i(Logger.Type.Nevada, "locator_api-" + response.body());
                    LocatorApiResponse locatorApi = (LocatorApiResponse) response.body();
                    SingleInitConfig.instance().setLocatorApiResponse(locatorApi);
                    // Rebuilt with hitLocatorApi false, so appInit and every later request use a
                    // service created after the locator response was saved.
                    initNetWorkService(false);
                    appInit(netWorkCallBacks);
                } else {
                    if (netWorkCallBacks != null) {
                        netWorkCallBacks.onSuccess(response);
                    }
                }
            }

            @Override
            public void onFailure(Object throwable) {
                Logger.i(Logger.Type.Error, throwable.toString());
                if (netWorkCallBacks != null) {
                    netWorkCallBacks.onFailure(throwable);
                }
            }
        });
    }


    /**
     * Builds the init request from the saved locator response. If no locator response is saved,
     * nothing is sent and the caller's callback is never invoked.
     */
    public void appInit(final NetWorkCallBacks netWorkCallBacks) {
        AppInitReq appInitReq = null;
        LocatorApiResponse locatorResponse = SingleInitConfig.getInstance().getLocatorApiResponse();
        if (locatorResponse != null) {
            appInitReq = new AppInitReq();
            appInitReq.setInstallID(Prefs.getNewInstallID(BetdroidApplication.instance()));
            appInitReq.setAppPlatform("Android");
            // Environment names are compared ignoring case, so "prod" or "PROD" both pick the
            // locator's app version. Any other environment reports the version from the final
            // stadium state config.
            if (EnvironmentManager.getCurrentConfig(BetdroidApplication.instance()).getEnvironmentConfig().getName().equalsIgnoreCase("Prod")) {
                appInitReq.setAppVer(locatorResponse.getAppVersion());
            } else {
                appInitReq.setAppVer(SingleInitConfig.getInstance().getFinalStadiumStateConfig().getVersion());
            }
            appInitReq.setOsName("Android");
            appInitReq.setOsNameLong(ActivityHelper.getOSDetails());
            // The OS major field gets the app's targetSdkVersion. The minor field gets
            // minSdkVersion only on API 24 and above, because ApplicationInfo.minSdkVersion does
            // not exist before Android N.
            appInitReq.setOsMajorVer(activity.getApplicationInfo().targetSdkVersion);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                appInitReq.setOsMinorVer(activity.getApplicationInfo().minSdkVersion);
            }
            // Joins model, manufacturer and humanized memory size with hyphens, for example "Pixel
            // 5-Google-" followed by whatever SystemHelper returns.
            appInitReq.setDeviceModel(Build.MODEL + "-" + Build.MANUFACTURER + "-" + SystemHelper.getMemorySizeHumanizedAbove16());
        }

        if (appInitReq != null) {
            // Gson round trip turns the typed request into the JsonObject form that NetWorkService
            // methods accept.
            Gson gson = new Gson();
            String jsonstring = gson.toJson(appInitReq);
            JsonObject jsonObject = gson.fromJson(jsonstring, JsonObject.class);

            netWorkService.appInit(jsonObject, new NetWorkCallBacks() {
                @Override
                public void onSuccess(Response response) {
                    if (response.isSuccessful()) {
                        AppInitResponse appInitResponse = (AppInitResponse) response.body();
                        // Saved even when the body is null, so a later getAppInitResponse can
                        // return null.
                        SingleInitConfig.instance().setAppInitResponse(appInitResponse);
                        if (appInitResponse != null) {
                            // The server-issued install id is saved before the support status is
                            // checked, so it persists even when the chain stops.
                            Prefs.setNewInstallID(BetdroidApplication.instance(), appInitResponse.getNewInstallID());
                        }
                        // Support status decides whether startup continues. Unsupported shows an
                        // error, and UpdReq shows the required-update dialog; both stop here
                        // without notifying the caller. UpdAvail shows the optional dialog and
                        // continues. Any other value, including a null status, continues. Matching
                        // ignores case against the enum names.
                        if (appInitResponse != null && appInitResponse.getAppSupportStatus() != null && appInitResponse.getAppSupportStatus().equalsIgnoreCase(AppSupportStatus.Unsupported.name())) {
                            UiHelper.showDialog(activity, "Error", "This application version is not supported.");
                        } else if (appInitResponse != null && appInitResponse.getAppSupportStatus() != null && appInitResponse.getAppSupportStatus().equalsIgnoreCase(AppSupportStatus.UpdAvail.name())) {
                            showInstallOptionalUpdate();
                            storeCookieAndAppAuthenticateCall(response, netWorkCallBacks);
                        } else if (appInitResponse != null && appInitResponse.getAppSupportStatus() != null && appInitResponse.getAppSupportStatus().equalsIgnoreCase(AppSupportStatus.UpdReq.name())) {
                            showInstallRequiredUpdate();
                        } else {
                            storeCookieAndAppAuthenticateCall(response, netWorkCallBacks);
                        }

                    } else {
                        if (netWorkCallBacks != null) {
                            netWorkCallBacks.onSuccess(response);
                        }
                    }
                }

                @Override
                public void onFailure(Object throwable) {
                    if (netWorkCallBacks != null) {
                        netWorkCallBacks.onFailure(throwable);
                    }
                }
            });
        }
    }

    /**
     * Takes the session id from the first set-cookie header that contains the session cookie name,
     * then authenticates whether or not one was found. For "Name=abc123; path=/", splitting on "="
     * gives "abc123; path", and splitting that on ";" gives "abc123".
     */
    private void storeCookieAndAppAuthenticateCall(Response response, NetWorkCallBacks netWorkCallBacks) {
        Logger.i(Logger.Type.Error, "app_init-" + response.body());
        if (response.headers().get("set-cookie") != null) {
            List<String> sessionId = response.headers().values("set-cookie");
            for (String item : sessionId) {
                if (item.contains("ASP.NET_SessionId")) {
                    String cookie = item;
                    cookie = cookie.trim().split("=")[1];
                    cookie = cookie.trim().split(";")[0];
                    BetdroidApplication.instance().setNvSessionId(cookie);
                    // Only the first matching cookie header is used.
                    break;
                }
            }
            appAuthenticateCall(netWorkCallBacks);
        } else {
            appAuthenticateCall(netWorkCallBacks);
        }
    }

    /**
     * Sends the computed challenge response. On success it saves the auth result and moves on to
     * string resources with the same caller callback.
     */
    private void appAuthenticateCall(NetWorkCallBacks netWorkCallBacks) {
        String challangeHashKey = NevadaCons.getFinalHashKey();
        AppAuthReq appAuthReq = new AppAuthReq();
        appAuthReq.setChallengeResp(challangeHashKey);
        Gson gson = new Gson();
        String jsonstring = gson.toJson(appAuthReq);
        JsonObject jsonObject = gson.fromJson(jsonstring, JsonObject.class);

        netWorkService.appAuthenticate(jsonObject, new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                Logger.i(Logger.Type.Error, "app_authenticate-" + response.body());
                if (response.isSuccessful()) {
                    AppAuthResponse appAuthResponse = (AppAuthResponse) response.body();
                    SingleInitConfig.instance().setAppAuthResponse(appAuthResponse);
                    // String resources are fetched only after authentication succeeds, which keeps
                    // the startup order fixed.
                    getStringResoures(netWorkCallBacks);
                } else {
                    if (netWorkCallBacks != null) {
                        netWorkCallBacks.onSuccess(response);
                    }
                }
            }

            @Override
            public void onFailure(Object throwable) {
                if (netWorkCallBacks != null) {
                    netWorkCallBacks.onFailure(throwable);
                }
            }
        });
    }

    /**
     * Fetches deposit options, stores them in the shared deposit-info slot, tags them as a deposit
     * and opens the payment screen. Non-successful responses and failures are ignored, with no
     * message to the user.
     */
    public void getDepositOptions() {
        netWorkService.getDepositOptions(new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                if (response.isSuccessful()) {
                    GetDepositWithDrawInfo getDepositWithDrawInfo = (GetDepositWithDrawInfo) response.body();
                    SingleInitConfig.instance().setDepositInfo(getDepositWithDrawInfo);
                    getDepositWithDrawInfo.setTransactionType(GetDepositWithDrawInfo.TransactionType.Deposit);
                    Logger.i(Logger.Type.Error, "getDepositOptions-" + response.body());
                    // The payment screen starts only after the info is in SingleInitConfig. It is
                    // launched from the stored activity.
                    Intent i = new Intent(activity, NevadaPaymentActivity.class);
                    activity.startActivity(i);
                }
            }

            @Override
            public void onFailure(Object throwable) {

            }
        });
    }

    /**
     * Success leads straight to payPalDepositRedirect without reading this response's body.
     * Failure and HTTP errors do nothing.
     */
    public void getSightlineDepositInfo() {
        netWorkService.getSightlineDepositInfo(new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                if (response.isSuccessful()) {
                    payPalDepositRedirect();
                }
            }

            @Override
            public void onFailure(Object throwable) {

            }
        });
    }

    /**
     * Unlike the startup chain, a non-successful HTTP response is turned into onFailure carrying
     * the response message string. The callback has no null check, so callers must pass one.
     */
    public void sightlinePostEnrollmentFunding(String tptcId, final NetWorkCallBacks netWorkCallBacks) {
        JsonObject req = new JsonObject();
        req.addProperty("TptcId", tptcId);
        netWorkService.sightlinePostEnrollmentFunding(req, new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                if (response.isSuccessful()) {
                    netWorkCallBacks.onSuccess(response);
                } else {
                    netWorkCallBacks.onFailure(response.message());
                }
            }

            @Override
            public void onFailure(Object throwable) {
                netWorkCallBacks.onFailure(throwable);
            }
        });
    }

    /**
     * Uses the same SingleInitConfig slot as getDepositOptions, so whichever response arrives last
     * decides what the payment screen shows. Here the type is set before storing.
     */
    public void getWithdrawalOptions() {
        netWorkService.getWithdrawalOptions(new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                if (response.isSuccessful()) {
                    GetDepositWithDrawInfo getDepositWithDrawInfo = (GetDepositWithDrawInfo) response.body();
                    getDepositWithDrawInfo.setTransactionType(GetDepositWithDrawInfo.TransactionType.Withdrawal);
                    SingleInitConfig.instance().setDepositInfo(getDepositWithDrawInfo);
                    Intent i = new Intent(activity, NevadaPaymentActivity.class);
                    activity.startActivity(i);
                }
            }

            @Override
            public void onFailure(Object throwable) {

            }
        });
    }

    /**
     * The result arrives asynchronously, so reading isFirstTimeDeposit right after this call still
     * sees the old value.
     */
    public void CheckForOnlineFirstDeposit() {
        netWorkService.CheckForOnlineFirstDeposit(new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                if (response.isSuccessful()) {
                    isFirstTimeDeposit = (Boolean) response.body();
                }
            }

            @Override
            public void onFailure(Object throwable) {

            }
        });
    }


    /**
     * The currently selected account is logged before it is replaced. The first account in the new
     * list then becomes the selection.
     */
    public void getVIPPreferredInfo() {
        Logger.i(Logger.Type.Nevada, "getVIPPreferredInfo-start");
        netWorkService.getVIPPreferredInfo(new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                if (response.isSuccessful()) {
                    GetVIPPreferredInfoBaseResponse getVIPPreferredInfoBaseResponse = (GetVIPPreferredInfoBaseResponse) response.body();
                    if (selectedVipBankDetail != null) {
                        Logger.i(Logger.Type.Nevada, "selected_bank_detail-" + selectedVipBankDetail.toString());
                    }
                    if (!getVIPPreferredInfoBaseResponse.getBankAccounts().isEmpty()) {
                        selectedVipBankDetail = getVIPPreferredInfoBaseResponse.getBankAccounts().get(0);
                    }

                }
            }

            @Override
            public void onFailure(Object throwable) {
                Logger.i(Logger.Type.Nevada, "getVIPPreferredInfo-fail");
            }
        });
    }


    /**
     * Sends an empty JSON object. The outcome is not handled.
     */
    public void enrollVIPPreferred() {
        JsonObject object = new JsonObject();

        netWorkService.enrollVIPPreferred(new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {

            }

            @Override
            public void onFailure(Object throwable) {

            }
        }, object);
    }

    /**
     * A null account sends nothing. Otherwise seven account fields are copied into AccountInfo,
     * wrapped with the amount in a deposit request, converted to a JsonObject and posted; the
     * outcome is only logged.
     */
    public void vIPPreferredDeposit(BankAccount bankAccount) {
        if (bankAccount != null) {
            VIPPreferredDepositReq vipPreferredDepositReq = new VIPPreferredDepositReq();
            double amount = 1.0;
            vipPreferredDepositReq.setAmount(amount);
            AccountInfo accountInfo = new AccountInfo();
            accountInfo.setVIPPreferredAccountNumber(bankAccount.getVIPPreferredAccountNumber());
            accountInfo.setAvailableAmount(bankAccount.getAvailableAmount());
            accountInfo.setCheckBankName(bankAccount.getCheckBankName());
            accountInfo.setCheckAccountNumber(bankAccount.getCheckAccountNumber());
            accountInfo.setCheckRoutingNumber(bankAccount.getCheckRoutingNumber());
            accountInfo.setRequestTimeout(bankAccount.getRequestTimeout());
            accountInfo.setUserId(bankAccount.getUserId());
            vipPreferredDepositReq.setAccountInfo(accountInfo);
            Gson gson = new Gson();
            String jsonstring = gson.toJson(vipPreferredDepositReq);
            JsonObject jsonObject = gson.fromJson(jsonstring, JsonObject.class);
            Logger.i(Logger.Type.Nevada, "vip_deposti_amount-" + amount);
            netWorkService.vIPPreferredDeposit(new NetWorkCallBacks() {
                @Override
                public void onSuccess(Response response) {
                    if (response.isSuccessful()) {
                        Logger.i(Logger.Type.Nevada, "vIPPreferredDeposit-" + response.body());
                    }
                }

                @Override
                public void onFailure(Object throwable) {
                    Logger.i(Logger.Type.Nevada, "vIPPreferredDeposit-" + throwable.toString());
                }
            }, jsonObject);
        }
    }

    /**
     * Builds the same request type with the same copied fields as vIPPreferredDeposit; only the
     * service endpoint and success log tag differ.
     */
    public void vIPPreferredWithdraw(BankAccount bankAccount) {
        if (bankAccount != null) {
            VIPPreferredDepositReq vipPreferredDepositReq = new VIPPreferredDepositReq();
            double amount = 1.0;
            vipPreferredDepositReq.setAmount(amount);

            AccountInfo accountInfo = new AccountInfo();
            accountInfo.setVIPPreferredAccountNumber(bankAccount.getVIPPreferredAccountNumber());
            accountInfo.setAvailableAmount(bankAccount.getAvailableAmount());
            accountInfo.setCheckBankName(bankAccount.getCheckBankName());
            accountInfo.setCheckAccountNumber(bankAccount.getCheckAccountNumber());
            accountInfo.setCheckRoutingNumber(bankAccount.getCheckRoutingNumber());
            accountInfo.setRequestTimeout(bankAccount.getRequestTimeout());
            accountInfo.setUserId(bankAccount.getUserId());
            vipPreferredDepositReq.setAccountInfo(accountInfo);

            Gson gson = new Gson();
            String jsonstring = gson.toJson(vipPreferredDepositReq);
            JsonObject jsonObject = gson.fromJson(jsonstring, JsonObject.class);
            Logger.i(Logger.Type.Nevada, "vip_deposti_amount-" + amount);
            netWorkService.vIPPreferredWithdraw(new NetWorkCallBacks() {
                @Override
                public void onSuccess(Response response) {
                    if (response.isSuccessful()) {
                        Logger.i(Logger.Type.Nevada, "vIPPreferredWithdraw-" + response.body());
                    }
                }

                @Override
                public void onFailure(Object throwable) {
                    Logger.i(Logger.Type.Nevada, "vIPPreferredWithdraw-" + throwable.toString());
                }
            }, jsonObject);
        }
    }

    /**
     * Last link of the startup chain. It passes the config response, successful or not, and any
     * failure straight to the caller when one is given.
     */
    public void getConfig(final NetWorkCallBacks netWorkCallBacks) {
        netWorkService.getConfig(new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                if (netWorkCallBacks != null) {
                    netWorkCallBacks.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Object throwable) {
                if (netWorkCallBacks != null) {
                    netWorkCallBacks.onFailure(throwable);
                }
            }
        });
    }

    /**
     * Requests the server string table for the environment from the stadium state config, with
     * language and culture fixed to en and en-US.
     */
    public void getStringResoures(final NetWorkCallBacks netWorkCallBacks) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Environment", SingleInitConfig.getInstance().getFinalStadiumStateConfig().getEnv());
        jsonObject.addProperty("Language", "en");
        jsonObject.addProperty("Culture", "en-US");
        netWorkService.getStringResources(jsonObject, new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                Logger.i(Logger.Type.Nevada, "getStringResoures-" + response.body());
                if (response.isSuccessful()) {
                    // A null callback marks a startup with no caller. In that case the first data
                    // preload starts unless the application is in a state switch.
                    if (netWorkCallBacks == null) {
                        if(!BetdroidApplication.instance().isStateSwitch) {
                            DataPreloader.getInstance(activity).startPreloadFirstData();
                        }
                    }


                    Gson gson = new Gson();
                    // The body's string form must be a flat JSON object of string values, since it
                    // is parsed directly into a map of strings.
                    HashMap<String, String> stringResourcesMap = gson.fromJson(response.body().toString(), new TypeToken<HashMap<String, String>>() {
                    }.getType());
                    StringResourcesService.getInstance().setStringResourcesMapFromServer(stringResourcesMap);
                    // Every "{0}" in the server's LandingUrl is replaced with the session id taken
                    // from the app-init cookie. For example, "lobby/{0}" with session "abc123"
                    // becomes "lobby/abc123". The result is saved both as a static and in prefs.
                    SingleInitConfig.LANDING_URL = StringResourcesService.getInstance().getString("LandingUrl").replace("{0}", BetdroidApplication.instance().getNvSessionId());
                    Prefs.setLobbyurl(BetdroidApplication.instance(), SingleInitConfig.LANDING_URL);

                    // Local broadcast that tells in-app receivers the location service may start
                    // now that resources are loaded.
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("NEVADA_LOCATION_SERVICE_START"));
                    // With no caller, the application is told the state switch is done before
                    // config is requested.
                    if (netWorkCallBacks == null) {
                        BetdroidApplication.instance().notifyStateSwitch();
                    }
                    getConfig(netWorkCallBacks);

                } else {
                    if (netWorkCallBacks != null) {
                        netWorkCallBacks.onSuccess(response);
                    }
                }
            }

            @Override
            public void onFailure(Object throwable) {
                if (netWorkCallBacks != null) {
                    netWorkCallBacks.onFailure(throwable);
                }
            }
        });
    }

    /**
     * Thin pass-through; login results go directly to the given callback without any processing
     * here.
     */
    public void doLogin(String email, String password, NetWorkCallBacks netWorkCallBacks) {
        netWorkService.doLogin(email, password, netWorkCallBacks);
    }

    /**
     * Last status seen by getPXPTptcStatus, written from its network callback.
     */
    PXPTptcStatusResponse pxpTptcStatusResponse = null;

    /**
     * Returns whatever the field holds when called. The callback updates the field later when the
     * response arrives. A server message is kept; only a null or empty ISOFriendlyMessage is
     * replaced with local text chosen by status.
     */
    public PXPTptcStatusResponse getPXPTptcStatus(long tpctId) {
        JsonObject tptcReq = new JsonObject();
        tptcReq.addProperty("TptcId", tpctId);
        netWorkService.getPXPTptcStatus(tptcReq, new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                if (response.isSuccessful()) {
                    pxpTptcStatusResponse = (PXPTptcStatusResponse) response.body();
                    if (pxpTptcStatusResponse != null && (pxpTptcStatusResponse.getISOFriendlyMessage() == null || (pxpTptcStatusResponse.getISOFriendlyMessage() != null && pxpTptcStatusResponse.getISOFriendlyMessage().isEmpty()))) {
                        // The numeric status is mapped to a TptcTransStatus. Fail and Completed
                        // get their own messages, and every other status keeps the "being
                        // processed" default.
                        TptcTransStatus status = TptcTransStatus.getStatusEnuum(pxpTptcStatusResponse.getStatus());
                        String message = "Payment is being proccessed. please wait";
                        switch (status) {

                            case Fail:
                                message = "Sorry,there was an error when processing your request. Please try again!";
                                break;
                            case Completed:
                                message = "Your Payment has been processed. The funds will be deposited into your account shortly";
                                break;
                            default:
                                break;
                        }
                        pxpTptcStatusResponse.setISOFriendlyMessage(message);
                    }
                }
            }

            @Override
            public void onFailure(Object throwable) {

            }
        });
        return pxpTptcStatusResponse;
    }

    /**
     * Results are only logged.
     */
    public void getSightlineInfo() {
        netWorkService.getSightlineInfo(new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                if (response.isSuccessful()) {
                    Logger.i(Logger.Type.Nevada, "getSightlineInfo-" + response.body());
                }
            }

            @Override
            public void onFailure(Object throwable) {
                Logger.i(Logger.Type.Nevada, "getSightlineInfo-" + throwable.toString());
            }
        });
    }

    public void listCountrySubdivs() {

    }

    /**
     * On an "OK" enroll status, hands the caller a pair of the hosted page URL from string
     * resources and a form-encoded string built from FormFields. Any other status shows an error
     * dialog instead. HTTP errors do nothing, and failures are only logged.
     */
    public void sightlinePreEnrollmentFunding(NetWorkCallBacks<Pair<String, String>> netWorkCallBacks) {
        netWorkService.sightlinePreEnrollmentFunding(new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                if (response.isSuccessful()) {
                    ArrayList<String> sightlineData = new ArrayList<>();
                    JsonObject jsonObject = (JsonObject) response.body();
                    String status = jsonObject.get("EnrollFundStatus").getAsString();
                    if (status != null & status.equalsIgnoreCase("OK")) {
                        String hostedPage = StringResourcesService.stringResourcesMap.get("SightlineEnrollUrl");
                        // Stays empty when the response has no FormFields, so the pair's second
                        // value is then "".
                        String formFieldDataToPass = "";
                        if (jsonObject.has("FormFields")) {
                            JsonObject formFields = null;
                            if(jsonObject.has("FormFields")) {
                                formFields = (JsonObject) jsonObject.get("FormFields");
                            }
                            Set<Map.Entry<String, JsonElement>> entrySet = formFields.entrySet();
                            try {
                                for (Map.Entry<String, JsonElement> entry : entrySet) {
                                    // Each value's JSON text has its quotes stripped, is
                                    // URL-encoded, and has "+" turned into "%20". For example,
                                    // "\"Ann Lee\"" becomes Ann Lee, then Ann+Lee, then Ann%20Lee,
                                    // giving "First=Ann%20Lee&". Keys only have their quotes
                                    // removed.
                                    formFieldDataToPass += entry.getKey().replace("\"", "") + "=" + URLEncoder.encode(formFields.get(entry.getKey()).toString().replace("\"", ""), "UTF-8").replace("+","%20") + "&";
                                }
                                String redirecturl = "plee://done";
                                // The return URL is encoded the same way and appended last, so the
                                // string never ends with a trailing "&".
                                redirecturl = URLEncoder.encode(redirecturl, "UTF-8");
                                formFieldDataToPass += "ReturnURL=" + redirecturl;
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        Pair<String, String> pair = new Pair<>(hostedPage, formFieldDataToPass);
                        netWorkCallBacks.onSuccess(Response.success(pair));
                    } else {
                        // The status text is mapped to an enum, and the dialog body is looked up
                        // from the server string map. The two missing-email cases add the
                        // contact-info hint after a blank line, and unmatched values use the
                        // missing-account-info text.
                        SightlineEnrollFundAccountStatus nativeEnrollFundAccountStatus = SightlineEnrollFundAccountStatus.getFromKey(status);

                        switch (nativeEnrollFundAccountStatus) {
                            case Unknown:
                                UiHelper.showDialog(activity, "Play+ Error", StringResourcesService.stringResourcesMap.get("Sightline.ErrorText"));
                                break;
                            case Currency:
                                UiHelper.showDialog(activity, "Play+ Error", StringResourcesService.stringResourcesMap.get("Sightline.IneligibleCurrencyText"));
                                break;
                            case UsResident:
                                UiHelper.showDialog(activity, "Play+ Error", StringResourcesService.stringResourcesMap.get("Sightline.IneligibleCountryText"));
                                break;
                            case MissingEmailAddress:
                                UiHelper.showDialog(activity, "Play+ Error", StringResourcesService.stringResourcesMap.get("Sightline.MissingEmailText") + "\n\n" + StringResourcesService.stringResourcesMap.get("Sightline.GoToContactInfoText2"));
                                break;
                            case MissingVerifiedEmailAddress:
                                UiHelper.showDialog(activity, "Play+ Error", StringResourcesService.stringResourcesMap.get("Sightline.MissingVerifiedEmailText") + "\n\n" + StringResourcesService.stringResourcesMap.get("Sightline.GoToContactInfoText2"));
                                break;
                            default:
                                UiHelper.showDialog(activity, "Play+ Error", StringResourcesService.stringResourcesMap.get("Sightline.MissingAcctInfoText"));
                                break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Object throwable) {
                Logger.i(Logger.Type.Nevada, "sightlinePreEnrollmentFunding-" + throwable.toString());
            }
        });
    }

    /**
     * Posts an empty JSON body. Results and failures are only logged.
     */
    public void payPalDeposit() {
        netWorkService.payPalDeposit(new JsonObject(), new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                if (response.isSuccessful()) {
                    Logger.i(Logger.Type.Nevada, "payPalDeposit-" + response.body());
                }
            }

            @Override
            public void onFailure(Object throwable) {
                Logger.i(Logger.Type.Nevada, "payPalDeposit-" + throwable.toString());
            }
        });
    }

    /**
     * Posts an empty JSON body. Results and failures are only logged.
     */
    public void paypalWithdraw() {
        netWorkService.paypalWithdraw(new JsonObject(), new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                if (response.isSuccessful()) {
                    Logger.i(Logger.Type.Nevada, "paypalWithdraw-" + response.body());
                }
            }

            @Override
            public void onFailure(Object throwable) {
                Logger.i(Logger.Type.Nevada, "paypalWithdraw-" + throwable.toString());
            }
        });
    }

    /**
     * Requests redirect data and opens the web view with the returned URL and value. The screen is
     * started from the application context, which Android accepts only with
     * FLAG_ACTIVITY_NEW_TASK, as set below.
     */
    public void payPalDepositRedirect() {
        Gson gson = new Gson();
        PXPRedirectDataReq pxpRedirectDataReq = new PXPRedirectDataReq();
        pxpRedirectDataReq.setDepositAmount(2.0);
        String jsonstring = gson.toJson(pxpRedirectDataReq);
        JsonObject jsonObject = gson.fromJson(jsonstring, JsonObject.class);
        netWorkService.payPalDepositRedirect(jsonObject, new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                if (response.isSuccessful()) {
                    PXPRedirectDataResponse pxpRedirectDataResponse = (PXPRedirectDataResponse) response.body();
                    String cashisrUrl = pxpRedirectDataResponse.getRedirectUrl();
                    String redirectValue = pxpRedirectDataResponse.getRedirectValue();
                    Intent i = new Intent(BetdroidApplication.instance(), NevadaWebViewActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The extra keys "cashisr_url" and "RedirectValue" must match what
                    // NevadaWebViewActivity reads.
                    i.putExtra("cashisr_url", cashisrUrl);
                    i.putExtra("RedirectValue", redirectValue);
                    BetdroidApplication.instance().startActivity(i);
                }
            }

            @Override
            public void onFailure(Object throwable) {

            }
        });
    }

    /**
     * Last active-entries response. It is set on success and cleared to null on failure.
     */
    GetActiveEntries getActiveEntries;

    /**
     * Returns the field's current value at call time; the callback updates it when the response
     * arrives.
     */
    public GetActiveEntries GetActiveEntries() {
        netWorkService.GetActiveEntries(new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                if (response.isSuccessful()) {
                    getActiveEntries = (GetActiveEntries) response.body();
                }
            }

            @Override
            public void onFailure(Object throwable) {
                getActiveEntries = null;
            }
        });
        return getActiveEntries;
    }

    /**
     * Sends the entry id and leg as EntryId and Leg. The response is not handled.
     */
    public void GetSportsPlaySlip(int id, int leg) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("EntryId", id);
        jsonObject.addProperty("Leg", leg);
        netWorkService.GetSportsPlaySlip(jsonObject, new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {

            }

            @Override
            public void onFailure(Object throwable) {

            }
        });
    }

    /**
     * Returns the current entryDetails. On a successful response it also stores the new details
     * and then asks for the standings list.
     */
    public GetEntryDetails GetEntryDetails(int id) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("EntryId", id);
        netWorkService.GetEntryDetails(jsonObject, new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                if (response.isSuccessful()) {
                    entryDetails = (GetEntryDetails) response.body();
                    GetStandingsList();
                }
            }

            @Override
            public void onFailure(Object throwable) {

            }
        });
        return entryDetails;
    }

    /**
     * Gson round trip converts the typed bet request to a JsonObject. The outcome is not handled.
     */
    public void CreateSportsBet(CreateSportsBetReq req) {
        Gson gson = new Gson();
        String jsonString = gson.toJson(req);
        JsonObject jsonObject = gson.fromJson(jsonString, JsonObject.class);
        netWorkService.CreateSportsBet(jsonObject, new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {

            }

            @Override
            public void onFailure(Object throwable) {

            }
        });
    }

    /**
     * Posts an empty JSON body; the outcome is not handled.
     */
    public void SubmitSportsBet() {
        JsonObject jsonObject = new JsonObject();

        netWorkService.SubmitSportsBet(jsonObject, new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {

            }

            @Override
            public void onFailure(Object throwable) {

            }
        });
    }

    /**
     * Always returns null. The response body is not read; on success it only triggers two
     * GetStandings calls with fixed pool ids.
     */
    public GetStandingsList GetStandingsList() {
        JsonObject jsonObject = new JsonObject();

        netWorkService.GetStandingsList(new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                if (response.isSuccessful()) {
                    GetStandings(14);
                    GetStandings(5);
                }
            }

            @Override
            public void onFailure(Object throwable) {

            }
        });
        return null;
    }

    /**
     * Sends the given pool id as ContestPoolId; even a successful response leads to no action.
     */
    public void GetStandings(int contestPoolId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("ContestPoolId", contestPoolId);
        netWorkService.GetStandings(jsonObject, new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                if (response.isSuccessful()) {

                }
            }

            @Override
            public void onFailure(Object throwable) {

            }
        });
    }

    /**
     * Callback used when this object is itself passed as NetWorkCallBacks. It parses the body's
     * string form as org.json, logs it and checks two keys. Parse errors are printed and
     * swallowed.
     */
    @Override
    public void onSuccess(Response<T> response) {
        Gson gson = new Gson();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response.body().toString());
            Logger.i(Logger.Type.Request, response.body().toString());
            if(jsonObject.has("MobileServiceUrl")){
                Logger.i(Logger.Type.other,"tru");
            }
            if(jsonObject.has("ServerChallenge")){

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Failures sent to this object are dropped.
     */
    @Override
    public void onFailure(Object throwable) {

    }

    /**
     * With no method set, the builder sends a GET, which is OkHttp's default, to the fixed URL
     * asynchronously. The builder is passed to OkHttp3.Request.Builder.build.Enter before the
     * request is built.
     */
    public void postRequest() throws IOException {
        MediaType JSON = MediaType.parse("application/json");
        OkHttpClient client = new OkHttpClient();
        String url = "http://dev-server.example:81/MobileService/api/cashier/GetVIPPreferredInfo";
        Request.Builder okhttpRequestbuilder = new Request.Builder()
                .url(url)
                .header("Accept", "application/json")
                .header("Content-Type", "application/json");
        OkHttp3.Request.Builder.build.Enter(okhttpRequestbuilder);
        client.newCall(okhttpRequestbuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String message = e.getMessage().toString();
                Logger.i(Logger.Type.Error, message);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // Reads the body once into a string, which also consumes and closes the OkHttp
                // response body.
                String res = response.body().string();
            }
        });
    }

    //Shows the dialog offering the optional update.
    public void showInstallOptionalUpdate() {
        // The update URL comes from the saved app-init response, so this must run after app-init
        // has stored it. A null or empty URL gives a plain dialog with no update button.
        String updateURL=SingleInitConfig.instance().getAppInitResponse().getAppUpdateUrl();
        if (TextUtils.isEmpty(updateURL)) {
            UiHelper.showDialog(
                    activity,
                    "Update Available",
                    "A newer version of this application is available."
            );
        } else {
            // The brand name is the app string plus the product type with its first letter
            // upper-cased; for example, "sports" becomes "Sports".
            String brandName = BetdroidApplication.instance().productType();
            showUpdateDailog(
                    "Update Available",
                    String.format(
                            "A newer version of %s is available. Would you like to install it?",
                            activity.getString(R.string.unity_brand_name) + " " + (brandName.substring(0, 1).toUpperCase() + brandName.substring(1))
                    ),
                    "Update",
                    "Not now",
                    updateURL
            );
        }
    }
    //Shows the dialog asking for the required update.
    public void showInstallRequiredUpdate() {
        // Same layout as the optional dialog, but with required-update wording. "Not now" still
        // only dismisses, and app-init does not continue the startup chain after this dialog.
        String updateURL=SingleInitConfig.instance().getAppInitResponse().getAppUpdateUrl();
        if (TextUtils.isEmpty(updateURL)) {
            UiHelper.showDialog(
                    activity,
                    "Update Required",
                    "This version of the application is no longer supported. An update is required."
            );
        } else {
            String brandName = BetdroidApplication.instance().productType();
            showUpdateDailog(
                    "Update Required",
                    String.format(
                            "This version of %s is no longer supported. An update is available.\n\nWould you like to install it?",
                            activity.getString(R.string.unity_brand_name) + " " + (brandName.substring(0, 1).toUpperCase() + brandName.substring(1))
                    ),
                    "Update",
                    "Not now",
                    updateURL
            );
        }
    }

    //The method is used for UI to display the Optional and Required Update alert dialogs.
    private void showUpdateDailog(String title, String message, String updateButton, String cancelbutton,final String updateURL) {
        // The positive button starts the update with the given URL, and the negative button just
        // dismisses the dialog.
        UiHelper.showDialog(
                activity,
                title,
                message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateApp(updateURL);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                updateButton,
                cancelbutton
        );
    }
    /**
     * Records the upgrade click with the tracker before creating DownloadNewVersion with the
     * current activity and the update URL.
     */
    private void updateApp(String updateURL) {
        Tracker.handleUpgradeOkButtonClick(false, false);
        DownloadNewVersion downloadNewVersion = new DownloadNewVersion(activity,updateURL);
    }
}
