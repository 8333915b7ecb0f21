/*
 * Decides whether the native header and back button are shown each time the web container reports
 * a page load. messageFromWeb accepts only ON_PAGE_LOAD events and reads the page URL. If the
 * URL's domain contains a configured known host, the rule comes from the known-URL list; otherwise
 * it comes from the unknown-URL list, matched against the last known-host page. isInKnownHosts
 * records that page as a side effect, so a later page on an unknown host is judged by the
 * known-host page opened before it. Subclasses receive the outcome through onVisibilityChange.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import android.text.TextUtils;

import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.HostInfo;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Handler that manipulates header's visibility
 */
public abstract class ForceHeaderHandler extends WebContainerInterface {

    /**
     * Called once per handled page load with the chosen rule's flags, or with false, false when no
     * rule is found.
     */
    public abstract void onVisibilityChange(boolean showHeader, boolean showBack);

    /**
     * URL without parameters of the latest page whose domain matched a known host. It is null
     * until the first match and is written only by isInKnownHosts.
     */
    private String lastKnownHostUrl;

    private static final String TAG = ForceHeaderHandler.class.getSimpleName();

    @Override
    public void messageFromWeb(JSONObject json) {
        // We check header visibility only on web page load
        if (!isOnPageLoadEvent(json)) {
            return;
        }
        try {
            JSONObject params = json.getJSONObject("parameters");
            String pageUrl = params.getString("URL");
            HostInfo hostInfo;
            // This check has to run before the lookup because it refreshes lastKnownHostUrl, which
            // getInfoFromLastKnownHost reads.
            if (isInKnownHosts(pageUrl)) {
                hostInfo = getInfoFromKnownHosts(pageUrl);
            } else {
                hostInfo = getInfoFromLastKnownHost();
            }
            if (hostInfo != null) {
                onVisibilityChange(hostInfo.isShowHeader(), hostInfo.isShowBack());
            } else {
                // Reached when the matching config default rule is null, so both header and back
                // button are hidden.
                onVisibilityChange(false, false);
            }
        } catch (Exception e) {
            // A missing parameter or URL, or a URI parse error, lands here and onVisibilityChange
            // is not called, leaving the current header state as it was.
            e.printStackTrace();
        }
    }

    @Override
    public boolean isValidCCB(String validCCB) {
        // Returns false for every input.
        return false;
    }

    private boolean isOnPageLoadEvent(JSONObject json) {
        try {
            String eventName = json.getString("eventName");
            // Case-insensitive, so "on_page_load" also matches.
            return eventName.equalsIgnoreCase("ON_PAGE_LOAD");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Match is a substring test on the domain: host "example" matches domain "sports.example.com".
     * Empty host entries are skipped.
     */
    private boolean isInKnownHosts(String url) throws URISyntaxException {
        String domain = SensitivePageHandler.getDomainName(url);
        ArrayList<String> knownHosts = AppConfig.instance().getGeneralConfig().getKnownHosts();
        if (knownHosts != null && knownHosts.size() > 0) {
            for (String host : knownHosts) {
                if (!TextUtils.isEmpty(host) && domain.contains(host)) {
                    try {
                        // If stripping parameters fails, the previous lastKnownHostUrl is kept,
                        // but the method still reports a known host.
                        lastKnownHostUrl = SensitivePageHandler.getUrlWithoutParameters(url);
                    } catch (OutOfMemoryError oome) {
                        oome.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Entries are checked in list order and the first match wins. Each entry's URL is tried as a
     * literal against the URL without parameters, then as a regular expression against the full
     * URL including its query.
     */
    protected HostInfo getInfoFromKnownHosts(String pageUrl) throws URISyntaxException {
        List<HostInfo> knownUrls = AppConfig.instance().getForceHeaderConfig().getKnownUrls();
        String urlWithoutParameters = SensitivePageHandler.getUrlWithoutParameters(pageUrl);
        for (HostInfo info : knownUrls) {
            if (!TextUtils.isEmpty(info.getUrl())) {
                if (urlWithoutParameters.equals(info.getUrl()) || pageUrl.matches(info.getUrl())) {
                    return info;
                }
            }
        }
        return AppConfig.instance().getForceHeaderConfig().getDefaultRule4Known();
    }

    /**
     * An entry matches when lastKnownHostUrl starts with its URL. A null lastKnownHostUrl always
     * falls through to the unknown-host default.
     */
    private HostInfo getInfoFromLastKnownHost() {
        List<HostInfo> unknownUrls = AppConfig.instance().getForceHeaderConfig().getUnknownUrls();
        for (HostInfo info : unknownUrls) {
            if (!TextUtils.isEmpty(info.getUrl())) {
                if (lastKnownHostUrl != null && lastKnownHostUrl.startsWith(info.getUrl())) {
                    return info;
                }
            }
        }
        return AppConfig.instance().getForceHeaderConfig().getDefaultRule4Unknown();
    }
}
