package com.dalmenia.betdroid_lib.pos;

import java.util.List;

/**
 * A market template of a coupon with its option templates. The field names are kept stable
 * because lists of templates travel between screens as Gson JSON.
 */
public class MarketTemplate {

    private int id;
    private String name;
    private List<OptionTemplate> optionTemplates;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptionTemplates(List<OptionTemplate> optionTemplates) {
        this.optionTemplates = optionTemplates;
    }
}
