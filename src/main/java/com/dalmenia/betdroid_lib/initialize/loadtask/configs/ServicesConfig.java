/*
 * Keeps the service endpoint URLs for the app. The public API, bet search and POS lists are plain
 * in-memory fields, but the betting API URL goes through Prefs for the running application
 * instance. Setting it writes to Prefs, and getting it reads back from Prefs.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;

import java.util.ArrayList;

public class ServicesConfig {

    private String publicApiUrl;
    private String betSearchUrl;
    private String bettingApiUrl;
    private ArrayList<String> posApiUrl = new ArrayList<String>();

    /**
     * The constructor leaves posApiUrl as an empty, non-null list, so callers can add to it
     * without a null check until setPosApiUrl replaces it.
     */
    public ServicesConfig()
    {
        posApiUrl=new ArrayList<String>();
    }
    public String getPublicApiUrl() {
        return publicApiUrl;
    }

    public void setPublicApiUrl(String publicApiUrl) {
        this.publicApiUrl = publicApiUrl;
    }

    public String getBetSearchUrl() {
        return betSearchUrl;
    }

    public void setBetSearchUrl(String betSearchUrl) {
        this.betSearchUrl = betSearchUrl;
    }

    /**
     * The bettingApiUrl field is never read here. The result is whatever Prefs holds for the
     * application instance, which includes a value stored before this object existed.
     */
    public String getBettingApiUrl() {
        return Prefs.getUnifiedBettingApiUrl(BetdroidApplication.instance());
    }

    public void setBettingApiUrl(String bettingApiUrl) {
        // A null argument is not written to Prefs. After setBettingApiUrl(null) the field is null,
        // but getBettingApiUrl still returns the last stored non-null URL.
        if (bettingApiUrl != null) {
            Prefs.setUnifiedBettingApiUrl(BetdroidApplication.instance(), bettingApiUrl);
        }
        this.bettingApiUrl = bettingApiUrl;
    }

    public ArrayList<String> getPosApiUrl() {
        return posApiUrl;
    }

    public void setPosApiUrl(ArrayList<String> posApiUrl) {
        this.posApiUrl = posApiUrl;
    }


}
