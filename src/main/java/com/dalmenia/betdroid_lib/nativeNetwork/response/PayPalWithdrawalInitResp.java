package com.dalmenia.betdroid_lib.nativeNetwork.response;

/**
 * Body of a successful PayPal withdrawal request. Success is all the app needs; no fields are
 * read, so none are mapped.
 */
public class PayPalWithdrawalInitResp {
}
