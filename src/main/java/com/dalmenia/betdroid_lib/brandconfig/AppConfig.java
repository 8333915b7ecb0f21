/*
 * Holds one process-wide set of remote configuration sections and hands them to the rest of the
 * app. updateConfigs is the entry point: it lets EnvironmentManager override the fetched
 * DynaconConfigInfo, copies each section into this instance through its setter, applies sibling
 * data and updates the region. Unless maintenance is enabled, it then configures SearchManager and
 * PosManager from the services config and calls every registered ConfigListener. Listeners and
 * managers therefore only see new values after a full update has been stored.
 */
package com.dalmenia.betdroid_lib.brandconfig;

import android.webkit.URLUtil;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.InitializeManager;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.environments.EnvironmentManager;
import com.dalmenia.betdroid_lib.environments.PosUrls;
import com.dalmenia.betdroid_lib.initialize.loadtask.DynaconConfigInfo;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.BcaConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.BetSlipConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.CashierConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.CasinoConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.CrossSaleConfigData;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.CustomChromeTabsConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.FeaturesConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.FeedbackConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.ForceHeaderConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.GeneralConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.LiveCasinoConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.OfferConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.PlayMarketConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.PortalConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SensitivePageConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SensitiveSliderGameConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.ServicesConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SiblingsConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SiteCoreConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.TrackerConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.UpdateSpecificFeatureConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.VanillablockeddataConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.VersionSpecificFeatureConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.VirtualTennisConfig;
import com.dalmenia.betdroid_lib.pos.GeoLocationData;
import com.dalmenia.betdroid_lib.pos.PosImpl;
import com.dalmenia.betdroid_lib.pos.PosManager;
import com.dalmenia.betdroid_lib.search.Search;
import com.dalmenia.betdroid_lib.search.SearchImpl;
import com.dalmenia.betdroid_lib.search.SearchManager;
import com.dalmenia.betdroid_lib.slidergame.SliderGameConfigData;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.betdroid_lib.util.Logger;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppConfig {

    /**
     * Created eagerly when the class loads; with the private constructor, this is the only
     * AppConfig that instance() can return.
     */
    private static AppConfig instance = new AppConfig();
    private BcaConfig bcaConfig = new BcaConfig();
    private TrackerConfig trackerConfig = new TrackerConfig();
    private VirtualTennisConfig virtualTennisConfig = new VirtualTennisConfig();
    private List<CrossSaleConfigData> crossSaleConfig = new ArrayList<>();
    private LiveCasinoConfig liveCasinoConfig = new LiveCasinoConfig();
    private CasinoConfig casinoConfig = new CasinoConfig();
    private SiteCoreConfig siteCoreConfig = new SiteCoreConfig();
    private BetSlipConfig betSlipConfig = new BetSlipConfig();
    private CashierConfig cashierConfig = new CashierConfig();
    private GeneralConfig generalConfig = new GeneralConfig();
    private FeedbackConfig feedbackConfig = new FeedbackConfig();
    /**
     * Public, so callers can read or replace the portal section without going through
     * setPortalConfig.
     */
    public PortalConfig portalConfig = new PortalConfig();
    private ServicesConfig servicesConfig=new ServicesConfig();
    private FeaturesConfig featuresConfig=new FeaturesConfig();

    private SliderGameConfigData sliderGameConfig = new SliderGameConfigData();
    /**
     * Fields declared without an initializer stay null until updateConfigs or a setter assigns
     * them, so their getters can return null before the first successful fetch.
     */
    private ForceHeaderConfig forceHeaderConfig;
    private CustomChromeTabsConfig mCustomChromeTabsConfig;
    private OfferConfig offerConfig = new OfferConfig();
    private SiblingsConfig siblingsConfig;

    private SensitivePageConfig sensitivePageConfig = new SensitivePageConfig();
    /**
     * Both version-specific sections start null and are only filled by updateConfigs or their
     * setters.
     */
    private VersionSpecificFeatureConfig noGeoblockConfig;
    private VersionSpecificFeatureConfig noMobileSiteButtonConfig;
    private UpdateSpecificFeatureConfig updateSpecificFeatureConfig;
    private SensitiveSliderGameConfig sensitiveSliderGameConfig = new SensitiveSliderGameConfig();
    private PlayMarketConfig playMarketConfig;
    private VanillablockeddataConfig vanillablockeddataConfig;
	public VanillablockeddataConfig getVanillablockeddataConfig() {
		return vanillablockeddataConfig;
	}

	public void setVanillablockeddataConfig(
			VanillablockeddataConfig vanillablockeddataConfig) {
		this.vanillablockeddataConfig = vanillablockeddataConfig;
	}

	public VersionSpecificFeatureConfig getNoGeoblockConfig() {
		return noGeoblockConfig;
	}

	public void setNoGeoblockConfig(VersionSpecificFeatureConfig noGeoblockConfig) {
		this.noGeoblockConfig = noGeoblockConfig;
	}

    public void setNoMobileSiteButtonConfig(VersionSpecificFeatureConfig noMobileSiteButtonConfig) {
        this.noMobileSiteButtonConfig = noMobileSiteButtonConfig;
    }

    public VersionSpecificFeatureConfig getNoMobileSiteButtonConfig() {
        return noMobileSiteButtonConfig;
    }

    private AppConfig() {
    }

    public static AppConfig instance() {
        return instance;
    }

    public BcaConfig getBcaConfig() {
        return new BcaConfig();
    }

    public void setBcaConfig(BcaConfig bcaConfig) {
        this.bcaConfig = new BcaConfig();
    }

    public VirtualTennisConfig getVirtualTennisConfig() {
        return new VirtualTennisConfig();
    }

    public void setVirtualTennisConfig(VirtualTennisConfig virtualTennisConfig) {
        this.virtualTennisConfig = new VirtualTennisConfig();
    }

    public List<CrossSaleConfigData> getCrossSaleConfig() {
        return new ArrayList<>();
    }

    public void setCrossSaleConfig(List<CrossSaleConfigData> crossSaleConfig) {
        this.crossSaleConfig = new ArrayList<>();
    }

    public LiveCasinoConfig getLiveCasinoConfig() {
        return new LiveCasinoConfig();
    }

    public void setLiveCasinoConfig(LiveCasinoConfig liveCasinoConfig) {
        this.liveCasinoConfig = new LiveCasinoConfig();
    }

    public CasinoConfig getCasinoConfig() {
        return new CasinoConfig();
    }

    public void setCasinoConfig(CasinoConfig casinoConfig) {
        this.casinoConfig = new CasinoConfig();
    }

    public SiteCoreConfig getSiteCoreConfig() {
        return siteCoreConfig;
    }

    public void setSiteCoreConfig(SiteCoreConfig siteCoreConfig) {
        this.siteCoreConfig = siteCoreConfig;
    }

    public BetSlipConfig getBetSlipConfig() {
        return new BetSlipConfig();
    }

    public void setBetSlipConfig(BetSlipConfig betSlipConfig) {
        this.betSlipConfig = new BetSlipConfig();
    }

    /**
     * Empty until configurePosManger stores the environment's POS API URL after a non-maintenance
     * update.
     */
    private String posApiUrl = "";

    public String getPosApiUrl() {
        return posApiUrl;
    }

    public void setPosApiUrl(String posApiUrl) {
        this.posApiUrl = posApiUrl;
    }

    /**
     * Empty until configurePosManger stores the partner id from EnvironmentManager.
     */
    private String posApiAccessId = "";

    public String getPosApiAccessId() {
        return posApiAccessId;
    }

    public void setPosApiAccessId(String posApiAccessId) {
        this.posApiAccessId = posApiAccessId;
    }

    public CashierConfig getCashierConfig() {
        return cashierConfig;
    }

    public void setCashierConfig(CashierConfig cashierConfig) {
        this.cashierConfig = cashierConfig;
    }

    public GeneralConfig getGeneralConfig() {
        return generalConfig;
    }

    public void setGeneralConfig(GeneralConfig generalConfig) {
        this.generalConfig = generalConfig;
    }

    public TrackerConfig getTrackerConfig() {
        return trackerConfig;
    }

    /**
     * Null is ignored here, unlike the other setters, so the tracker section can never become
     * null: a fetch without tracker data keeps the previous value or the initial default.
     */
    public void setTrackerConfig(TrackerConfig trackerConfig) {
        if (trackerConfig == null) {
            return;
        }
        this.trackerConfig = trackerConfig;
    }

    public FeedbackConfig getFeedbackConfig() {
        return feedbackConfig;
    }

    public void setFeedbackConfig(FeedbackConfig feedbackConfig) {
        this.feedbackConfig = feedbackConfig;
    }

    public PortalConfig getPortalConfig() {
        return portalConfig;
    }

    public void setPortalConfig(PortalConfig portalConfig) {
        this.portalConfig = portalConfig;
    }

    public ServicesConfig getServicesConfig() {
        return servicesConfig;
    }

    public void setServicesConfig(ServicesConfig servicesConfig){
        this.servicesConfig = servicesConfig;
    }

    public FeaturesConfig getFeaturesConfig() {
        return featuresConfig;
    }

    public void setPlayMarketConfig(PlayMarketConfig playMarketConfig) {
        this.playMarketConfig = playMarketConfig;
    }

    public PlayMarketConfig getPlayMarketConfig() {
        return playMarketConfig;
    }

    public void setFeaturesConfig(FeaturesConfig featuresConfig) {
        this.featuresConfig = featuresConfig;
    }

    public SliderGameConfigData getSliderGameConfig() {
        return sliderGameConfig;
    }

    public void setSliderGameConfig(SliderGameConfigData sliderGameConfig) {
        this.sliderGameConfig = sliderGameConfig;
    }

    public void setSensitivePageConfig(SensitivePageConfig sensitivePageConfig) {
        this.sensitivePageConfig = sensitivePageConfig;
    }

    public SensitivePageConfig getSensitivePageConfig() {
        return sensitivePageConfig;
    }

    public SensitiveSliderGameConfig getSensitiveSliderGameConfig() {
        return sensitiveSliderGameConfig;
    }

    public void setSensitiveSliderGameConfig(SensitiveSliderGameConfig sensitiveSliderGameConfig) {
        this.sensitiveSliderGameConfig = sensitiveSliderGameConfig;
    }

    public void setForceHeaderConfig(ForceHeaderConfig forceHeaderConfig) {
        this.forceHeaderConfig = forceHeaderConfig;
    }

    public ForceHeaderConfig getForceHeaderConfig() {
        return forceHeaderConfig;
    }

    /**
     * Returns this so callers can chain calls on the updated singleton.
     */
    public AppConfig updateConfigs(DynaconConfigInfo dynaconConfigInfo) {
        // With no fetched info nothing changes: no section is replaced and no listener or manager
        // is touched.
        if (dynaconConfigInfo == null) {
            return this;
        }
        // the values edited on the environment screen override the fetched ones
        EnvironmentManager.applyEnvironmentConfigToAppConfig(dynaconConfigInfo);
        // These calls run after the environment overrides above, so the stored sections already
        // contain any values edited on the environment screen. Apart from the tracker section, a
        // null section in the fetched info replaces the stored one with null.
        setTrackerConfig(dynaconConfigInfo.trackerConfig);
        setCashierConfig(dynaconConfigInfo.cashierConfig);
        setFeaturesConfig(dynaconConfigInfo.featuresConfig);
        setFeedbackConfig(dynaconConfigInfo.feedbackConfig);
        setGeneralConfig(dynaconConfigInfo.generalConfig);
        setSiblingsConfig(dynaconConfigInfo.siblingsConfig);
        setNoGeoblockConfig(dynaconConfigInfo.noGeoblockConfig);
        setUpdateSpecificFeatureConfig(dynaconConfigInfo.updateSpecificFeatureConfig);
        setNoMobileSiteButtonConfig(dynaconConfigInfo.noMobileSiteButtonConfig);
        setPortalConfig(dynaconConfigInfo.portalConfig);
        setServicesConfig(dynaconConfigInfo.servicesConfig);
        setSiteCoreConfig(dynaconConfigInfo.siteCoreConfig);
        setSliderGameConfig(dynaconConfigInfo.sliderGameConfig);
        setSensitivePageConfig(dynaconConfigInfo.sensitivePageConfig);
        setSensitiveSliderGameConfig(dynaconConfigInfo.sensitiveSlideGameConfig);
        setForceHeaderConfig(dynaconConfigInfo.forceHeaderConfig);
        setPlayMarketConfig(dynaconConfigInfo.playMarketConfig);
        setCustomChromeTabsConfig(dynaconConfigInfo.customChromeTabsConfig);
        setVanillablockeddataConfig(dynaconConfigInfo.vanillablockeddataConfig);
        // Must follow setSiblingsConfig, because it acts on the sibling section that was just
        // stored rather than on the earlier one.
        siblingsConfig.applyParsedSiblingData();
        // Region data comes straight from this fetch's geolocation data.
        InitializeManager.getInstance().updateRegion(dynaconConfigInfo.geoLocationData);
        // In maintenance mode the whole notification step is skipped. That includes the search and
        // POS configuration inside notifyConfigListeners, so both managers keep whatever they were
        // configured with before.
        if (!getGeneralConfig().isEnableMaintenance()) {
            notifyConfigListeners();
        }
        return this;
    }

    /**
     * Called with the singleton each time an update completes outside maintenance mode.
     */
    public interface ConfigListener {
        void onConfigObtained(AppConfig appConfig);
    }

    /**
     * A copy-on-write list lets a listener add or remove listeners, including itself, from inside
     * onConfigObtained. The loop keeps walking the snapshot it started with and never throws
     * ConcurrentModificationException.
     */
    protected List<ConfigListener> mConfigListeners = new CopyOnWriteArrayList<>();

    /**
     * No duplicate check: adding the same listener twice makes it receive each notification twice.
     * A single remove call only drops one of those entries.
     */
    public void addConfigListener(ConfigListener m) {
        mConfigListeners.add(m);
    }

    public void removeConfigListener(ConfigListener m) {
        mConfigListeners.remove(m);
    }

    /**
     * The managers are configured before any listener runs, so listeners that use SearchManager or
     * PosManager get the new URLs.
     */
    private void notifyConfigListeners() {
        configureSearchManager();
        configurePosManger();
        for (ConfigListener m : mConfigListeners) {
            // Logged once per listener, so the log shows how many listeners were notified.
            Logger.e(Logger.Type.configListener, "Appconfig-notifyConfigListeners");
            m.onConfigObtained(this);
        }
    }

    /**
     * Builds a Search client from the bet search URL in the services config, along with the app's
     * user agent and the brand's search label. An invalid URL leaves SearchManager as it was.
     */
    private void configureSearchManager() {
        try {
            BetdroidApplication betdroidApplication = BetdroidApplication.instance();
            String sportsDomainPrefix = betdroidApplication.getBrandConfig().getSearchLabel();
            String searchUrl = getServicesConfig().getBetSearchUrl();
            // URLUtil.isValidUrl only checks the scheme prefix, so the URI constructors below can
            // still throw. Those failures reach the catch block.
            if(URLUtil.isValidUrl(searchUrl)) {
                URI uri = new URI(searchUrl);
                URI betSearchUri = new URI(getServicesConfig().getBetSearchUrl());
                String searchOrigin = uri.getScheme()+"://"+uri.getAuthority();
                String betSearchOrigin = betSearchUri.getScheme()+"://"+betSearchUri.getAuthority();
                Search search = SearchImpl.create(new URI(searchUrl.replace(searchOrigin,betSearchOrigin)),
                        ActivityHelper.agentString(betdroidApplication), sportsDomainPrefix);
                // Replaces the search client only after every URI above has parsed, so a parse
                // failure never leaves a half-built configuration.
                SearchManager.instance().configure(search);
            }
        } catch (URISyntaxException e) {
            // Parse errors are logged and swallowed, so a malformed search URL never stops the POS
            // setup or the listeners that run after this method.
            Logger.e(Logger.Type.Exception, e.toString());
        }
    }

    /**
     * Starts from the environment's POS URLs and overrides the account and betting base URLs when
     * valid replacements exist. It then builds a PosImpl with the app's user agent and installs it
     * in PosManager. Each call builds a new client, so PosManager is reconfigured on every
     * non-maintenance update.
     */
    private void configurePosManger() {
        BetdroidApplication betdroidApplication = BetdroidApplication.instance();
        PosUrls posUrls = EnvironmentManager.getPosUrls(betdroidApplication);
        String agentString = ActivityHelper.agentString(betdroidApplication);
        ServicesConfig servicesConfig = getServicesConfig();

        String posApiUrl = EnvironmentManager.getPosApiUrl(betdroidApplication);
        // Stored even when it is not a valid URL, so getPosApiUrl can return an invalid or empty
        // string. Only the account base URL below is guarded.
        setPosApiUrl(posApiUrl);
        setPosApiAccessId(EnvironmentManager.getPosPartnerId());
        // If the environment URL is invalid, the account base URL from getPosUrls is kept.
        if (URLUtil.isValidUrl(posApiUrl)) {
            posUrls.base_url_account = posApiUrl;
        }

        // The betting base URL is overridden only by a valid betting API URL from the fetched
        // services config; otherwise the environment value stays.
        if (URLUtil.isValidUrl(servicesConfig.getBettingApiUrl())) {
            posUrls.base_url_bets = servicesConfig.getBettingApiUrl();
        }

        PosImpl posImpl = new PosImpl(posUrls, agentString);
        PosManager.instance().configure(betdroidApplication, posImpl);
    }

    public OfferConfig getOfferConfig() {
        return offerConfig;
    }

    public void setOfferConfig(OfferConfig offerConfig) {
        this.offerConfig = offerConfig;
    }

    /**
     * Stores null as given, so getCustomChromeTabsConfig returns null after an update without that
     * section.
     */
    public void setCustomChromeTabsConfig(CustomChromeTabsConfig customChromeTabsConfig) {
        this.mCustomChromeTabsConfig =  customChromeTabsConfig;
    }

    public CustomChromeTabsConfig getCustomChromeTabsConfig() {
        return mCustomChromeTabsConfig;
    }

    /**
     * Assigned by updateConfigs just before applyParsedSiblingData runs on it.
     */
    public void setSiblingsConfig(SiblingsConfig siblingsConfig) {
        this.siblingsConfig = siblingsConfig;
    }

    public SiblingsConfig getSiblingsConfig() {
        return siblingsConfig;
    }

    private GeoLocationData geoLocationData = new GeoLocationData();
    private void setGeolocationData(GeoLocationData geolocationData){
        this.geoLocationData = geolocationData;
    }

    /**
     * Starts as a default GeoLocationData; updateConfigs passes fetched geolocation data to
     * InitializeManager and does not store it here.
     */
    public GeoLocationData getGeoLocationData(){
        return geoLocationData;
    }

    /**
     * True only when the general config and its unified valid-state list both exist and that list
     * contains the last state code saved in Prefs. A missing config or a missing list gives false
     * rather than throwing.
     */
    public boolean isValidState() {
        return getGeneralConfig() != null && getGeneralConfig().getUnifiedValidStates()!=null ? getGeneralConfig().getUnifiedValidStates().contains(Prefs.getLastStateCode(BetdroidApplication.instance())) : false;
    }

    public UpdateSpecificFeatureConfig getUpdateSpecificFeatureConfig() {
        return updateSpecificFeatureConfig;
    }

    public void setUpdateSpecificFeatureConfig(UpdateSpecificFeatureConfig updateSpecificFeatureConfig) {
        this.updateSpecificFeatureConfig = updateSpecificFeatureConfig;
    }

    /**
     * Starts empty; the getter returns the stored list itself, so changes made by callers show up
     * in later reads.
     */
    private ArrayList<String>  appPackagesList = new ArrayList<>();

    public ArrayList<String> getAppPackagesList() {
        return appPackagesList;
    }

    /**
     * Keeps the caller's list as it is given, so later changes by the caller are visible here too.
     */
    public void setAppPackagesList(ArrayList<String> appPackagesList) {
        this.appPackagesList = appPackagesList;
    }

    /**
     * Same sharing as the package list above: getter and setter pass the same list object in and
     * out.
     */
    private ArrayList<String>  appPackagesTobeMigratedList = new ArrayList<>();

    public ArrayList<String> getAppPackagesTobeMigratedList() {
        return appPackagesTobeMigratedList;
    }

    public void setAppPackagesTobeMigratedList(ArrayList<String> appPackagesTobeMigratedList) {
        this.appPackagesTobeMigratedList = appPackagesTobeMigratedList;
    }
}
