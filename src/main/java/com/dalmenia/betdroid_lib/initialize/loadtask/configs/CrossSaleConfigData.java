package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.InitializeManager;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.BrandConfig;

/**
 * One entry of the cross-sale section: a sibling app advertised in the app menu. The key name
 * gives the type; its value holds the enabled flag, the region list and the download URL used when
 * the app is not installed.
 */
public class CrossSaleConfigData {

    /**
     * The sibling apps the menu knows: the config key name, the URL scheme that opens the installed
     * app, and the menu icon and label.
     */
    public enum Type {
        CASINO("casino", "examplecasino", R.drawable.cross_sale_casino, R.string.cross_sale_casino),
        POKER("poker", "examplepoker", R.drawable.cross_sale_poker, R.string.cross_sale_poker),
        BINGO("bingo", "examplebingo", R.drawable.cross_sale_bingo, R.string.cross_sale_bingo);

        private final String keyName;
        public final String urlSchema;
        public final int imageResource;
        public final int nameResource;

        Type(String keyName, String urlSchema, int imageResource, int nameResource) {
            this.keyName = keyName;
            this.urlSchema = urlSchema;
            this.imageResource = imageResource;
            this.nameResource = nameResource;
        }

        /**
         * Matches the config key name ignoring case. An unknown or null name gives null, and the
         * menu hides such an entry.
         */
        public static Type getType(String name) {
            for (Type type : values()) {
                if (type.keyName.equalsIgnoreCase(name)) {
                    return type;
                }
            }
            return null;
        }
    }

    private volatile Type type;
    private volatile boolean enabled;
    private volatile BrandConfig.RegionsListMode listMode = BrandConfig.RegionsListMode.BLACK_LIST;
    private volatile String[] countryList = new String[0];
    private volatile String downloadUrl;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setListMode(BrandConfig.RegionsListMode listMode) {
        this.listMode = listMode;
    }

    public void setCountryList(String[] countryList) {
        this.countryList = countryList;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * True when the entry is enabled and the current country passes its region list. An unknown
     * country counts as not available.
     */
    public boolean isAvailable() {
        return enabled && InitializeManager.checkAccessibleCountryList(
                BetdroidApplication.instance().getCountryID(), countryList, listMode, false);
    }
}
