package com.dalmenia.betdroid_lib.nativeNetwork.response;

/**
 * Result of a web payment page. The web clients hold a reference to one but do not read any
 * field, so none are mapped.
 */
public class DepositResp {
}
