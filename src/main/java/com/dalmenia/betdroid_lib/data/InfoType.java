package com.dalmenia.betdroid_lib.data;

/**
 * Kinds of data that are loaded in the background, periodically or once, and may be cached.
 */
public enum InfoType {
    external_config,
    cross_sale_offer,
    post_login_pos_data,
    favorites_list,
    live_alerts,
    live_pages
}
