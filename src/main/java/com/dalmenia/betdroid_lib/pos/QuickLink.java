package com.dalmenia.betdroid_lib.pos;

/**
 * One quick link: its title, the deep link it opens and its icon name.
 */
public class QuickLink {

    private String title;
    private String link;
    private String icon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
