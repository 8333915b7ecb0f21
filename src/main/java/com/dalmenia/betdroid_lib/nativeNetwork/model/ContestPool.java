/*
 * Groups a contest name with its list of Pool objects. The constructor stores the given list as
 * is, and isExpanded starts as true.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.model;

import java.util.List;

public class ContestPool {
    private String contestName;
    private List<Pool> pools;
    private boolean isExpanded = true;

    public String getContestName() {
        return contestName;
    }

    public void setContestName(String contestName) {
        this.contestName = contestName;
    }

    /**
     * Both arguments may be null; nothing here checks them.
     */
    public ContestPool(String contestName, List<Pool> pools) {
        this.contestName = contestName;
        this.pools = pools;
    }

    public List<Pool> getPools() {
        return pools;
    }

    public void setPools(List<Pool> pools) {
        this.pools = pools;
    }
}
