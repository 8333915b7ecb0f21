/*
 * Loads the remote configuration by posting a batch request to a chain of candidate hosts and
 * retrying until one answers. requestData builds the candidate list from stored hosts plus hosts
 * read from an encrypted asset, then loops. Each pass tries the last host that worked, asks once
 * for a fallback host list from S3, steps through the candidates, and pauses 30 seconds after each
 * full round. A domain handed in from elsewhere through setSuccessEvasionDomainAndHosts replaces
 * the current host and cuts a pause short; the static fields and the class lock carry it between
 * threads. Hosts that work, and the host list from a good response, are written back to Prefs.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask;

import android.util.Log;

import androidx.annotation.Nullable;

import com.dalmenia.betdroid_lib.AppState;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.RSADecrypt;
import com.dalmenia.betdroid_lib.data.background_job.BackgroundJob;
import com.dalmenia.betdroid_lib.environments.EnvironmentManager;
import com.dalmenia.betdroid_lib.environments.config.EnvironmentConfigData;
import com.dalmenia.betdroid_lib.hard_crypt.HardCrypt;
import com.dalmenia.betdroid_lib.network.http.HttpHelper;
import com.dalmenia.betdroid_lib.network.http.HttpResponse;
import com.dalmenia.betdroid_lib.pos.PosImpl;
import com.dalmenia.betdroid_lib.tracking.FabricLogger;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.betdroid_lib.util.BwinLanguage;
import com.dalmenia.betdroid_lib.util.Logger;
import com.dalmenia.betdroid_lib.util.Tuple;
import com.dalmenia.betdroid_lib.util.Utility;
import com.dalmenia.kibana.model.KibanaAPIDetailsEvent;
import com.dalmenia.kibana.model.KibanaEnumType;
import com.dalmenia.kibana.model.KibanaEventTracker;
import com.norvomex.bwinwebviewengine.util.AppTimeStats;
import com.turbomanage.httpclient.ParameterMap;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs as a BackgroundJob whose result is the parsed config; requestData returns only once a
 * config loads.
 */
public class DynaconConfigLoadTask extends BackgroundJob<DynaconConfigInfo> {
    private static final String TAG = "BWIN_BLOCKING";
    private boolean isFirstRun;
    private List<String> dynamicConfigHosts;
    /**
     * Hosts passed in with an evasion domain; shared by all instances, and in this class only
     * logged and then cleared by checkEvasionDomain.
     */
    private static volatile List<String> successDynamicConfigHosts;
    private BetdroidApplication application;
    /**
     * Set by setSuccessEvasionDomainAndHosts from any thread; volatile so the per-second check in
     * sleep sees it without taking the lock.
     */
    private static volatile String successEvasionDomain;
    /**
     * Candidate list for one requestData call: stored dynamic hosts first, then the asset hosts;
     * it is also passed to the fallback update.
     */
    private List<String> hostnamesList;
    private static final long REQUEST_RETRY_INTERVAL_SECONDS = 30;
    /**
     * Set once the fallback list has been requested, so the S3 fetch is made at most once before a
     * config loads.
     */
    private boolean hasFallbackDomain;
    /**
     * Position of the next candidate in hostnamesList; reset to 0 after a full round or when an
     * evasion domain takes over.
     */
    private int currentHostIndex;
    private String lastAvailableConfigHost;

    /**
     * Static, so isRunning() reports across instances: set when requestData starts and cleared
     * when it returns a config.
     */
    private static AtomicBoolean isRunning = new AtomicBoolean(false);

    /**
     * Stored hosts are read here and read again in requestData, so anything written to Prefs in
     * between is still picked up.
     */
    public DynaconConfigLoadTask(boolean isFirstRun) {
        this.isFirstRun = isFirstRun;
        application = BetdroidApplication.instance();
        dynamicConfigHosts = Prefs.getDynamicConfigHosts(application);
        lastAvailableConfigHost = Prefs.getLastAvailableConfigHost(application);
    }

