package com.dalmenia.betdroid_lib.deeplinking.actions;

import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;

/**
 * A link to a page of the web lobby ("bwinex://navigation?scheme=https&url=..."). The page URL is
 * put on the home screen's intent under {@link #DEEP_LINK}; the lobby wrapper forwards it to the
 * page (DeepLinkHandler) once the page can take it.
 */
public class WrapperAction extends DeepLinkAction {

    /**
     * Intent extra with the lobby page URL to navigate to.
     */
    public static final String DEEP_LINK = "DEEP_LINK";

    private final String mUrl;

    public WrapperAction(String url) {
        mUrl = url;
    }

    @Override
    public void runInternalDeeplink(HomeActivity activity) {
        activity.getIntent().putExtra(DEEP_LINK, mUrl);
    }
}
