/*
 * Supplies the text for a location-behaviour settings page. There is one constant for each
 * position relative to a jurisdiction boundary: outside, near, inside but near, and inside. Each
 * constant carries eight strings: a page title, a heading, and a title and description for each of
 * three choices (don't locate, locate on demand, track). The constants differ in which choice they
 * mark as recommended. Outside recommends not locating, Near and InsideNear recommend locating on
 * demand, and Inside recommends tracking. Every heading except Outside's starts with a newline.
 */
package com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui;

public enum BoundaryResultDetails {

    /**
     * Only this constant's don't-locate description warns that entering the jurisdiction later
     * goes unnoticed until the app is relaunched. Its track description is also longer than those
     * of the other constants.
     */
    Outside("Outside the Jurisdiction",
            "Select the desired behavior when you are located outside the jurisdiction.",
            "Don't locate (recommended)",
            "Save battery by not acquiring locations. If you do enter the jurisdiction, the application will not know and some features will remain unavailable until you close and relaunch the application.",
            "Locate on demand",
            "Attempt to acquire a valid location only if/when I attempt to use a feature that requires it. This option will cause a delay when a location is needed, but will avoid unnecessary battery consumption.",
            "Track location",
            "Continue attempting to acquire a valid location. This option consumes the most battery, but increases the chance that a valid location will already be acquired at the time it is needed."),
    /**
     * Near and InsideNear share the same six option strings word for word and differ only in page
     * title and heading. Editing one option's text in one constant leaves the other unchanged.
     */
    Near("Near the Boundary",
            "\nSelect the desired location behavior when you are located so near the boundary that the application cannot determine whether you are inside or outside the boundary.",
            "Don't locate",
            "Save battery by not acquiring locations. Some features will be unavailable.",
            "Locate on demand (recommended)",
            "Attempt to acquire a valid location only if/when I attempt to use a feature that requires it. This option will cause a delay when a location is needed, but will consume less battery.",
            "Track location",
            "This option consumes the most battery, but increases the chance that a valid location will already be acquired at the time it is needed."),
    InsideNear("Inside/Near","\nSelect the desired location behavior when you are located inside the jurisdiction but near the boundary.",
            "Don't locate",
            "Save battery by not acquiring locations. Some features will be unavailable.",
            "Locate on demand (recommended)",
            "Attempt to acquire a valid location only if/when I attempt to use a feature that requires it. This option will cause a delay when a location is needed, but will consume less battery.",
            "Track location",
            "This option consumes the most battery, but increases the chance that a valid location will already be acquired at the time it is needed."),
    /**
     * Differs from InsideNear in one way: the "(recommended)" marker moves from the on-demand
     * title to the track title.
     */
    Inside("Inside the Jurisdiction","\nSelect the desired behavior when you are located inside the jurisdiction.",
            "Don't locate",
            "Save battery by not acquiring locations. Some features will be unavailable.",
            "Locate on demand",
            "Attempt to acquire a valid location only if/when I attempt to use a feature that requires it. This option will cause a delay when a location is needed, but will consume less battery.",
            "Track location (recommended)",
            "This option consumes the most battery, but increases the chance that a valid location will already be acquired at the time it is needed.")
    ;

    private String pageTitle;//0
    private String headingText;//1
    private String donotLocateTitle;//2
    private String doNotLocateDescription;//3
    private String onDemandTitle;//4
    private String onDemandDescription;//5
    private String trackTitle;//6
    private String trackDescription;//7

    /**
     * Arguments are taken in the fixed order numbered by the field comments. Every parameter is a
     * String, so swapping two would still compile and would silently put text under the wrong
     * label.
     */
    BoundaryResultDetails(String pageTitle, String headingText, String donotLocateTitle, String doNotLocateDescription, String onDemandTitle, String onDemandDescription, String trackTitle, String trackDescription) {
        this.pageTitle = pageTitle;
        this.headingText = headingText;
        this.donotLocateTitle = donotLocateTitle;
        this.doNotLocateDescription = doNotLocateDescription;
        this.onDemandTitle = onDemandTitle;
        this.onDemandDescription = onDemandDescription;
        this.trackTitle = trackTitle;
        this.trackDescription = trackDescription;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    /**
     * An enum constant exists once per process, so each setter changes the text for every caller
     * of that constant until the process ends. Nothing restores the values given in the
     * declaration.
     */
    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getHeadingText() {
        return headingText;
    }

    public void setHeadingText(String headingText) {
        this.headingText = headingText;
    }

    public String getDonotLocateTitle() {
        return donotLocateTitle;
    }

    public void setDonotLocateTitle(String donotLocateTitle) {
        this.donotLocateTitle = donotLocateTitle;
    }

    public String getDoNotLocateDescription() {
        return doNotLocateDescription;
    }

    public void setDoNotLocateDescription(String doNotLocateDescription) {
        this.doNotLocateDescription = doNotLocateDescription;
    }

    public String getOnDemandTitle() {
        return onDemandTitle;
    }

    public void setOnDemandTitle(String onDemandTitle) {
        this.onDemandTitle = onDemandTitle;
    }

    public String getOnDemandDescription() {
        return onDemandDescription;
    }

    public void setOnDemandDescription(String onDemandDescription) {
        this.onDemandDescription = onDemandDescription;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public void setTrackTitle(String trackTitle) {
        this.trackTitle = trackTitle;
    }

    public String getTrackDescription() {
        return trackDescription;
    }

    public void setTrackDescription(String trackDescription) {
        this.trackDescription = trackDescription;
    }
}
