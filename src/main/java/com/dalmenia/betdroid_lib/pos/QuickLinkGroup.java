package com.dalmenia.betdroid_lib.pos;

import java.util.ArrayList;
import java.util.List;

/**
 * The quick links shown at the top or the bottom of the home page. Each group carries a fallback
 * group, filled from the fallback content of the same side.
 */
public class QuickLinkGroup {

    public enum Type {
        TOP,
        BOTTOM
    }

    private final Type type;
    private String title;
    private boolean visible;
    private List<QuickLink> quickLinks = new ArrayList<>();
    private QuickLinkGroup fallback;

    public QuickLinkGroup(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setQuickLinks(List<QuickLink> quickLinks) {
        this.quickLinks = quickLinks;
    }

    /**
     * Created on first use, with the same type as this group.
     */
    public QuickLinkGroup getFallback() {
        if (fallback == null) {
            fallback = new QuickLinkGroup(type);
        }
        return fallback;
    }
}