    @Override
    protected DynaconConfigInfo requestData() {
        isRunning.set(true);
        // Re-read so that a host saved by an earlier run or by another instance is the first one
        // tried.
        lastAvailableConfigHost = Prefs.getLastAvailableConfigHost(application);
        dynamicConfigHosts = Prefs.getDynamicConfigHosts(application);

        hostnamesList = buildHostList(dynamicConfigHosts);

        currentHostIndex = 0;

        // Failures never end the loop; they only move on to the next host or to a pause.
        while (true) {
                // After the first run, requests are made only while an activity is active;
                // otherwise the thread just pauses and checks again.
                if (isFirstRun || AppState.appHasActiveActivity.get()) {
                    // A domain supplied from outside takes priority over the stored host before
                    // each attempt.
                    checkEvasionDomain();

                    String configUrl = buildConfigUrl(lastAvailableConfigHost);
                    Logger.e(Logger.Type.Request, "lastAvailableConfigHost-" + lastAvailableConfigHost);
                    DynaconConfigInfo configInfo = loadConfigFile(configUrl);

                    // On the first failure only, request the fallback host list, which is handed
                    // over together with hostnamesList.
                    if (configInfo == null && !hasFallbackDomain) {
                        checkFallbackDomain();
                    }

                    if (configInfo != null && configInfo.servicesConfig != null) {
                        Logger.e(Logger.Type.Batch_request, "configInfo.servicesConfig.getPosApiUrl()-117" + configInfo.servicesConfig.getPosApiUrl());
                        // The posApiUrl list from a good response becomes the stored dynamic host
                        // list for the next run, and the load time is stamped.
                        saveDynamicConfigHosts(configInfo.servicesConfig.getPosApiUrl());
                    }

                    if (configInfo != null) {
                        // An evasion domain that arrived during the request is still stored as the
                        // last host and cleared before returning.
                        checkEvasionDomain();
                        if(hasFallbackDomain) {
                            hasFallbackDomain = false;
                        }
                        Logger.i(Logger.Type.AntiBlocking, "Config is valid - task is finished");
                        isRunning.set(false);
                        return configInfo;
                    }

                    // With an empty list or the index past the end, a pause comes before the next
                    // attempt. Example with [A, B, C]: failures select A (index becomes 1), then B
                    // (2), then C (3, equal to the size), so the index wraps to 0 and the
                    // 30-second pause comes before C is tried.
                    if (hostnamesList.size() == 0 || currentHostIndex >= hostnamesList.size()) {
                        currentHostIndex = 0;
                        sleep();
                    } else {
                        lastAvailableConfigHost = hostnamesList.get(currentHostIndex);

                        currentHostIndex++;

                        if (currentHostIndex == hostnamesList.size()) {
                            currentHostIndex = 0;
                            //Successful loading will reset hasFallbackDomain
                            sleep();
                        }
                    }

                    Logger.e(Logger.Type.Batch_request, "136-lastAvailableConfigHost-" + lastAvailableConfigHost);
                    // The chosen host is persisted, so the next attempt and the next run both
                    // start from it.
                    Prefs.setLastAvailableConfigHost(application, lastAvailableConfigHost);
                    Logger.i(Logger.Type.AntiBlocking, "Saved new last successful host from hostslist: " + lastAvailableConfigHost);
                } else {
                    // Wait while the app has no active activity
                    sleep();
                }
        }
    }

    private void checkEvasionDomain(){
        // Locks the class, the same monitor the static synchronized setter uses, so the domain and
        // its hosts are read and cleared as a pair.
        synchronized (DynaconConfigLoadTask.class) {
        if (successEvasionDomain != null) {
            Logger.i(Logger.Type.AntiBlocking, "ExternalConfigLoadTask checkEvasionDomain. Hosts will be overwritten to envasion hosts");
            // Switching to this host also restarts the rotation from the first candidate.
            lastAvailableConfigHost = successEvasionDomain;
            Logger.e(Logger.Type.Batch_request, "136-lastAvailableConfigHost-" + successEvasionDomain);
            Prefs.setLastAvailableConfigHost(application, successEvasionDomain);
            Logger.i(Logger.Type.AntiBlocking, "Saved last successful host " + successEvasionDomain);
            Logger.e(Logger.Type.Batch_request, "successDynamicConfigHosts-169" + successDynamicConfigHosts);
            currentHostIndex = 0;
            //successEvasionDomain as was processed must be nullified
            successEvasionDomain = null;
            successDynamicConfigHosts = null;
        }
        }
    }

