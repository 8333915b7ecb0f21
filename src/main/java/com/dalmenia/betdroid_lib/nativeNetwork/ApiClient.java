/*
 * Declares the Nevada endpoints for Retrofit, which builds the implementation from these
 * annotations. Each method only prepares a Call, and nothing goes over the network until the
 * caller runs it with execute() or enqueue(). Paths group by area: app, player, location, cashier
 * and contest. JsonObject and model bodies go through the converter the Retrofit instance was
 * built with. Headers are set per call from the given map, so a request carries only what that map
 * holds.
 */
package com.dalmenia.betdroid_lib.nativeNetwork;

import com.dalmenia.betdroid_lib.nativeNetwork.location.beacon.LicenseResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.model.Balance;
import com.dalmenia.betdroid_lib.nativeNetwork.model.ContestSubmitSportsBetRes;
import com.dalmenia.betdroid_lib.nativeNetwork.model.CountrySubdiv;
import com.dalmenia.betdroid_lib.nativeNetwork.model.CreateSportsBetRes;
import com.dalmenia.betdroid_lib.nativeNetwork.model.GetActiveEntries;
import com.dalmenia.betdroid_lib.nativeNetwork.model.GetDepositWithDrawInfo;
import com.dalmenia.betdroid_lib.nativeNetwork.model.GetEntryDetails;
import com.dalmenia.betdroid_lib.nativeNetwork.model.GetSportsPlaySlip;
import com.dalmenia.betdroid_lib.nativeNetwork.model.GetStandings;
import com.dalmenia.betdroid_lib.nativeNetwork.model.GetStandingsList;
import com.dalmenia.betdroid_lib.nativeNetwork.model.PXPRedirectDataResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.model.PXPTptcStatusResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.model.RegisterVIPPreferredBankAccounRes;
import com.dalmenia.betdroid_lib.nativeNetwork.model.SightlineInfo;
import com.dalmenia.betdroid_lib.nativeNetwork.model.SightlinePostEnrollmentFundingResp;
import com.dalmenia.betdroid_lib.nativeNetwork.model.ValidatePositionResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.response.AppAuthResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.response.AppInitResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.response.CheckTypeDetailsResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.response.GetVIPPreferredInfoBaseResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.response.LocatorApiResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.response.PayNearMeRedirectResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.response.PayPalRedirectResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.response.PayPalWithdrawalInitResp;
import com.dalmenia.betdroid_lib.nativeNetwork.response.PaypalAccountInfo;
import com.dalmenia.betdroid_lib.nativeNetwork.response.PlayerLoginBaseResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.response.SightlineDepositBaseResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.response.SightlineDepositInfoResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.response.SightlineWithdrawalBaseResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.response.SightlineWithdrawalInfoResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.response.ValidateLocationAddressResponse;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.models.ChangePasswordArgs;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.models.ForceEmailUpdateArgs;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

/**
 * Retrofit interface of the Nevada mobile service. Paths are relative to the base URL chosen by
 * ApisService (the locator's mobile service URL, or the launch API URL for the locator call).
 * Every call takes the header map built by NetWorkService. The answer type of each call is the
 * model its callers read the body as; Object where they only check for success.
 */
public interface ApiClient {

