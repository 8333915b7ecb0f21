package com.dalmenia.betdroid_lib.initialize.loadtask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the decrypted fallback domain file. It has the same shape as the bundled host list: a
 * JSON object whose "dns_hosts" array holds the host URLs.
 */
public class AWSResponseParser {

    /**
     * Throws JSONException when the text is not a JSON object or has no "dns_hosts" array. Items
     * are trimmed; empty items are skipped.
     */
    public AWSResponseInfo getAWSResponse(String json) throws JSONException {
        AWSResponseInfo info = new AWSResponseInfo();
        JSONArray hosts = new JSONObject(json).getJSONArray("dns_hosts");
        for (int i = 0; i < hosts.length(); i++) {
            String host = hosts.getString(i).trim();
            if (!host.isEmpty()) {
                info.getDnsHost().add(host);
            }
        }
        return info;
    }
}