    private void checkFallbackDomain(){
        // Any failure here is only logged, and the loop carries on with its current list.
        try {
            // Set before the request, so a failing fetch is not repeated on every pass.
            hasFallbackDomain = true;
            HttpResponse httpResponse = HttpHelper.instance().performGet(buildAWSUrl(), null,
                    null, null, true);
            if (httpResponse.getStatus() == HttpURLConnection.HTTP_OK) {
                String json = httpResponse.getBodyAsString();
                // Only a 200 answer is used; its body goes to RSADecrypt.updateDomainHosts along
                // with the live candidate list.
                RSADecrypt.updateDomainHosts(json, hostnamesList);
            }
        } catch (Exception e) {
            Logger.e(Logger.Type.Exception, e.getMessage());
        }
    }

    private void saveDynamicConfigHosts(List<String> posApiUrl) {
        // Keeps the field in step with what is stored; hostnamesList for the current run was
        // already built and is not rebuilt here.
        this.dynamicConfigHosts = posApiUrl;
        Prefs.setLastDnsFileLoadTime(application, System.currentTimeMillis());
        Prefs.setDynamicConfigHosts(application, dynamicConfigHosts);
    }

    private List<String> buildHostList(List<String> firstHosts) {
        // Stored hosts go first, so they are tried before the asset hosts.
        List<String> hostLst = new ArrayList<>();
        hostLst.addAll(firstHosts);

        String jsonStr = HardCrypt.decryptFromAssets(application.getApplicationContext(),
                "additional-info.txt");

        Logger.i(Logger.Type.AntiBlocking, "DynaconConfigLoadTask.buildHostList jsonStr=" + jsonStr);

        // A JSON error is logged and the hosts gathered so far are returned.
        try {
            JSONObject json = new JSONObject(jsonStr);
            JSONArray dnsHosts = json.getJSONArray("dns_hosts");
            int length = dnsHosts.length();

            for (int index = 0; index < length; index++) {
                hostLst.add(dnsHosts.getString(index));
            }

        } catch (JSONException e) {
            Logger.e(e);
            Logger.e(Logger.Type.AntiBlocking, "DynaconConfigLoadTask.buildHostList Error");
        }

        return hostLst;
    }

