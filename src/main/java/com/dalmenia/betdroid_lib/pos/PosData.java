package com.dalmenia.betdroid_lib.pos;

import com.dalmenia.betdroid_lib.data.info.Info;

/**
 * Account data fetched periodically after login: the balance, the open bonus and free-spin
 * counts, and whether quick deposit is allowed. A count stays null when its request was not part
 * of the batch.
 */
public class PosData extends Info {

    private Balance balance;
    private Integer myBonusesCount;
    private Integer myFreeSpinsCount;
    private boolean quickDepositEnabled;

    public Balance getBalance() {
        return balance;
    }

    public void setBalance(Balance balance) {
        this.balance = balance;
    }

    public Integer getMyBonusesCount() {
        return myBonusesCount;
    }

    public void setMyBonusesCount(Integer myBonusesCount) {
        this.myBonusesCount = myBonusesCount;
    }

    public Integer getMyFreeSpinsCount() {
        return myFreeSpinsCount;
    }

    public void setMyFreeSpinsCount(Integer myFreeSpinsCount) {
        this.myFreeSpinsCount = myFreeSpinsCount;
    }

    public void setQuickDepositEnabled(boolean quickDepositEnabled) {
        this.quickDepositEnabled = quickDepositEnabled;
    }
}
