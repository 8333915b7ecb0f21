/*
 * Application subclass for this brand. Before the base onCreate runs, it picks the AppsFlyer dev
 * key and the Google Analytics tracking id for the compiled build flavour and passes them to the
 * base class. Its initializeBrandFlavor override installs the brand's config, app helper and
 * initialize manager singletons.
 */
package com.dalmenia.wrapper_bwinfr;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.InitializeManager;
import com.dalmenia.betdroid_lib.flavours.Flavour;
import com.dalmenia.betdroid_lib.util.Logger;
import com.dalmenia.wrapper_bwinfr.brandconfig.BrandConfigWrapper;

public class BetdroidApplicationWrapper extends BetdroidApplication {

    @Override
    public void onCreate() {
        // Both setters run before super.onCreate, so the values are already set when the base
        // initialisation runs.
        setAppsflyeDevkey(getAppsflyerKey());
        setGoogleAnalyticstrackingID(getGoogleAnalyticsTrackingId());
        Logger.e("secutiry-appsf","Lable_applicationclass");
        super.onCreate();
    }

    @Override
    protected void initializeBrandFlavor() {
        mBrandConfig = new BrandConfigWrapper();
        // AppHelperWrapper supplies this brand's home activity and login fragment classes.
        AppHelper.setInstance(new AppHelperWrapper());
        InitializeManager.setInstance(new InitializeManager());
    }

    //  this is the special (test) and productEdtion (prod) configuration , returns the appropriate key against the flavour this code file compiled with

    @Override
    public String getAppsflyerKey() {
		// Flavour names are compared without regard to case. Any flavour other than beta, prod or
		// prodMarket falls through to null.
		if(BuildConfig.FLAVOR.equalsIgnoreCase(Flavour.beta.name())){
			return BuildConfig.apps_flyer_dev_key_test;
		} else if(BuildConfig.FLAVOR.equalsIgnoreCase(Flavour.prod.name())){
			return BuildConfig.apps_flyer_dev_key;
		} else if(BuildConfig.FLAVOR.equalsIgnoreCase(Flavour.prodMarket.name())){
			//For Appsflyer
			return BuildConfig.apps_flyer_dev_key_playmarket;
		}
        return null;
    }

    @Override
    public String getGoogleAnalyticsTrackingId() {
        if(BuildConfig.FLAVOR.equalsIgnoreCase(Flavour.beta.name())){
            return BuildConfig.google_analytics_tracking_id_test;
        } else if(BuildConfig.FLAVOR.equalsIgnoreCase(Flavour.prod.name())){
            return BuildConfig.google_analytics_tracking_id;
        } else if(BuildConfig.FLAVOR.equalsIgnoreCase(Flavour.prodMarket.name())){
            // prodMarket reuses the prod tracking id, while its AppsFlyer key differs from the
            // prod one.
            return BuildConfig.google_analytics_tracking_id;
        }

        return null;
    }

}
