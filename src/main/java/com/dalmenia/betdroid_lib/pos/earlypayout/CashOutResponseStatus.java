package com.dalmenia.betdroid_lib.pos.earlypayout;

/**
 * The state of a cash-out request.
 */
public enum CashOutResponseStatus {
    pending,
    succeeded,
    failed
}
