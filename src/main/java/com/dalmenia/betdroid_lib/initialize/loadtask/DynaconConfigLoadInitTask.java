/*
 * Runs in the background until a dynamic configuration batch loads, moving through candidate hosts
 * when a request fails. requestData builds the host list from stored hosts plus hosts decrypted
 * from an asset, then POSTs a batch request to the last working host through loadConfigFile. On
 * failure it moves to the next host, saves each choice to preferences and pauses 30 seconds after
 * every full pass. Other code can post a domain and host list through
 * setSuccessEvasionDomainAndHosts; the loop takes it under the class lock, ends any pause early
 * and restarts from that domain.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask;

import android.util.Log;

import androidx.annotation.Nullable;

import com.dalmenia.betdroid_lib.AppState;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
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

public class DynaconConfigLoadInitTask extends BackgroundJob<DynaconConfigInitInfo> {

    private static final String TAG = "BWIN_BLOCKING";
    /**
     * Used by sleep as a count of one-second steps, which lets a posted domain end the pause
     * within about a second.
     */
    private static final long REQUEST_RETRY_INTERVAL_SECONDS = 30;

    /**
     * Written as a pair by setSuccessEvasionDomainAndHosts and read then cleared as a pair in
     * checkEvasionDomain, both under the class monitor; volatile lets sleep poll
     * successEvasionDomain without the lock.
     */
    private static volatile List<String> successDynamicConfigHosts;
    private static volatile String successEvasionDomain;
    /**
     * Static, so every instance shares it; it is set when requestData starts and cleared only when
     * a config is returned.
     */
    private static AtomicBoolean isRunning = new AtomicBoolean(false);

    private boolean isFirstRun;
    private BetdroidApplication application;
    private List<String> dynamicConfigHosts;
    private String lastAvailableConfigHost;
    /**
     * Becomes true once the fallback domain file has been requested, so that request happens at
     * most once until a config loads.
     */
    private boolean hasFallbackDomain;
    private List<String> hostnamesList;
    /**
     * Index in hostnamesList of the next host to try, not of the host currently in use.
     */
    private int currentHostIndex;

    /**
     * requestData reads these preferences again when it starts, so changes made between
     * construction and run are picked up.
     */
    public DynaconConfigLoadInitTask(final boolean isFirstRun) {
        this.isFirstRun = isFirstRun;
        application = BetdroidApplication.instance();
        dynamicConfigHosts = Prefs.getDynamicConfigInitHosts(application);
        lastAvailableConfigHost = Prefs.getLastAvailableInitConfigHost(application);
    }

    /**
     * Never returns null: it loops until loadConfigFile yields a config, so the worker thread
     * stays here for as long as every host fails.
     */
    @Override
    protected DynaconConfigInitInfo requestData() {
        isRunning.set(true);
        lastAvailableConfigHost = Prefs.getLastAvailableInitConfigHost(application);
        Logger.i(Logger.Type.Request, "87-lastAvailableConfigHost-"+lastAvailableConfigHost.toString());
        dynamicConfigHosts = Prefs.getDynamicConfigInitHosts(application);
        Logger.i(Logger.Type.Request, "87-dynamicConfigHosts-"+dynamicConfigHosts.toString());
        hostnamesList = buildHostList(dynamicConfigHosts);
        currentHostIndex = 0;

        do {

            // Later runs wait without sending requests while the app has no active activity; the
            // first run goes ahead regardless.
            if (!isFirstRun && !AppState.appHasActiveActivity.get()) {
                sleep();
                continue;
            }

            // Applies any domain posted since the last pass before the URL is built, so the
            // request goes straight to that domain.
            checkEvasionDomain();

            Logger.e(Logger.Type.DynaconInit, "dyanconconfigLoadinitiTask-" + lastAvailableConfigHost);

            String urlPath = buildConfigUrl(lastAvailableConfigHost);
            DynaconConfigInitInfo info = loadConfigFile(urlPath);

            // Only a failed load triggers the fallback fetch, and the flag keeps it to a single
            // attempt.
            if (info == null && !hasFallbackDomain) {
                checkFallbackDomain();
            }

            if (info != null) {
                // Checked again so that a domain posted while the request was in flight is still
                // applied and persisted before the task ends.
                checkEvasionDomain();
                if (hasFallbackDomain) {
                    hasFallbackDomain = false;
                }
                Logger.i(Logger.Type.AntiBlocking, "Config is valid - task is finished");
                isRunning.set(false);
                return info;
            }

            // With hosts [A, B, C], successive failures pick A (index 1), then B (index 2), then
            // C; the index then equals 3, wraps to 0 and the loop pauses before retrying C. An
            // empty list only pauses and retries the same host.
            if (hostnamesList.size() == 0 || currentHostIndex >= hostnamesList.size()) {
                currentHostIndex = 0;
                sleep();
            } else {
                Logger.i(Logger.Type.Batch_request,"134-hostnamesList-"+hostnamesList.toString());
                lastAvailableConfigHost = hostnamesList.get(currentHostIndex);
                ++currentHostIndex;
                if (currentHostIndex == hostnamesList.size()) {
                    currentHostIndex = 0;
                    sleep();
                }
            }
            Logger.i(Logger.Type.Batch_request,"138-lastAvailableConfigHost-"+lastAvailableConfigHost);

            // Saved on every pass, even when the host is unchanged, so a restart begins from the
            // host the loop last reached.
            Prefs.setLastAvailableInitConfigHost(application, lastAvailableConfigHost);
            Logger.i(Logger.Type.AntiBlocking, "Saved new last successful host from hostslist: " + lastAvailableConfigHost);
        } while (true);
    }

    /**
     * Takes both values and nulls them in one synchronized block, so each posted pair is applied
     * once and never half read; the rest of the method runs outside the lock.
     */
    private void checkEvasionDomain() {
        final String evasionDomain;
        final List<String> evasionHosts;
        synchronized (DynaconConfigLoadInitTask.class) {
            evasionDomain = successEvasionDomain;
            evasionHosts = successDynamicConfigHosts;
            successEvasionDomain = null;
            successDynamicConfigHosts = null;
        }
        if (evasionDomain != null) {
            Logger.i(Logger.Type.AntiBlocking, "ExternalConfigLoadTask checkEvasionDomain. Hosts will be overwritten to envasion hosts");
            lastAvailableConfigHost = evasionDomain;
            Logger.i(Logger.Type.Batch_request,"163-successEvasionDomain-"+evasionDomain);
            Prefs.setLastAvailableInitConfigHost(application, evasionDomain);
            Logger.i(Logger.Type.AntiBlocking, "Saved last successful host " + evasionDomain);
            // The posted hosts replace the stored list, with the asset hosts appended again, and
            // the rotation restarts from its first entry.
            hostnamesList = buildHostList(evasionHosts);
            saveDynamicConfigHosts(evasionHosts);
            currentHostIndex = 0;
        }
    }


    /**
     * The flag is set before the request, so a failed or throwing fetch still counts as the one
     * attempt. A 200 body is passed with the current host list to RSADecrypt.updateDomainHosts,
     * and errors are only logged.
     */
    private void checkFallbackDomain() {
        try {
            hasFallbackDomain = true;
            HttpResponse response = HttpHelper.instance().performGet(buildAWSUrl(), null, null, null, true);
            if (response.getStatus() == HttpURLConnection.HTTP_OK) {
                RSADecrypt.updateDomainHosts(response.getBodyAsString(), hostnamesList);
            }
        } catch (Exception e) {
            Logger.e(Logger.Type.Exception,e.getMessage());
        }
    }

    /**
     * Besides storing the list, it records the current time as the last host-file load time.
     */
    private void saveDynamicConfigHosts(final List<String> dynamicConfigHosts) {
        this.dynamicConfigHosts = dynamicConfigHosts;
        Prefs.setLastDnsFileLoadTime(application, System.currentTimeMillis());
        Prefs.setDynamicConfigInitHosts(application, this.dynamicConfigHosts);
    }

    /**
     * Returns a new list with the given hosts first, then each entry of the dns_hosts array from
     * the decrypted asset file. If that text is not valid JSON or has no such array, only the
     * given hosts are returned.
     */
    private List<String> buildHostList(final List<String> hosts) {
        final List<String> result = new ArrayList<>();
        result.addAll(hosts);
        String jsonStr = null;
        jsonStr = HardCrypt.decryptFromAssets(application.getApplicationContext(), "additional-info.txt");
        Logger.i(Logger.Type.AntiBlocking, "DynaconConfigLoadTask.buildHostList jsonStr=" + jsonStr);
        try {
            JSONObject jobj =  new JSONObject(jsonStr);
            JSONArray jArray = jobj.getJSONArray("dns_hosts");
            for (int i = 0; i < jArray.length(); i++) {
                result.add(jArray.getString(i));
            }
        } catch (JSONException ex) {
            Logger.e(ex);
            Logger.e(Logger.Type.AntiBlocking,"DynaconConfigLoadTask.buildHostList Error");
        }
        return result;
    }

    /**
     * Static, so callers outside the loop can use it with any URL. It returns the parsed config
     * only on HTTP 200 and null on any other status or an exception, and the parser may itself
     * return null. Each outcome sends one Kibana API event with the status and elapsed
     * milliseconds.
     */
    @Nullable
    static public DynaconConfigInitInfo loadConfigFile(String urlPath)  {
        long apiCallStartTime = System.currentTimeMillis();
        KibanaAPIDetailsEvent kibanaAPIDetailsEvent = new KibanaAPIDetailsEvent();
        kibanaAPIDetailsEvent.setRequestType(KibanaEnumType.KibanaAPIRequestType.dynacon.name());
        if(urlPath!=null){
            kibanaAPIDetailsEvent.setRequestUrl(urlPath);
        }
        try {
            Logger.i(Logger.Type.AntiBlocking, "Load config file on " + urlPath);

            // batchInit is reset on every attempt until the first success, so Batch_Done measures
            // only the attempt that succeeded, not earlier failures.
            if(!AppTimeStats.isFirstDynaconCallDone){
                AppTimeStats.batchInit = System.currentTimeMillis();
            }

            HttpResponse response = HttpHelper.instance().performPost(urlPath, "application/json", PosImpl.buildJsonRequestBody(buildRequestEndPointsUrl()).getBytes(), getHeadersMap(), null);

            if (response != null && response.getStatus() == HttpURLConnection.HTTP_OK) {
                DynaconConfigInitInfo dynaconConfigInitInfo = new DynaconConfigInitParser().parseDynaconConfigInfo(response.getBodyAsString());
                Logger.e(Logger.Type.Performancre, "Dynacon response success : " + (dynaconConfigInitInfo != null));
                kibanaAPIDetailsEvent.setResponseCode(String.valueOf(response.getStatus()));
                kibanaAPIDetailsEvent.setResponseStatus("true");
                kibanaAPIDetailsEvent.setApiCallDuration(getKibanaApiCallDuration(apiCallStartTime));
                KibanaEventTracker.getInstance().sendAPIEvent(kibanaAPIDetailsEvent);

                // Timing is reported only for the first success, because this flag then flips.
                // Millisecond differences are divided by 1000, so 2500 ms becomes 2.5 before
                // formatting.
                if(!AppTimeStats.isFirstDynaconCallDone){
                    AppTimeStats.isFirstDynaconCallDone = true;
                    String batchDuration = Utility.formatTime((Double.valueOf(System.currentTimeMillis() - AppTimeStats.batchInit)) / 1000);
                    String totalAppInitDuration = Utility.formatTime(Double.valueOf(System.currentTimeMillis() - AppTimeStats.applicationLaunch) / 1000);
                    FabricLogger.logOnFabricCustomEventForTimeStats("Batch_Done", batchDuration);
                    FabricLogger.logOnFabricCustomEventForTimeStats("AppInit_To_BchDone", totalAppInitDuration);
                    Logger.e(Logger.Type.Performancre, "Batch_Done::"+batchDuration);
                    Logger.e(Logger.Type.Performancre, "AppInit_To_BchDone::"+totalAppInitDuration);

                }
                return dynaconConfigInitInfo;
            } else {
                if (response != null) {
                    kibanaAPIDetailsEvent.setResponseCode(String.valueOf(response.getStatus()));
                    if(response.getBodyAsString() != null){
                        kibanaAPIDetailsEvent.setErrorMsg(response.getBodyAsString());
                    }
                }else {
                    kibanaAPIDetailsEvent.setErrorMsg("Dynacon response failed");
                }
                kibanaAPIDetailsEvent.setResponseStatus("false");
                kibanaAPIDetailsEvent.setApiCallDuration(getKibanaApiCallDuration(apiCallStartTime));
                KibanaEventTracker.getInstance().sendAPIEvent(kibanaAPIDetailsEvent);
                Logger.e(Logger.Type.Performancre, "Dynacon response failed");
                FabricLogger.getInstance().logException(FabricLogger.LOGGER.BATCH_CRASH, urlPath + " batch call not successful status = " + response);
            }
        } catch (URISyntaxException | MalformedURLException ex) {
            kibanaAPIDetailsEvent.setErrorMsg(ex.getMessage());
            kibanaAPIDetailsEvent.setResponseStatus("false");
            kibanaAPIDetailsEvent.setApiCallDuration(getKibanaApiCallDuration(apiCallStartTime));
            KibanaEventTracker.getInstance().sendAPIEvent(kibanaAPIDetailsEvent);
            Logger.e(Logger.Type.Performancre, "Dynacon response exception : " + Log.getStackTraceString(ex));
            ex.printStackTrace();
            Logger.e(Logger.Type.Exception,ex.getMessage()+"SOME URL IN RESPONSE IS INVALID");
            FabricLogger.getInstance().logException(FabricLogger.LOGGER.BATCH_CRASH, urlPath + " ::Exception StackTrace " + Log.getStackTraceString(ex));
        } catch (Exception ex) {
            kibanaAPIDetailsEvent.setErrorMsg(ex.getMessage());
            kibanaAPIDetailsEvent.setResponseStatus("false");
            kibanaAPIDetailsEvent.setApiCallDuration(getKibanaApiCallDuration(apiCallStartTime));
            KibanaEventTracker.getInstance().sendAPIEvent(kibanaAPIDetailsEvent);
            Logger.e(Logger.Type.Performancre, "Dynacon response exception : " + Log.getStackTraceString(ex));
            ex.printStackTrace();
            Logger.e(Logger.Type.Exception,ex.getMessage());
            FabricLogger.getInstance().logException(FabricLogger.LOGGER.BATCH_CRASH, urlPath + " ::Exception StackTrace " + Log.getStackTraceString(ex));
        }

        return null;
    }

    private static Map<String, String> getHeadersMap() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("x-bwin-accessId", EnvironmentManager.getPosPartnerId());
        Logger.e(Logger.Type.Batch_request, "header-"+EnvironmentManager.getPosPartnerId());
        headers.put("Accept-Language", BwinLanguage.getLanguagePrefix());
        headers.put("User-Agent", ActivityHelper.agentString(BetdroidApplication.instance()));
        headers.put("Content-Type", "application/json");
        headers.put("Accept-Encoding", "gzip");
        return headers;
    }

    /**
     * Maps the environment to the server's env value: production gives prod, a name of staging
     * gives beta, and any other name is lowercased, so QA2 becomes qa2. The label is added,
     * lowercased, only when the brand supplies one.
     */
    private static ParameterMap getParametersMap() {
        ParameterMap params = new ParameterMap();
        EnvironmentConfigData environmentConfigData = EnvironmentManager.getCurrentEnvironmentConfig(BetdroidApplication.instance());
        String envName = environmentConfigData.getName().toLowerCase();
        if (environmentConfigData.isProduction()) {
            envName = "prod";
        } else if (envName.equalsIgnoreCase("staging")) {
            envName = "beta";
        }
        params.add("env", envName);
        String labelName = BetdroidApplication.instance().getBrandConfig().getLabelNameForBatchCall();
        if(labelName!=null){
            params.add("label", labelName.toLowerCase());
        }
        return params;
    }

    /**
     * The batch body asks for two endpoints in one request: the config path with env and label
     * parameters, and geolocation by IP.
     */
    private static List<Tuple.AB> buildRequestEndPointsUrl() {
        List<Tuple.AB> credentialsList = new ArrayList<>();
        credentialsList.add(Tuple.of("DYNACON_CONFIG", PosImpl.getStringUrlWithParams(PosImpl.DYNACON_INIT_CONFIG_PATH, getParametersMap())));
        credentialsList.add(Tuple.of("GEOLOCATION_DATA", "GeoLocation.svc/IP/"));
        return credentialsList;
    }

    /**
     * Builds the same two entries as buildRequestEndPointsUrl for callers outside this class.
     */
    public static List<Tuple.AB> buildInitRequestEndPointsUrl() {
        List<Tuple.AB> credentialsList = new ArrayList<>();
        credentialsList.add(Tuple.of("DYNACON_CONFIG", PosImpl.getStringUrlWithParams(PosImpl.DYNACON_INIT_CONFIG_PATH, getParametersMap())));
        credentialsList.add(Tuple.of("GEOLOCATION_DATA", "GeoLocation.svc/IP/"));
        return credentialsList;
    }

    /**
     * Appends the batch path directly, so a host h yields h/V3/Batch.svc/; the host has to carry
     * its own scheme, and a trailing slash would double the separator.
     */
    public static String buildConfigUrl(final String host) {
        return host + "/V3/Batch.svc/";
    }


    /**
     * Joins a fixed S3 base path, a per-build key from string resources and domain.txt with
     * File.separator, which is a forward slash on Android.
     */
    private String buildAWSUrl() {
        return "https://s3-eu-west-1.amazonaws.com/game-clients/antiblocking" + File.separator + BetdroidApplication.instance().getString(R.string.aws_evasion_domain_key) + File.separator + "domain.txt";
    }

    /**
     * Waits up to 30 one-second steps, checking before each step whether a domain has been posted;
     * an interrupt simply ends the wait.
     */
    private void sleep() {
        try {
            Logger.i(Logger.Type.AntiBlocking, "Start sleeping " + REQUEST_RETRY_INTERVAL_SECONDS + " seconds");
            for (int i = 0; i < REQUEST_RETRY_INTERVAL_SECONDS; ++i) {
                if (successEvasionDomain != null) {
                    Logger.i(Logger.Type.AntiBlocking, "Sleeping interrupted cause new EvasionDomain received: " + successEvasionDomain);
                    break;
                }
                Thread.sleep(TimeUnit.SECONDS.toMillis(1));
            }
            Logger.i(Logger.Type.AntiBlocking, "Stop sleeping!");
        } catch (final InterruptedException e) {
        }
    }

    /**
     * One hour in milliseconds, 3,600,000.
     */
    private long getDnsUpdatePeriod() {
        return TimeUnit.HOURS.toMillis(1L);
    }


    /**
     * Synchronized on the class, the same monitor checkEvasionDomain reads under, so the domain
     * and its host list are seen together.
     */
    public static synchronized void setSuccessEvasionDomainAndHosts(final String successEvasionDomain, final List<String> successDynamicConfigHosts) {
        DynaconConfigLoadInitTask.successEvasionDomain = successEvasionDomain;
        DynaconConfigLoadInitTask.successDynamicConfigHosts = successDynamicConfigHosts;
    }

    public static boolean isRunning() {
        return isRunning.get();
    }

    /**
     * Elapsed wall-clock milliseconds as a decimal string, so a start of 1000 read at 1350 gives
     * 350.
     */
    public static String getKibanaApiCallDuration(long apiCallStartTime) {
        try {
            return String.valueOf((System.currentTimeMillis()-apiCallStartTime));
        }catch (Exception ex){
            ex.printStackTrace();
            return "";
        }
    }

}
