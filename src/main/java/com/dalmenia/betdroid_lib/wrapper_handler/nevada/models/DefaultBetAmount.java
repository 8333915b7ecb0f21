/*
 * Stores one account's default wager settings as eight plain strings: an enabled value, pre-game
 * and in-game values, and four quick-stake values. Each getter returns exactly what its setter
 * last stored, or null before any set. Nothing here validates, parses or converts a value.
 */
package com.dalmenia.betdroid_lib.wrapper_handler.nevada.models;

public class DefaultBetAmount {
    /**
     * Field names start with a capital, unlike the setter parameters. Each setter can assign the
     * bare field name because the lowercase parameter does not shadow it. All values, including
     * Enabled, are Strings, so callers must parse amounts and flags themselves.
     */
    private String AccountNumber;
    private String Enabled;
    private String PreGame;
    private String InGame;
    private String QuickStake1;
    private String QuickStake2;
    private String QuickStake3;
    private String QuickStake4;

    public String getAccountNumber() {
        return AccountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        AccountNumber = accountNumber;
    }

    public String getEnabled() {
        return Enabled;
    }

    public void setEnabled(String enabled) {
        Enabled = enabled;
    }

    public String getPreGame() {
        return PreGame;
    }

    public void setPreGame(String preGame) {
        PreGame = preGame;
    }

    public String getInGame() {
        return InGame;
    }

    public void setInGame(String inGame) {
        InGame = inGame;
    }

    public String getQuickStake1() {
        return QuickStake1;
    }

    public void setQuickStake1(String quickStake1) {
        QuickStake1 = quickStake1;
    }

    public String getQuickStake2() {
        return QuickStake2;
    }

    public void setQuickStake2(String quickStake2) {
        QuickStake2 = quickStake2;
    }

    public String getQuickStake3() {
        return QuickStake3;
    }

    public void setQuickStake3(String quickStake3) {
        QuickStake3 = quickStake3;
    }

    public String getQuickStake4() {
        return QuickStake4;
    }

    public void setQuickStake4(String quickStake4) {
        QuickStake4 = quickStake4;
    }
}
