package com.dalmenia.betdroid_lib.pos;

/**
 * The cross-sale ("more apps") menu entry: its title, the page it opens and whether it is marked
 * as new.
 */
public class CrossSaleOfferData {

    private final String title;
    private final String url;
    private final boolean showNew;

    public CrossSaleOfferData(String title, String url, boolean showNew) {
        this.title = title;
        this.url = url;
        this.showNew = showNew;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isShowNew() {
        return showNew;
    }
}
