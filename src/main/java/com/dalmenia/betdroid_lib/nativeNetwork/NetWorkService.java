/*
 * Wraps a Retrofit API interface with one method per backend endpoint: each builds a header map,
 * creates a call and hands it to one of two dispatchers, which check connectivity, enqueue the
 * call and report through NetWorkCallBacks. The plain dispatcher passes every HTTP response to
 * onSuccess. The default-error-handler dispatcher parses error bodies, broadcasts session faults
 * locally and shows error dialogs. Instance, context and API client live in static fields, so
 * getInstance or getNewInstance must run before any request method, and every instance uses
 * whichever client was set last. The class also supplies OkHttp cache interceptors, unsent Call
 * objects for blocking use through an executor, and a first-deposit analytics event.
 */
package com.dalmenia.betdroid_lib.nativeNetwork;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.appdynamics.eumagent.runtime.networkrequests.OkHttp3;
import com.appsflyer.AppsFlyerLib;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SingleInitConfig;
import com.dalmenia.betdroid_lib.nativeNetwork.api_fault.ApiFaultException2;
import com.dalmenia.betdroid_lib.nativeNetwork.api_fault.ApiFaultReason;
import com.dalmenia.betdroid_lib.nativeNetwork.api_fault.CustomException;
import com.dalmenia.betdroid_lib.util.LocaleHelper;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.models.ChangePasswordArgs;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.models.ForceEmailUpdateArgs;
import com.dalmenia.common_lib.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * T is used only by the methods that return unsent calls and by doSynschrousApi; the
 * callback-based methods ignore it, and the dispatchers declare their own T.
 */
public class NetWorkService<T> {


    private static boolean isLocatorApi;
    /**
     * Shared by getInstance and checkForOnlineFirstDeposit. getNewInstance replaces it, but
     * instances obtained earlier still work and use the same static client and context.
     */
    private static NetWorkService mInstance = null;
    /**
     * Used for connectivity checks, dialogs, broadcasts and the offline interceptor. It holds the
     * context passed by the most recent getInstance or getNewInstance call.
     */
    private static Context mContext = null;
    /**
     * Every request method goes through this static client, so it stays null until getInstance or
     * getNewInstance has run.
     */
    private static ApiClient apiClient = null;

