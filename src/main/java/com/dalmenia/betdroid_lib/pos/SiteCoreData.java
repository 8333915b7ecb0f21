/*
 * A mutable data holder for content such as tutorials, tournaments, country regulations,
 * bottom-navigation carousel items, deposit details, home-page quick links and several pop-up
 * texts, read and written through getters and setters. Apart from one keyed lookup into the Play
 * Store pop-up's parameters, every method stores or returns a field as it is. No field is given a
 * value here, so each getter returns null until its setter has been called.
 */
package com.dalmenia.betdroid_lib.pos;

import com.dalmenia.betdroid_lib.carousel.item.CarouselItem;
import com.dalmenia.betdroid_lib.pos.sitecore_data.DepositCTADetailsPageData;
import com.dalmenia.betdroid_lib.pos.tournament.TournamentData;
import com.dalmenia.betdroid_lib.regulations.CountryRegulationData;

import java.util.List;
import java.util.Map;

public class SiteCoreData {

    /**
     * Null until setPlayStorePopUpContent is called. The keyed overload below checks for that
     * before it reads the parameters.
     */
    private PlayStorePopUpContent playStorePopUpContent;

    /**
     * The list setters keep the reference they are passed, and the getters hand back that same
     * reference, so a caller that changes a returned list changes this object's data.
     */
    private List<TutorialDataWrapper> tutorials;

    private List<TournamentData> tournaments;

    private List<NoPointsConfig> noPointsConfig;

    private List<CountryRegulationData> countryRegulations;

    private List<CarouselItem> bottomNavigationItems;

    private List<DepositCTADetailsPageData> depositCTADetails;

    /**
     * Keyed by group type, so it holds at most one QuickLinkGroup for each QuickLinkGroup.Type.
     */
    private Map<QuickLinkGroup.Type, QuickLinkGroup> homePageQuickLinks;

    private TouchIdPopUpData touchIdPopUpData;
    private UpdatePopUpContent updatePopUpContent;

    private PrePromptDialogsContent prePromptDialogsContent;

    /**
     * Shares the UpdatePopUpContent type with updatePopUpContent. It is written by
     * setTouchIdFaceIdPopUpContent and read by getTouchFaceIdPopUpContent.
     */
    private UpdatePopUpContent touchFaceIdPopUpContent;

    public PlayStorePopUpContent getPlayStorePopUpContent() {
        return playStorePopUpContent;
    }

    public void setPlayStorePopUpContent(PlayStorePopUpContent playStorePopUpContent) {
        this.playStorePopUpContent = playStorePopUpContent;
    }

    /**
     * Returns the Play Store pop-up parameter stored under key. It returns an empty string when
     * the content is unset, when its parameter map is null, or when the key is absent. A key that
     * is present but mapped to null still returns null, because containsKey passes and get yields
     * null.
     */
    public String getPlayStorePopUpContent(String key){
        if(playStorePopUpContent != null && playStorePopUpContent.getParameters() != null && playStorePopUpContent.getParameters().containsKey(key)){
            return playStorePopUpContent.getParameters().get(key);
        }
        return "";
    }

    public List<TutorialDataWrapper> getTutorials() {
        return tutorials;
    }

    public void setTutorials(List<TutorialDataWrapper> tutorials) {
        this.tutorials = tutorials;
    }

    public List<TournamentData> getTournaments() {
        return tournaments;
    }

    public void setTournaments(List<TournamentData> tournaments) {
        this.tournaments = tournaments;
    }

    public List<NoPointsConfig> getNoPointsConfig() {
        return noPointsConfig;
    }

    public void setNoPointsConfig(List<NoPointsConfig> noPointsConfig) {
        this.noPointsConfig = noPointsConfig;
    }

    public List<CountryRegulationData> getCountryRegulations() {
        return countryRegulations;
    }

    public void setCountryRegulations(List<CountryRegulationData> countryRegulations) {
        this.countryRegulations = countryRegulations;
    }

    public List<CarouselItem> getBottomNavigationItems() {
        return bottomNavigationItems;
    }

    public void setBottomNavigationItems(List<CarouselItem> bottomNavigationItems) {
        this.bottomNavigationItems = bottomNavigationItems;
    }

    public List<DepositCTADetailsPageData> getDepositCTADetails() {
        return depositCTADetails;
    }

    public void setDepositCTADetails(List<DepositCTADetailsPageData> depositCTADetails) {
        this.depositCTADetails = depositCTADetails;
    }

    public Map<QuickLinkGroup.Type, QuickLinkGroup> getHomePageQuickLinks() {
        return homePageQuickLinks;
    }

    public void setHomePageQuickLinks(Map<QuickLinkGroup.Type, QuickLinkGroup> homePageQuickLinks) {
        this.homePageQuickLinks = homePageQuickLinks;
    }

    /*Bio Auth Data Block BEGIN*/
    public TouchIdPopUpData getTouchIdPopUpData() {
        return touchIdPopUpData;
    }

    public void setTouchIdPopUpData(TouchIdPopUpData touchIdPopUpData) {
        this.touchIdPopUpData = touchIdPopUpData;
    }
    /*Bio Auth Data Block END*/

    public UpdatePopUpContent getUpdatePopUpContent() {
        return updatePopUpContent;
    }

    public void setUpdatePopUpContent(UpdatePopUpContent updatePopUpContent) {
        this.updatePopUpContent = updatePopUpContent;
    }

    public PrePromptDialogsContent getPrePromptDialogsContent() {
        return prePromptDialogsContent;
    }

    public void setPrePromptDialogsContent(PrePromptDialogsContent prePromptDialogsContent) {
        this.prePromptDialogsContent = prePromptDialogsContent;
    }

    public UpdatePopUpContent getTouchFaceIdPopUpContent() {
        return touchFaceIdPopUpContent;
    }

    public void setTouchIdFaceIdPopUpContent(UpdatePopUpContent touchIdPopUpContent) {
        this.touchFaceIdPopUpContent = touchIdPopUpContent;
    }
}
