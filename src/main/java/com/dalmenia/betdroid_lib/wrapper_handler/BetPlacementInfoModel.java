package com.dalmenia.betdroid_lib.wrapper_handler;

import java.util.List;

/**
 * A confirmed bet: the parameters of the page's "BetConfirmation" CCB message, read with Gson.
 */
public class BetPlacementInfoModel {
    private String betType;
    private double stake;
    private List<BetSlipResult> bets;
}
