package com.dalmenia.betdroid_lib.pos.tournament;

/**
 * How one events section (main book or live) of a tournament page is shown: its title, the most
 * events it lists and whether it is hidden.
 */
public class TournamentsEvents {

    private String title;
    private int count;
    private boolean hidden;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
