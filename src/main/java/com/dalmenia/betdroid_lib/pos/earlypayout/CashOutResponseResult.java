package com.dalmenia.betdroid_lib.pos.earlypayout;

/**
 * The outcome of a cash-out as shown to the user: its status, a message and, on success, the
 * amount paid out. Nothing is set for an unrecognised response.
 */
public class CashOutResponseResult {

    private String resultMessage;
    private CashOutResponseStatus resultStatus;
    private double actualPayout;

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public void setResultStatus(CashOutResponseStatus resultStatus) {
        this.resultStatus = resultStatus;
    }

    public void setActualPayout(double actualPayout) {
        this.actualPayout = actualPayout;
    }
}
