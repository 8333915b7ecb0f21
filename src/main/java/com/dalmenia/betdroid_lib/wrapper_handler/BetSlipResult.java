package com.dalmenia.betdroid_lib.wrapper_handler;

/**
 * A selection the page added to the bet slip: the parameters of its "BetSlip" CCB message, read
 * with Gson. Ids are kept as text, whatever form the page sends them in.
 */
public class BetSlipResult {
    private String eventId;
    private String eventName;
    private String marketId;
    private String marketName;
    private String resultId;
    private String resultName;
    private String sportId;
}