    /**
     * Posts one batch request and returns the parsed config, or null on a non-200 answer, no
     * response or an exception. Every outcome is reported as an API-details event with its
     * duration. The method is static, so it needs no task instance.
     */
    @Nullable
    public static DynaconConfigInfo loadConfigFile(String requestUrl) {

        long requestStartTime = System.currentTimeMillis();
        KibanaAPIDetailsEvent mKibanaAPIDetailsEvent = new KibanaAPIDetailsEvent();
        mKibanaAPIDetailsEvent.setRequestType(KibanaEnumType.KibanaAPIRequestType.dynacon.name());
        if(requestUrl != null) {
            mKibanaAPIDetailsEvent.setRequestUrl(requestUrl);
        }

        try {
            Logger.i(Logger.Type.AntiBlocking, "Load config file on " + requestUrl);
          // The batch timer restarts on each attempt until a call succeeds, so Batch_Done measures
          // only the successful attempt.
          if(!AppTimeStats.isFirstDynaconCallDone){
              AppTimeStats.batchInit = System.currentTimeMillis();
          }
            Logger.e(Logger.Type.DynaconInit,"loadUrl-"+requestUrl);
            // One call asks for both endpoints built by buildRequestEndPointsUrl.
            final HttpResponse httpResponse = HttpHelper.instance().performPost(requestUrl,
                    "application/json",
                    PosImpl.buildJsonRequestBody(buildRequestEndPointsUrl()).getBytes(),
                    getHeadersMap(), null);
            if (httpResponse != null && httpResponse.getStatus() == HttpURLConnection.HTTP_OK) {

                DynaconConfigParser parser = new DynaconConfigParser();
                // The parser result may itself be null; it is returned as is, and the event still
                // records success.
                DynaconConfigInfo configInfo = parser.parseDynaconConfigInfo(httpResponse.getBodyAsString());
                Logger.e(Logger.Type.Performancre,"Dynacon response success : "+ (configInfo != null));
                mKibanaAPIDetailsEvent.setResponseCode(String.valueOf(httpResponse.getStatus()));
                mKibanaAPIDetailsEvent.setResponseStatus("true");
                mKibanaAPIDetailsEvent.setApiCallDuration(DynaconConfigLoadInitTask.getKibanaApiCallDuration(requestStartTime));
                KibanaEventTracker.getInstance().sendAPIEvent(mKibanaAPIDetailsEvent);
                // Startup timings are sent once per process, on the first successful call.
                // Durations are in seconds, so 2500 ms gives 2.5 before formatting.
                if(!AppTimeStats.isFirstDynaconCallDone) {
                    AppTimeStats.isFirstDynaconCallDone = true;
                    String batch_duration = Utility.formatTime((System.currentTimeMillis() - AppTimeStats.batchInit) / 1000d);
                    String launch_duration = Utility.formatTime((System.currentTimeMillis() - AppTimeStats.applicationLaunch) / 1000d);
                    FabricLogger.logOnFabricCustomEventForTimeStats("Batch_Done", batch_duration);
                    FabricLogger.logOnFabricCustomEventForTimeStats("AppInit_To_BchDone", launch_duration);
                    Logger.e(Logger.Type.Performancre,"Batch_Done::"+ batch_duration);
                    Logger.e(Logger.Type.Performancre,"AppInit_To_BchDone::"+launch_duration);
                }

                return configInfo;
            }else {
                // A non-200 answer records its status and body; a null response records a fixed
                // message instead.
                if(httpResponse != null) {
                    mKibanaAPIDetailsEvent.setResponseCode(String.valueOf(httpResponse.getStatus()));
                    if(httpResponse.getBodyAsString() != null) {
                        mKibanaAPIDetailsEvent.setErrorMsg(httpResponse.getBodyAsString());
                    }
                }else{
                    mKibanaAPIDetailsEvent.setErrorMsg("Dynacon response failed");
                }
                mKibanaAPIDetailsEvent.setResponseStatus("false");
                mKibanaAPIDetailsEvent.setApiCallDuration(DynaconConfigLoadInitTask.getKibanaApiCallDuration(requestStartTime));
                KibanaEventTracker.getInstance().sendAPIEvent(mKibanaAPIDetailsEvent);

                Logger.e(Logger.Type.Performancre,"Dynacon response failed");
            }
        }catch (URISyntaxException | MalformedURLException e){
            mKibanaAPIDetailsEvent.setErrorMsg(e.getMessage());
            mKibanaAPIDetailsEvent.setResponseStatus("false");
            mKibanaAPIDetailsEvent.setApiCallDuration(DynaconConfigLoadInitTask.getKibanaApiCallDuration(requestStartTime));
            KibanaEventTracker.getInstance().sendAPIEvent(mKibanaAPIDetailsEvent);
            Logger.e(Logger.Type.Performancre,"Dynacon response exception : "+ Log.getStackTraceString(e));
            FabricLogger.getInstance().logException(FabricLogger.LOGGER.BATCH_CRASH, requestUrl+" ::Exception StackTrace "+Log.getStackTraceString(e));
        }catch (Exception e) {
            mKibanaAPIDetailsEvent.setErrorMsg(e.getMessage());
            mKibanaAPIDetailsEvent.setResponseStatus("false");
            mKibanaAPIDetailsEvent.setApiCallDuration(DynaconConfigLoadInitTask.getKibanaApiCallDuration(requestStartTime));
            KibanaEventTracker.getInstance().sendAPIEvent(mKibanaAPIDetailsEvent);
            Logger.e(Logger.Type.Performancre,"Dynacon response exception : "+ Log.getStackTraceString(e));
            e.printStackTrace();
            Logger.e(Logger.Type.Exception, e.getMessage());
            FabricLogger.getInstance().logException(FabricLogger.LOGGER.BATCH_CRASH, requestUrl+" ::Exception StackTrace "+Log.getStackTraceString(e));
        }

        return null;
    }

