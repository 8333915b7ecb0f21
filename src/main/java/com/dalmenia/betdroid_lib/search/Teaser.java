/*
 * Holds the settings of one teaser as plain mutable fields filled through setters; of them, only
 * the image URL can be read back through this class.
 */
package com.dalmenia.betdroid_lib.search;

/**
 * A lobby or tournament teaser (rotating banner) as the site core describes it.
 */
public class Teaser {

    /**
     * Kind of teaser; mType stays null until setType is called.
     */
    public enum Type {
        PROMOTIONAL,
        EDITORIAL
    }

    private String mInfoMessage;
    private boolean mShowLeagueName;
    /**
     * Id of the event the teaser points to; it is 0 until setEventId is called.
     */
    private long mEventId;
    private String mImageUrl;
    private String mSubTitle;
    private boolean mShowOdds;
    private Type mType;
    private String mTitle;
    /**
     * Like the other boolean flags here, it is false until its setter runs.
     */
    private boolean mForAuthenticatedUsersOnly;
    /**
     * The link target and its label are set separately, so either one can be null while the other
     * is set.
     */
    private String mDeepLink;
    private String mDeepLinkText;

    public void setInfoMessage(String infoMessage) {
        mInfoMessage = infoMessage;
    }

    public void setShowLeagueName(boolean showLeagueName) {
        mShowLeagueName = showLeagueName;
    }

    public void setEventId(long eventId) {
        mEventId = eventId;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setSubTitle(String subTitle) {
        mSubTitle = subTitle;
    }

    public void setShowOdds(boolean showOdds) {
        mShowOdds = showOdds;
    }

    public void setType(Type type) {
        mType = type;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setForAuthenticatedUsersOnly(boolean forAuthenticatedUsersOnly) {
        mForAuthenticatedUsersOnly = forAuthenticatedUsersOnly;
    }

    public void setDeepLink(String deepLink) {
        mDeepLink = deepLink;
    }

    public void setDeepLinkText(String deepLinkText) {
        mDeepLinkText = deepLinkText;
    }
}