    /**
     * The answer is left untyped, so the converter yields a generic structure and no model fields
     * are checked.
     */
    @POST("api/app/Batch")
    Call<Object> batchRequest(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    /**
     * A GET without a path takes its URL from the fileName argument. A relative value resolves
     * against the base URL, while an absolute one replaces it entirely, so this is the only call
     * whose target the caller decides.
     */
    @GET
    Call<LocatorApiResponse> initLocatorApi(@HeaderMap Map<String, String> headers, @Url String fileName);

    @POST("api/app/AppInit")
    Call<AppInitResponse> appInit(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    @POST("api/app/AppAuthenticate")
    Call<AppAuthResponse> appAuthenticate(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    /**
     * Returned as a raw JsonObject tree rather than a model, so the caller reads the keys itself
     * and a missing key is not an error here.
     */
    @POST("api/app/GetStringResources")
    Call<JsonObject> getStringResources(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    /**
     * A plain GET with headers only, whose untyped answer is parsed like the batch result.
     */
    @GET("api/app/GetConfig")
    Call<Object> getConfig(@HeaderMap Map<String, String> headers);

    /**
     * The only call taking an okhttp RequestBody. It is sent as is, bypassing the converter, so
     * the caller sets both the bytes and the media type. The answer is a JSON array parsed into a
     * list of CountrySubdiv.
     */
    @POST("api/app/ListCountrySubdivs")
    Call<ArrayList<CountrySubdiv>> listCountrySubdivs(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * The body is expected to be a bare JSON true or false.
     */
    @GET("api/app/CanPlayerRateApp")
    Call<Boolean> CanPlayerRateApp(@HeaderMap Map<String, String> headers);

    @POST("api/app/PlayerAppRating")
    Call<Object> PlayerAppRating(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    /**
     * The only PUT in the interface; every other call uses GET or POST.
     */
    @PUT("api/app/PlayerAppVersion")
    Call<Object> PlayerAppVersion_Put(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    @POST("api/player/Login")
    Call<PlayerLoginBaseResponse> doLogin(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    @POST("api/player/Logout")
    Call<Object> doLogout(@HeaderMap Map<String, String> headers);

    /**
     * Two overloads map to the same endpoint. This one sends a prebuilt JsonObject, and the next
     * serializes ChangePasswordArgs through the converter. The compiler picks one by the argument
     * type, and the request line is the same for both.
     */
    @POST("api/player/ChangePassword")
    Call<Object> changePassword(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    @POST("api/player/ChangePassword")
    Call<Object> changePassword(@HeaderMap Map<String, String> headers, @Body ChangePasswordArgs changePasswordArgs);

    @POST("api/player/EmailUpdateForExistingUser")
    Call<Object> emailUpdateForExistingUser(@HeaderMap Map<String, String> headers, @Body ForceEmailUpdateArgs forceEmailUpdateArgs);

    /**
     * ValidatePosition and validateLocationAddress both POST a JsonObject but expect different
     * answer models, so each caller defines the body that call needs.
     */
    @POST("api/location/ValidatePosition")
    Call<ValidatePositionResponse> ValidatePosition(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    @POST("api/location/ValidateLocationAddress")
    Call<ValidateLocationAddressResponse> validateLocationAddress(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    /**
     * The answer is a JSON array of strings.
     */
    @GET("api/location/GetConfiguredWiFiNames")
    Call<ArrayList<String>> getConfiguredWiFiNames(@HeaderMap Map<String, String> headers);

    @GET("api/location/GetPlayerLastBetCheckTypeInfo")
    Call<CheckTypeDetailsResponse> getPlayerLastBetCheckTypeInfo(@HeaderMap Map<String, String> headers);

    /**
     * The license is fetched with this GET and checked with the POST below. Both answers parse
     * into LicenseResponse, so callers tell them apart only by which call they made.
     */
    @GET("api/location/GetGeolocationLicense")
    Call<LicenseResponse> getVelveTecLicense(@HeaderMap Map<String, String> headers);

    @POST("api/location/ValidateGeolocationLicense")
    Call<LicenseResponse> validateVelveTecLicense(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    /**
     * GET calls in the cashier group carry no body, so the header map is their only input.
     */
    @GET("api/cashier/GetBalance")
    Call<Balance> getBalance(@HeaderMap Map<String, String> headers);

    /**
     * Deposit and withdrawal options share the GetDepositWithDrawInfo model, and only the path
     * differs.
     */
    @GET("api/cashier/GetDepositOptions")
    Call<GetDepositWithDrawInfo> getDepositOptions(@HeaderMap Map<String, String> headers);

    @GET("api/cashier/GetWithdrawalOptions")
    Call<GetDepositWithDrawInfo> getWithdrawalOptions(@HeaderMap Map<String, String> headers);

    /**
     * Another bare boolean answer, as with CanPlayerRateApp.
     */
    @GET("api/cashier/CheckForOnlineFirstDeposit")
    Call<Boolean> checkForOnlineFirstDeposit(@HeaderMap Map<String, String> headers);

    @GET("api/cashier/GetSightlineInfo")
    Call<SightlineInfo> getSightlineInfo(@HeaderMap Map<String, String> headers);

    @GET("api/cashier/GetSightlineDepositInfo")
    Call<SightlineDepositInfoResponse> getSightlineDepositInfo(@HeaderMap Map<String, String> headers);

    @POST("api/cashier/SightlineDeposit")
    Call<SightlineDepositBaseResponse> sightlineDeposit(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    @GET("api/cashier/GetSightlineWithdrawalInfo")
    Call<SightlineWithdrawalInfoResponse> sightlineWithdrawalInfo(@HeaderMap Map<String, String> headers);

    @POST("api/cashier/SightlineWithdrawal")
    Call<SightlineWithdrawalBaseResponse> sightlineWithdrawal(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    /**
     * Left as a raw JsonObject tree, unlike the typed answer of the POST on the neighbouring path
     * below.
     */
    @GET("api/cashier/SightlinePreEnrollmentFunding")
    Call<JsonObject> sightlinePreEnrollmentFunding(@HeaderMap Map<String, String> headers);

    @POST("api/cashier/SightlinePostEnrollmentFunding")
    Call<SightlinePostEnrollmentFundingResp> sightlinePostEnrollmentFunding(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    /**
     * Reading and enrolling share GetVIPPreferredInfoBaseResponse, so an enrollment answers with
     * the same shape as a lookup.
     */
    @GET("api/cashier/GetVIPPreferredInfo")
    Call<GetVIPPreferredInfoBaseResponse> getVIPPreferredInfo(@HeaderMap Map<String, String> headers);

    @POST("api/cashier/EnrollVIPPreferred")
    Call<GetVIPPreferredInfoBaseResponse> enrollVIPPreferred(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    @POST("api/cashier/RegisterVIPPreferredBankAccount")
    Call<RegisterVIPPreferredBankAccounRes> registerVIPPreferredBankAccount(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    @POST("api/cashier/VIPPreferredDeposit")
    Call<Object> vIPPreferredDeposit(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    @POST("api/cashier/VIPPreferredWithdraw")
    Call<Object> vIPPreferredWithdraw(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    /**
     * The parameters come in the reverse order of every other call. Retrofit matches them by
     * annotation, not position, so the request is the same, but callers must pass the body first.
     */
    @POST("api/cashier/GetPXPRedirectData")
    Call<PXPRedirectDataResponse> getPXPRedirectData(@Body JsonObject body, @HeaderMap Map<String, String> headers);

    @POST("api/cashier/GetPXPTptcStatus")
    Call<PXPTptcStatusResponse> getPXPTptcStatus(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    @GET("api/cashier/PayPalAccountInfo")
    Call<PaypalAccountInfo> payPalAccountInfo(@HeaderMap Map<String, String> headers);

    @POST("api/cashier/PayPalDepositRedirect")
    Call<PayPalRedirectResponse> payPalDepositRedirect(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    @POST("api/cashier/PayPalDeposit")
    Call<Object> payPalDeposit(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    @POST("api/cashier/PayPalWithdraw")
    Call<PayPalWithdrawalInitResp> paypalWithdraw(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    @POST("api/cashier/PayNearMeDepositRedirect")
    Call<PayNearMeRedirectResponse> payNearMeDepositRedirect(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    /**
     * In the contest group, lists come from a GET with headers only. Entry details, play slips,
     * bets and standings need a JsonObject body.
     */
    @GET("api/contest/GetActiveEntries")
    Call<GetActiveEntries> getActiveEntries(@HeaderMap Map<String, String> headers);

    @POST("api/contest/GetEntryDetails")
    Call<GetEntryDetails> GetEntryDetails(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    @POST("api/contest/GetSportsPlaySlip")
    Call<GetSportsPlaySlip> GetSportsPlaySlip(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    /**
     * CreateSportsBet and SubmitSportsBet are separate requests with their own answer models.
     */
    @POST("api/contest/CreateSportsBet")
    Call<CreateSportsBetRes> CreateSportsBet(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    @POST("api/contest/SubmitSportsBet")
    Call<ContestSubmitSportsBetRes> SubmitSportsBet(@HeaderMap Map<String, String> headers, @Body JsonObject body);

    /**
     * The standings list is a GET, while GetStandings below needs a POST body, so the two cannot
     * share one call.
     */
    @GET("api/contest/GetStandingsList")
    Call<GetStandingsList> GetStandingsList(@HeaderMap Map<String, String> headers);

    @POST("api/contest/GetStandings")
    Call<GetStandings> GetStandings(@HeaderMap Map<String, String> headers, @Body JsonObject body);
}