    /**
     * Creates the singleton and the default client only once, but replaces the stored context on
     * every call.
     */
    public static NetWorkService getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new NetWorkService();
        }
        // Later calls never rebuild the client, so a client built by getNewInstance stays in use
        // until the next getNewInstance call.
        mContext = context;
        if (apiClient == null) {
            apiClient = ApisService.createService(ApiClient.class);
        }

        return mInstance;
    }



    /**
     * Drops the current singleton and client and builds both again, passing isMappingApi to
     * ApisService. Every later getInstance call returns this new instance and keeps this client.
     */
    public static NetWorkService getNewInstance(Context context, boolean isMappingApi) {
        mInstance = null;
        apiClient = null;
        mInstance = new NetWorkService();
        mContext = context;
        apiClient = ApisService.createService(ApiClient.class, isMappingApi);
        return mInstance;
    }


    /**
     * Sends the JSON through batchRequest with the caller-supplied header map instead of
     * getCommonHeader.
     */
    public void postRequest(String api, Map<String, String> headers, JsonObject jsonObject, NetWorkCallBacks callBacks) {
        Call<Object> call = apiClient.batchRequest(headers, jsonObject);
        callRetrofit(call, callBacks);
    }


    /**
     * Plain dispatcher: callers receive the raw Response in onSuccess even for 4xx or 5xx
     * statuses, so they must check isSuccessful themselves. onFailure receives a String message
     * after a transport error, or a CustomException object when the device is offline.
     */
    private <T> void callRetrofit(Call<T> call, final NetWorkCallBacks netWorkCallBacks) {

        // Connectivity is checked before enqueueing, so on an offline device the call is never
        // sent.
        if (SystemHelper.checkInternetConnection(mContext)) {
            call.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> call, Response<T> response) {
                    Logger.d("nevada@@", "call-success");


                    netWorkCallBacks.onSuccess(response);


                }

                @Override
                public void onFailure(Call<T> call, Throwable t) {
                    Logger.d("nevada@@", "call-faiure" + call.request().url() + " " + t.toString());

                    // Certificate pinning failures are recognised by their message text, ignoring
                    // case. They show a dialog and the caller's onFailure is called as well.
                    if (t.getLocalizedMessage() != null && t.getLocalizedMessage().toLowerCase().contains("certificate pinning")) {
                        String message = "Network Error, please Try Again";
                        UiHelper.showDialog(mContext, message);
                        netWorkCallBacks.onFailure(t.getMessage());
                    } else {
                        netWorkCallBacks.onFailure(t.getMessage());
                    }
                }
            });
        } else {
            // The caller's callback fires before the dialog is shown. The dialog title and text
            // come from string resources looked up by key.
            netWorkCallBacks.onFailure(new CustomException());
            UiHelper.showDialog(mContext, StringResourcesService.getInstance().getString("Network.ConnectionError"), StringResourcesService.getInstance().getString("Network.ConnectionErrorDescription"));
        }
    }

    /**
     * Same connectivity gate and transport-failure handling as callRetrofit, but non-successful
     * responses are inspected. An ApiFaultException2 body becomes a broadcast or an error dialog.
     * Any other parseable error body still reaches onSuccess, so callers must still check
     * isSuccessful.
     */
    private <T> void callRetrofitWithDefaultErrorHandler(Call<T> call, final NetWorkCallBacks netWorkCallBacks) {

        if (SystemHelper.checkInternetConnection(mContext)) {
            call.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> call, Response<T> response) {
                    Logger.d("nevada@@", "call-success");

                    if (response.isSuccessful()) {
                        netWorkCallBacks.onSuccess(response);
                    } else {

                        // When a non-successful response has no error body, neither callback is
                        // invoked.
                        if (response.errorBody() != null) {
                            Gson errorGson = new Gson();
                            try {
                                // errorBody().string() consumes the body stream, so it can be read
                                // only once. Parsing it into a JSONObject lets the type be checked
                                // before Gson maps the whole body.
                                JSONObject errorBody = new JSONObject(response.errorBody().string());
                                // getString throws JSONException when ExceptionType is absent, and
                                // the catch below sends that case to the failure path.
                                String exceptionType = errorBody.getString("ExceptionType");
                                // The match ignores case, so "apifaultexception2" also counts. Any
                                // other exception type is forwarded unchanged to onSuccess.
                                if (exceptionType.equalsIgnoreCase("ApiFaultException2")) {
                                    ApiFaultException2 apiFaultException2 = errorGson.fromJson(errorBody.toString(), ApiFaultException2.class);
                                    if (apiFaultException2.getFaultReason() != null) {
                                        switch (apiFaultException2.getFaultReason()) {
                                            // These two reasons only send the broadcast and invoke
                                            // neither of the caller's callbacks, so whatever
                                            // receives the broadcast must handle them.
                                            case NotAuthorized: {
                                                navigateToHome(ApiFaultReason.NotAuthorized);
                                                break;
                                            }
                                            case InvalidPlayerSession: {
                                                navigateToHome(ApiFaultReason.InvalidPlayerSession);
                                                break;
                                            }
                                            // This onFailure is the anonymous Callback's own
                                            // method, not the caller's: it logs the URL and passes
                                            // the CustomException's message to
                                            // netWorkCallBacks.onFailure. After that, the dialog
                                            // shows the fault's message.
                                            default: {
                                                onFailure(call, new CustomException());
                                                UiHelper.showDialog(mContext, "Error", apiFaultException2.getMessage());
                                                break;
                                            }
                                        }
                                    } else {
                                        // A fault with no reason is handled like an unlisted
                                        // reason: the failure callback runs and then the error
                                        // dialog is shown.
                                        onFailure(call, new CustomException());
                                        UiHelper.showDialog(mContext, "Error", apiFaultException2.getMessage());
                                    }
                                } else {
                                    // Error bodies that are not faults arrive here with
                                    // response.isSuccessful() false.
                                    netWorkCallBacks.onSuccess(response);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                // Error bodies that cannot be read or are not valid JSON go
                                // through the same Callback-level onFailure path, without a
                                // dialog.
                                onFailure(call, new CustomException());

                            } catch (JSONException e) {
                                e.printStackTrace();
                                onFailure(call, new CustomException());

                            }
                        }

                    }
                }

                @Override
                public void onFailure(Call<T> call, Throwable t) {
                    Logger.d("nevada@@", "call-faiure" + call.request().url() + "  " + t.toString());

                    if (t.getLocalizedMessage() != null && t.getLocalizedMessage().toLowerCase().contains("certificate pinning")) {
                        String message = "Network Error, please Try Again";
                        UiHelper.showDialog(mContext, message);
                        netWorkCallBacks.onFailure(t.getMessage());
                    } else {
                        if (t != null) {
                            netWorkCallBacks.onFailure(t.getMessage());
                        } else {
                            netWorkCallBacks.onFailure("getMessage()");
                        }

                    }
                }
            });
        } else {
            netWorkCallBacks.onFailure(new CustomException());
            UiHelper.showDialog(mContext, StringResourcesService.getInstance().getString("Network.ConnectionError"), StringResourcesService.getInstance().getString("Network.ConnectionErrorDescription"));
        }
    }

    /**
     * Reports a session fault to in-process receivers registered for this action string. The
     * ApiFaultReason enum is stored as a Serializable extra under ExceptionType.
     */
    private void navigateToHome(ApiFaultReason apiFaultReason) {
        Intent intent = new Intent("NEVADA_API_FAULT_EXCEPTION_HANLDER");
        intent.putExtra("ExceptionType", apiFaultReason);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    public void initLocatorApi(NetWorkCallBacks callBacks) {
        // The file name is the final stadium state config's version plus ".json", so version 12
        // requests "12.json". SingleInitConfig must already hold that config when this runs.
        Call<?> call = apiClient.initLocatorApi(getCommonHeader(), SingleInitConfig.getInstance().getFinalStadiumStateConfig().getVersion() + ".json");
        callRetrofit(call, callBacks);
    }

    /**
     * Startup calls such as appInit, appAuthenticate and getStringResources use the plain
     * dispatcher, so an HTTP error here raises no fault broadcast or error dialog.
     */
    public void appInit(JsonObject jsonObject, NetWorkCallBacks callBacks) {
        Call<?> call = apiClient.appInit(getCommonHeader(), jsonObject);
        callRetrofit(call, callBacks);
    }

    public void appAuthenticate(JsonObject jsonObject, NetWorkCallBacks callBacks) {
        Call<?> call = apiClient.appAuthenticate(getCommonHeader(), jsonObject);
        callRetrofit(call, callBacks);
    }

    public void getStringResources(JsonObject jsonObject, NetWorkCallBacks callBacks) {
        Call<?> call = apiClient.getStringResources(getCommonHeader(), jsonObject);
        callRetrofit(call, callBacks);
    }

    public void getConfig(NetWorkCallBacks callBacks) {
        Call<Object> call = apiClient.getConfig(getCommonHeader());
        callRetrofit(call, callBacks);
    }


    public void validateLocationAddress(JsonObject jsonObject, NetWorkCallBacks callBacks) {
        Call<?> call = apiClient.validateLocationAddress(getCommonHeader(), jsonObject);
        callRetrofit(call, callBacks);
    }

    /**
     * Callback form of the Wi-Fi names request, routed through the default error handler.
     */
    public void getConfiguredWiFiNames(NetWorkCallBacks callBacks) {
        Call<?> call = apiClient.getConfiguredWiFiNames(getCommonHeader());
        callRetrofitWithDefaultErrorHandler(call, callBacks);

    }

    /**
     * Returns the unsent call, with no connectivity check or dialogs; the caller enqueues or
     * executes it, for example through doSynschrousApi. The cast to Call<T> is unchecked, so a
     * mismatched T only shows up as a ClassCastException where the body is used.
     */
    public Call<T> getConfiguredWiFiNames() {
        return (Call<T>)apiClient.getConfiguredWiFiNames(getCommonHeader());

    }

    /**
     * Deposit and withdrawal option lookups use the plain dispatcher. The sightline deposit info
     * call below uses the default error handler.
     */
    public void getDepositOptions(NetWorkCallBacks callBacks) {
        Call<?> call = apiClient.getDepositOptions(getCommonHeader());
        callRetrofit(call, callBacks);
    }

    public void getSightlineDepositInfo(NetWorkCallBacks callBacks) {
        Call<?> call = apiClient.getSightlineDepositInfo(getCommonHeader());
        callRetrofitWithDefaultErrorHandler(call, callBacks);
    }

    public void getVIPPreferredInfo(NetWorkCallBacks callBacks) {
        Call<?> call = apiClient.getVIPPreferredInfo(getCommonHeader());
        callRetrofitWithDefaultErrorHandler(call, callBacks);
    }
    /**
     * Here the callback is the first parameter, while most methods in this class take the JSON
     * first.
     */
    public void registerVIPPreferredBankAccount(NetWorkCallBacks callBacks,JsonObject jsonObject) {
        Call<?> call = apiClient.registerVIPPreferredBankAccount(getCommonHeader(), jsonObject);
        callRetrofitWithDefaultErrorHandler(call, callBacks);
    }

    public void vIPPreferredDeposit(NetWorkCallBacks callBacks,JsonObject jsonObject) {
        Call<Object> call = apiClient.vIPPreferredDeposit(getCommonHeader(), jsonObject);
        callRetrofit(call, callBacks);
    }
    public void vIPPreferredWithdraw(NetWorkCallBacks callBacks,JsonObject jsonObject) {
        Call<Object> call = apiClient.vIPPreferredWithdraw(getCommonHeader(), jsonObject);
        callRetrofit(call, callBacks);
    }
    /**
     * The file name is sent as a text/plain request body rather than JSON, so the interface method
     * receives it as a raw RequestBody.
     */
    public void listCountrySubdivs(String fileName,NetWorkCallBacks callBacks) {
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("text/plain"), fileName);
        Call<?> call = apiClient.listCountrySubdivs(getCommonHeader(),requestFile);
        callRetrofit(call, callBacks);
    }

    public void enrollVIPPreferred(NetWorkCallBacks callBacks,JsonObject jsonObject) {
        Call<?> call = apiClient.enrollVIPPreferred(getCommonHeader(), jsonObject);
        callRetrofit(call, callBacks);
    }
    /**
     * Status check with the common headers, on the plain path; the caller reads the status from
     * the raw Response.
     */
    public void getPXPTptcStatus(JsonObject jsonObject, NetWorkCallBacks callBacks) {
        Call<?> call = apiClient.getPXPTptcStatus(getCommonHeader(), jsonObject);
        callRetrofit(call, callBacks);
    }

    public void getSightlineInfo(NetWorkCallBacks callBacks) {
        Call<?> call = apiClient.getSightlineInfo(getCommonHeader());
        callRetrofit(call, callBacks);
    }

    public void sightlinePreEnrollmentFunding(NetWorkCallBacks callBacks) {
        Call<?> call = apiClient.sightlinePreEnrollmentFunding(getCommonHeader());
        callRetrofit(call, callBacks);
    }
    public void payPalDeposit(JsonObject jsonObject, NetWorkCallBacks callBacks) {
        Call<Object> call = apiClient.payPalDeposit(getCommonHeader(), jsonObject);
        callRetrofit(call, callBacks);
    }

    public void paypalWithdraw(JsonObject jsonObject, NetWorkCallBacks callBacks) {
        Call<?> call = apiClient.paypalWithdraw(getCommonHeader(), jsonObject);
        callRetrofit(call, callBacks);
    }



    public void payPalPlayerInfo(NetWorkCallBacks callBacks) {
        Call<?> call = apiClient.payPalAccountInfo(getCommonHeader());
        callRetrofit(call, callBacks);
    }
    /**
     * Redirect-style payment calls use the default error handler, so a session fault raises the
     * broadcast instead of reaching the callbacks.
     */
    public  void payPalDepositRedirect(JsonObject jsonObject, NetWorkCallBacks callBacks){
        Call<?> call = apiClient.payPalDepositRedirect(getCommonHeader(),jsonObject);
        callRetrofitWithDefaultErrorHandler(call, callBacks);
    }


    public void payNearMeDepositRedirect(JsonObject jsonObject, NetWorkCallBacks callBacks) {
        Call<?> call = apiClient.payNearMeDepositRedirect(getCommonHeader(), jsonObject);
        callRetrofitWithDefaultErrorHandler(call, callBacks);
    }

    /**
     * With the default error handler, an invalid session during a balance refresh produces a
     * broadcast rather than an onFailure call.
     */
    public void getBalance(NetWorkCallBacks callBacks) {
        Call<?> call = apiClient.getBalance(getCommonHeader());
        callRetrofitWithDefaultErrorHandler(call, callBacks);
    }

    public void getWithdrawalOptions(NetWorkCallBacks callBacks) {
        Call<?> call = apiClient.getWithdrawalOptions(getCommonHeader());
        callRetrofit(call, callBacks);
    }
    /**
     * Capitalised callback variant, used by checkForOnlineFirstDeposit below. It is dispatched
     * plainly, so a non-successful response still reaches onSuccess.
     */
    public  void CheckForOnlineFirstDeposit(NetWorkCallBacks callBacks) {
        Call<?> call = apiClient.checkForOnlineFirstDeposit(getCommonHeader());
        callRetrofit(call, callBacks);
    }


    public  void sightlinePostEnrollmentFunding(JsonObject jsonObject, NetWorkCallBacks callBacks) {
        Call<?> call = apiClient.sightlinePostEnrollmentFunding(getCommonHeader(), jsonObject);
        callRetrofitWithDefaultErrorHandler(call, callBacks);
    }

    public  void ValidatePosition(JsonObject jsonObject, NetWorkCallBacks callBacks) {
        Call<?> call = apiClient.ValidatePosition(getCommonHeader(), jsonObject);
        callRetrofit(call, callBacks);
    }


    /**
     * Active entries, play slips, entry details, bet creation and standings use the default error
     * handler. SubmitSportsBet below uses the plain one.
     */
    public  void GetActiveEntries(NetWorkCallBacks callBacks) {
        Call<?> call = apiClient.getActiveEntries(getCommonHeader());
        callRetrofitWithDefaultErrorHandler(call, callBacks);
    }

    public  void GetSportsPlaySlip(JsonObject jsonObject, NetWorkCallBacks callBacks) {
        Call<?> call = apiClient.GetSportsPlaySlip(getCommonHeader(), jsonObject);
        callRetrofitWithDefaultErrorHandler(call, callBacks);
    }


    public  void GetEntryDetails(JsonObject jsonObject, NetWorkCallBacks callBacks) {
        Call<?> call = apiClient.GetEntryDetails(getCommonHeader(), jsonObject);
        callRetrofitWithDefaultErrorHandler(call, callBacks);
    }


    public  void CreateSportsBet(JsonObject jsonObject, NetWorkCallBacks callBacks) {
        Call<?> call = apiClient.CreateSportsBet(getCommonHeader(), jsonObject);
        callRetrofitWithDefaultErrorHandler(call, callBacks);
    }
    /**
     * Bet submission takes the plain path: HTTP errors reach onSuccess unparsed, and this class
     * shows no dialog for them.
     */
    public  void SubmitSportsBet(JsonObject jsonObject, NetWorkCallBacks callBacks) {
        Call<?> call = apiClient.SubmitSportsBet(getCommonHeader(), jsonObject);
        callRetrofit(call, callBacks);
    }


    public  void GetStandingsList(NetWorkCallBacks callBacks) {
        Call<?> call = apiClient.GetStandingsList(getCommonHeader());
        callRetrofitWithDefaultErrorHandler(call, callBacks);
    }

    public  void GetStandings(JsonObject jsonObject, NetWorkCallBacks callBacks) {
        Call<?> call = apiClient.GetStandings(getCommonHeader(), jsonObject);
        callRetrofitWithDefaultErrorHandler(call, callBacks);
    }


    /**
     * The rating eligibility and rating submission calls below share the default error handler;
     * the second PlayerAppRating overload supplies its own callbacks.
     */
    public  void CanPlayerRateApp(NetWorkCallBacks callBacks) {
        Call<?> call = apiClient.CanPlayerRateApp(getCommonHeader());
        callRetrofitWithDefaultErrorHandler(call, callBacks);
    }

    public  void PlayerAppRating(JsonObject jsonObject, NetWorkCallBacks callBacks) {
        Call<Object> call = apiClient.PlayerAppRating(getCommonHeader(), jsonObject);
        callRetrofitWithDefaultErrorHandler(call, callBacks);
    }


    /**
     * This variant sends and forgets. Through the default handler, onSuccess also fires for error
     * responses whose ExceptionType is not ApiFaultException2, but the confirmation dialog is
     * shown only for successful responses. Failures are ignored.
     */
    public  void PlayerAppRating(JsonObject jsonObject) {
        Call<Object> call = apiClient.PlayerAppRating(getCommonHeader(), jsonObject);
        callRetrofitWithDefaultErrorHandler(call, new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                // Needed because the default handler also forwards non-fault error responses to
                // onSuccess.
                if (!response.isSuccessful())
                    return;
                String message = LocaleHelper.getString(mContext,R.string.feedback_submitted);
                if (mContext != null)
                    UiHelper.showDialog(mContext, message);

            }

            @Override
            public void onFailure(Object o) {

            }
        });
    }


    /**
     * Version report on the default error handler, so session faults here also trigger the
     * broadcast.
     */
    public  void PlayerAppVersion_Put(JsonObject jsonObject, NetWorkCallBacks callBacks) {
        Call<Object> call = apiClient.PlayerAppVersion_Put(getCommonHeader(), jsonObject);
        callRetrofitWithDefaultErrorHandler(call, callBacks);
    }


    public void sightlineWithdrawalInfo(NetWorkCallBacks callBacks){
        Call<?> call = apiClient.sightlineWithdrawalInfo(getCommonHeader());
        callRetrofitWithDefaultErrorHandler(call, callBacks);
    }
    /**
     * The amount is sent as a string property, so "25.00" becomes {"WithdrawalAmount":"25.00"};
     * formatting the number is the caller's job.
     */
    public void sightlineWithdrawal(String  withdrawalAmount, NetWorkCallBacks callBacks) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("WithdrawalAmount", withdrawalAmount);
        Call<?> call = apiClient.sightlineWithdrawal(getCommonHeader(), jsonObject);
        callRetrofitWithDefaultErrorHandler(call, callBacks);
    }

    /**
     * Credentials go in the body under UserName and Password, with only the common headers and no
     * session cookie.
     */
    public void doLogin(String username, String password, NetWorkCallBacks callBacks) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("UserName", username);
        jsonObject.addProperty("Password", password);
        Call<?> call = apiClient.doLogin(getCommonHeader(), jsonObject);
        callRetrofit(call, callBacks);
    }

    /**
     * Logout also uses the default error handler, so a session fault during logout triggers the
     * broadcast.
     */
    public void doLogOut(NetWorkCallBacks callBacks) {
        Call<Object> call = apiClient.doLogout(getCommonHeader());
        callRetrofitWithDefaultErrorHandler(call, callBacks);
    }

    public void changePassword(String oldPassword, String newPassword, NetWorkCallBacks callBacks) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("OldPassword", oldPassword);
        jsonObject.addProperty("NewPassword", newPassword);
        // This method and the overload below are the only requests that use getCommonHeaderAuth,
        // so they are the only ones carrying the session cookie.
        Call<Object> call = apiClient.changePassword(getCommonHeaderAuth(), jsonObject);
        callRetrofit(call, callBacks);
    }

    /**
     * Same endpoint, but takes a typed argument object that Retrofit's converter serialises,
     * instead of a hand-built JsonObject.
     */
    public void changePassword(ChangePasswordArgs changePasswordArgs,NetWorkCallBacks callBacks) {

        Call<Object> call = apiClient.changePassword(getCommonHeaderAuth(),changePasswordArgs);
        callRetrofit(call, callBacks);
    }

    /**
     * Unlike password changes, this update is sent with the common headers only.
     */
    public void emailForceUpdate(ForceEmailUpdateArgs forceEmailUpdateArgs, NetWorkCallBacks callBacks) {

        Call<Object> call = apiClient.emailUpdateForExistingUser(getCommonHeader(), forceEmailUpdateArgs);
        callRetrofit(call, callBacks);
    }

    /**
     * License validation and lookup both use the default error handler.
     */
    public void validateVelveTecLicense(JsonObject jsonObject,NetWorkCallBacks callBacks) {

        Call<?> call = apiClient.validateVelveTecLicense(getCommonHeader(),jsonObject);
        callRetrofitWithDefaultErrorHandler(call, callBacks);
    }

    public void getVelveTecLicense(NetWorkCallBacks callBacks) {

        Call<?> call = apiClient.getVelveTecLicense(getCommonHeader());
        callRetrofitWithDefaultErrorHandler(call, callBacks);
    }


    public void getPlayerLastBetCheckTypeInfo(NetWorkCallBacks callBacks){
        Call<?> call = apiClient.getPlayerLastBetCheckTypeInfo(getCommonHeader());
        callRetrofitWithDefaultErrorHandler(call, callBacks);
    }

    /**
     * Unsent-call variant with the same unchecked cast and caller duties as the Wi-Fi names one.
     */
    public Call<T> getPlayerLastBetCheckTypeInfo(){
        return (Call<T>)apiClient.getPlayerLastBetCheckTypeInfo(getCommonHeader());
    }

    /**
     * Both values are sent as strings under PaymentMethod and DepositAmount.
     */
    public void getPXPRedirectData(String depositAmount, String paymentMethod, NetWorkCallBacks netWorkCallBacks) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("PaymentMethod", paymentMethod);
        jsonObject.addProperty("DepositAmount", depositAmount);

        // The body comes first and the headers second here, matching this interface method's
        // parameter order.
        Call<?> call = apiClient.getPXPRedirectData(jsonObject, getCommonHeader());
        callRetrofit(call, netWorkCallBacks);
    }



    /**
     * Offline-only rewrite: when no network is reported, the request asks for a cached response;
     * requests made while online pass through unchanged.
     */
    public static Interceptor provideOfflineCacheInterceptor_d() {
        Interceptor interceptor = new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                if (!ApiUtils.isNetworkAvailable(mContext)) {
                    // maxStale of four minutes sends max-stale=240, so a cached reply that expired
                    // up to 240 seconds ago may still be served.
                    CacheControl cacheControl = new CacheControl.Builder()
                            .maxStale(4, TimeUnit.MINUTES)
                            .build();

                    // Removes User-Agent and adds JSON Accept and UTF-8 charset headers. addHeader
                    // appends, so any Accept header already on the request is kept alongside the
                    // new one.
                    Request.Builder builder = request.newBuilder()
                            .cacheControl(cacheControl)
                            .addHeader("Accept", "application/json")
                            .removeHeader("User-Agent")
                            .addHeader("Accept-Charset", "UTF-8");
                    // Hands the builder to the imported AppDynamics OkHttp request hook before the
                    // request is built.
                    OkHttp3.Request.Builder.build.Enter(builder);
                    request = builder.build();
                }

                return chain.proceed(request);
            }
        };
        return interceptor;
    }


    /**
     * Network-side rewrite: every response has its Cache-Control header replaced, whatever the
     * server sent.
     */
    public static Interceptor provideCacheInterceptor_d() {
        Interceptor interceptor = new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder()
                        .addHeader("Accept", "application/json")
                        .removeHeader("User-Agent")
                        .addHeader("Accept-Charset", "UTF-8");
                OkHttp3.Request.Builder.build.Enter(builder);
                okhttp3.Response response = chain.proceed(builder.build());


                // re-write response header to force use of cache
                CacheControl cacheControl = new CacheControl.Builder()
                        .maxAge(2, TimeUnit.MINUTES)
                        .build();

                // header() replaces rather than appends, and the value is "max-age=120". Where the
                // client has a cache, this lets a repeated GET within two minutes, say after 90
                // seconds, be answered from the cache.
                return response.newBuilder()
                        .header("Cache-Control", cacheControl.toString())
                        .build();
            }
        };
        return interceptor;
    }



    /**
     * Needs mContext to be set. Uses the http-cache directory under the app cache dir, capped at
     * 10 * 1024 * 1024 = 10,485,760 bytes, and returns null after logging if creation throws.
     */
    private Cache provideCache() {
        Cache cache = null;
        try {
            cache = new Cache(new File(mContext.getCacheDir(), "http-cache"), 10 * 1024 * 1024); // 10 MB
        } catch (Exception e) {
            Logger.e(Logger.Type.Exception, "Could not create Cache!");
        }
        return cache;
    }


    /**
     * Builds a new map on each call, so a caller that adds entries changes only its own request.
     */
    public HashMap<String, String> getCommonHeader() {
        HashMap<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json");
        header.put("Accept-Charset", "UTF-8");
        return header;
    }


    public HashMap<String, String> getCommonHeaderAuth() {
        HashMap<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json");
        header.put("Accept-Charset", "UTF-8");
        // The session id is read from the application when the map is built; an id of abc gives
        // "ASP.NET_SessionId=abc".
        header.put("Cookie", "ASP.NET_SessionId=" + BetdroidApplication.instance().getNvSessionId());

        return header;
    }

    /**
     * Exposes the shared static client, which is null until getInstance or getNewInstance has run.
     */
    public static ApiClient getApiClient() {
        return apiClient;
    }


    /**
     * Both values are sent as strings under SsnLast4 and DepositAmount, through the default error
     * handler.
     */
    public void sightlineDeposit(String ssn4, String depositAmount, NetWorkCallBacks callBacks) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("SsnLast4", ssn4);
        jsonObject.addProperty("DepositAmount", depositAmount);

        Call<?> call = apiClient.sightlineDeposit(getCommonHeader(), jsonObject);
        callRetrofitWithDefaultErrorHandler(call, callBacks);
    }

    /**
     * Goes through getInstance(mContext), which returns the shared singleton and stores the same
     * context again. The callback acts only on successful responses; failures are ignored.
     */
    public  void checkForOnlineFirstDeposit(double depositAmount, String paymentMethod){
        getInstance(mContext).CheckForOnlineFirstDeposit(new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                if (response.isSuccessful()) {
                    // The body is cast to Boolean, so the converter must produce a Boolean body
                    // for this endpoint.
                    Boolean isFirstDeposit = (Boolean) response.body();
                    // Only a true result logs first_time_deposit, with the amount as af_revenue,
                    // the payment method, the last username and the last state code.
                    if (isFirstDeposit) {
                        BetdroidApplication application = BetdroidApplication.instance();

                        Map<String, Object> eventValue = new HashMap<String, Object>();
                        eventValue.put("af_revenue", depositAmount);
                        eventValue.put("af_payment_info_available", paymentMethod);

                        // String.valueOf turns a null username into the text "null" instead of
                        // leaving the value out; the region below works the same way.
                        eventValue.put("af_customer_user_id", String.valueOf(Prefs.getLastUsername(application)));

                        eventValue.put("af_region", String.valueOf(Prefs.getLastStateCode(BetdroidApplication.instance())));
                        AppsFlyerLib.getInstance().logEvent(application, "first_time_deposit", eventValue);
                    }

                    // The flag is stored whether it is true or false, so a later false overwrites
                    // an earlier true.
                    Prefs.setIsFirstTimeDeposit(mContext, isFirstDeposit);
                }
            }

            @Override
            public void onFailure(Object o) {

            }
        });
    }


    /**
     * Runs call.execute() on a new executor and returns its Future. Future.get() then blocks until
     * the Response arrives, and I/O errors surface wrapped in ExecutionException. A Call can be
     * executed only once, so each use needs a fresh call.
     */
    public Future doSynschrousApi(Call<T> call) {
        // A new single-thread executor per request; the shutdown after submit lets the one task
        // finish and then lets its thread end.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        //create a Callable and pass it as input to submit() method which will return Future
        Future future = executor.submit(new Callable() {
            @Override
            public Object call() throws Exception {
                Logger.d(Logger.Type.other, "Asynchronous Callable");
                Logger.d(Logger.Type.other, "afteerr");
                // Runs on the executor thread, so the calling thread is not blocked unless it
                // calls get() on the Future.
                return call.execute();
            }
        });

        //shut down the executor service now
        executor.shutdown();
        return future;
    }







}
