package com.dalmenia.betdroid_lib.pos.sitecore_data;

/**
 * One page of the deposit call-to-action details: its name, headline, image and text.
 */
public class DepositCTADetailsPageData {

    private String name;
    private String headline;
    private String imageUrl;
    private String description;

    public void setName(String name) {
        this.name = name;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
