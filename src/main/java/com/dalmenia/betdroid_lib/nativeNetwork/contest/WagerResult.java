/*
 * Lists wager outcomes, each tied to an integer code from 0 to 10; valueOf(int) turns a code back
 * into its constant.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.contest;

public enum WagerResult {

    Pending(0),
    Win(1),
    WinHalf(2),
    Lose(3),
    LoseHalf(4),
    Push(5),
    NoBet(6),
    NoBetCanceled(7),
    NoBetPitchChg(8),
    NoBetShort(9),
    Void(10);

    private int resultType;

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int number) {
        this.resultType = number;
    }

    WagerResult(int resultType) {
        this.resultType = resultType;
    }

    /**
     * Scans all constants for the first one with a matching code; for example 5 gives Push, and a
     * code with no match, such as 11, gives null.
     */
    public static WagerResult valueOf(int i) {
        for (WagerResult resuls : WagerResult.values()) {
            if (resuls.resultType == i) {
                return resuls;
            }
        }
        return null;
    }
}
