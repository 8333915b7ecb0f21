/*
 * Holds the parsed dynamic configuration as one public field per section, covering general, offer,
 * cashier, bet slip, casino, tracker, services and geolocation settings, among others. It has no
 * logic of its own: whatever fills it assigns the fields directly, and readers take them straight
 * from the object.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask;

import com.dalmenia.betdroid_lib.data.info.Info;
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
import com.dalmenia.betdroid_lib.slidergame.SliderGameConfigData;

import java.util.List;

/**
 * Every field is public and mutable and starts as null, so a section that is never assigned stays
 * null and readers need to check before use; any shared behaviour comes from Info.
 */
public class DynaconConfigInfo extends Info {

    public GeneralConfig generalConfig;
    public OfferConfig offerConfig;
    /**
     * The only collection field: cross-sale entries are held as a list, so an empty list and a
     * null field are distinct states.
     */
    public List<CrossSaleConfigData> crossSaleConfig;
    public TrackerConfig trackerConfig;
    public FeedbackConfig feedbackConfig;
    public PortalConfig portalConfig;
    public CashierConfig cashierConfig;
    public BetSlipConfig betSlipConfig;
    public FeaturesConfig featuresConfig;
    public SensitivePageConfig sensitivePageConfig;
    public ForceHeaderConfig forceHeaderConfig;
    public VirtualTennisConfig virtualTennisConfig;
    /**
     * noGeoblockConfig, noMobileSiteButtonConfig and startForeGroundServiceConfig share the
     * VersionSpecificFeatureConfig type, so only the field name tells which feature an instance
     * controls; an assignment to the wrong field would still compile.
     */
    public VersionSpecificFeatureConfig noGeoblockConfig;
    public BcaConfig bcaConfig;
    public SliderGameConfigData sliderGameConfig;
    public VersionSpecificFeatureConfig noMobileSiteButtonConfig;
    public LiveCasinoConfig liveCasinoConfig;
    public PlayMarketConfig playMarketConfig;
    public UpdateSpecificFeatureConfig updateSpecificFeatureConfig;
    public CasinoConfig casinoConfig;
    public CustomChromeTabsConfig customChromeTabsConfig;
    public VersionSpecificFeatureConfig startForeGroundServiceConfig;
    public SiteCoreConfig siteCoreConfig;
    /**
     * References must use the field name as spelled here, sensitiveSlideGameConfig, which differs
     * from its type name SensitiveSliderGameConfig.
     */
    public SensitiveSliderGameConfig sensitiveSlideGameConfig;
    public SiblingsConfig siblingsConfig;
    public GeoLocationData geoLocationData;
    public ServicesConfig servicesConfig;
    public VanillablockeddataConfig vanillablockeddataConfig;
}
