package com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui;

/**
 * The location behaviour a player picks for one boundary state: don't locate, locate on demand,
 * track, or not specified. getValue is the text stored in the preferences, and valueOfString
 * turns stored text back into a constant.
 */
public enum LocationPrefOption {
    Unknown("Unknown"),
    NoTracking("NoTracking"),
    OnDemand("OnDemand"),
    Track("Track"),
    NotSpecified("NotSpecified");

    private final String value;

    LocationPrefOption(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Text that matches no option's value, including null, gives Unknown.
     */
    public static LocationPrefOption valueOfString(String value) {
        for (LocationPrefOption option : values()) {
            if (option.value.equals(value)) {
                return option;
            }
        }
        return Unknown;
    }
}