    /**
     * Headers for the batch POST. The access id comes from the partner id for a stand-alone app
     * and from the stored unified state otherwise.
     */
    private static Map<String, String> getHeadersMap() {
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("Accept", "application/json");

        if (BetdroidApplication.instance().getBrandConfig().isStandAloneApp()) {
            //For StandAlone app
            headersMap.put("x-bwin-accessId", EnvironmentManager.getPosPartnerId());
        } else {
            headersMap.put("x-bwin-accessId", Prefs.getUnifiedLastStateAccessId(BetdroidApplication.instance()));
        }
        headersMap.put("Accept-Language", BwinLanguage.getLanguagePrefix());
        headersMap.put("User-Agent", ActivityHelper.agentString(BetdroidApplication.instance()));

        headersMap.put("Content-Type", "application/json");
        headersMap.put("Accept-Encoding", "gzip");
        return headersMap;
    }

    /**
     * Query parameters for the config endpoint. Production maps to "prod" and a "staging" name to
     * "beta"; any other name is used lowercased, so "QA" becomes "qa". The label is added only
     * when the brand config supplies one.
     */
    private static ParameterMap getParametersMap() {
        ParameterMap parameterMap = new ParameterMap();
        final EnvironmentConfigData environmentConfigData = EnvironmentManager.getCurrentEnvironmentConfig(BetdroidApplication.instance());
        String environment = environmentConfigData.getName().toLowerCase();
        if (environmentConfigData.isProduction()) {
            environment = "prod";
        } else if (environment.equalsIgnoreCase("staging")) {
            environment = "beta";
        }
        parameterMap.add("env", environment);
        String label = BetdroidApplication.instance().getBrandConfig().getLabelNameForBatchCall();
        if (label != null) {
            parameterMap.add("label", label.toLowerCase());
        }
        return parameterMap;
    }

    /**
     * Named endpoints sent in the batch body: the config path with the env and label query, and a
     * geolocation path.
     */
    public static List<Tuple.AB> buildRequestEndPointsUrl() {
        List<Tuple.AB> requestEndPonits = new ArrayList<>();
        requestEndPonits.add(Tuple.of("DYNACON_CONFIG", PosImpl.getStringUrlWithParams(PosImpl.DYNACON_CONFIG_PATH, getParametersMap())));
        requestEndPonits.add(Tuple.of("GEOLOCATION_DATA", "GeoLocation.svc/IP/"));

        return requestEndPonits;
    }

    public static String buildConfigUrl(String configHost) {
        return configHost + "/V3/Batch.svc/";
    }

    /**
     * Address of the fallback host file on S3, keyed by Utility.getAwsDomainKey(); File.separator
     * is "/" on Android.
     */
    private String buildAWSUrl() {
        return "https://s3-eu-west-1.amazonaws.com/game-clients/antiblocking" + File.separator + Utility.getAwsDomainKey() + File.separator + "domain.txt";
    }

    /**
     * Waits up to 30 seconds in one-second steps and stops early once an evasion domain arrives,
     * so that domain is used without waiting out the pause. An interrupt ends the wait and is
     * swallowed, and the loop goes on.
     */
    private void sleep() {
        try {
            Logger.i(Logger.Type.AntiBlocking, "Start sleeping " + REQUEST_RETRY_INTERVAL_SECONDS + " seconds");
            for (int i = 0; i < REQUEST_RETRY_INTERVAL_SECONDS; i++) {
                if(successEvasionDomain != null){
                    Logger.i(Logger.Type.AntiBlocking, "Sleeping interrupted cause new EvasionDomain received: " + successEvasionDomain);
                    break;
                }
                Thread.sleep(TimeUnit.SECONDS.toMillis(1));
            }
            Logger.i(Logger.Type.AntiBlocking, "Stop sleeping!");
        } catch (InterruptedException e) {
            //do nothing
        }
    }

    /**
     * One hour in milliseconds: 3,600,000.
     */
    private long getDnsUpdatePeriod() {
        return TimeUnit.HOURS.toMillis(1);
    }

    /**
     * Hands over a working domain and its hosts. The static synchronized lock on the class matches
     * checkEvasionDomain, and the next check or the running pause picks the domain up.
     */
    public static synchronized void setSuccessEvasionDomainAndHosts(String successEvasionDomain, List<String> successDynamicConfigHosts) {
        DynaconConfigLoadTask.successEvasionDomain = successEvasionDomain;
        DynaconConfigLoadTask.successDynamicConfigHosts = successDynamicConfigHosts;
    }

    public static boolean isRunning(){
        return isRunning.get();
    }

}
