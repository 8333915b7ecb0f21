package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

/**
 * How many events the home page asks search for. A new instance holds the parser's defaults (4
 * highlights, 4 live sports with 5 events each, 4 upcoming sports with 10 events each), so the
 * lobby request is sensible before any offer section arrives.
 */
public class OfferConfig {

    private volatile int homePageHighlightsEventCount = 4;
    private volatile int homePageLiveHighlightsEventsPerSport = 5;
    private volatile int homePageLiveHighlightsSportCount = 4;
    private volatile int homePageUpcomingEventsPerSport = 10;
    private volatile int homePageUpcomingSportCount = 4;

    public int getHomePageHighlightsEventCount() {
        return homePageHighlightsEventCount;
    }

    public void setHomePageHighlightsEventCount(int homePageHighlightsEventCount) {
        this.homePageHighlightsEventCount = homePageHighlightsEventCount;
    }

    public int getHomePageLiveHighlightsEventsPerSport() {
        return homePageLiveHighlightsEventsPerSport;
    }

    public void setHomePageLiveHighlightsEventsPerSport(int homePageLiveHighlightsEventsPerSport) {
        this.homePageLiveHighlightsEventsPerSport = homePageLiveHighlightsEventsPerSport;
    }

    public int getHomePageLiveHighlightsSportCount() {
        return homePageLiveHighlightsSportCount;
    }

    public void setHomePageLiveHighlightsSportCount(int homePageLiveHighlightsSportCount) {
        this.homePageLiveHighlightsSportCount = homePageLiveHighlightsSportCount;
    }

    public int getHomePageUpcomingEventsPerSport() {
        return homePageUpcomingEventsPerSport;
    }

    public void setHomePageUpcomingEventsPerSport(int homePageUpcomingEventsPerSport) {
        this.homePageUpcomingEventsPerSport = homePageUpcomingEventsPerSport;
    }

    public int getHomePageUpcomingSportCount() {
        return homePageUpcomingSportCount;
    }

    public void setHomePageUpcomingSportCount(int homePageUpcomingSportCount) {
        this.homePageUpcomingSportCount = homePageUpcomingSportCount;
    }
}
