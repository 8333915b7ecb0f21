package com.dalmenia.betdroid_lib.pos;

/**
 * One option of a coupon market template.
 */
public class OptionTemplate {

    private int id;
    private String name;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
