package com.dalmenia.betdroid_lib.environments;

/**
 * The POS endpoints a PosImpl is built from: the account API base URL, the betting API base URL
 * and the partner (access) id sent with every request. The fields are public and mutable, so the
 * remote config can replace a URL before the client is built.
 */
public class PosUrls {

    public String base_url_account;
    public String base_url_bets;
    public String partner_id;

    public PosUrls(String baseUrlAccount, String baseUrlBets, String partnerId) {
        this.base_url_account = baseUrlAccount;
        this.base_url_bets = baseUrlBets;
        this.partner_id = partnerId;
    }
}
