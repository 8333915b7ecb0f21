/*
 * Holds one scoring period's per-participant score strings, keyed by participant name, plus an
 * index that orders periods through compareTo.
 */
package com.dalmenia.betdroid_lib.search;

import com.dalmenia.common_lib.Logger;

import java.util.HashMap;
import java.util.Map;

public class Period implements Comparable<Period> {

    /**
     * Sole sort key; compareTo unboxes it, so comparing a period with a null index throws.
     */
    private Integer index;

    private Map<String, String> participantScores = new HashMap<>();

    public Period(Integer index) {
        this.index = index;
    }

    public void setValue(String participantName, String scoreValue) {
        participantScores.put(participantName, scoreValue);
    }

    /**
     * @param participantName result participant name
     * @return value set to result participant by given name or empty string
     */
    public String getValue(String participantName) {
        // A name with no score yields "" after a debug log, so callers never receive null.
        String result = participantScores.get(participantName);
        if (result == null) {
            Logger.d(Period.class.getName(), "value for participant '" + participantName + "' is null!");
            result = "";
        }
        return result;
    }

    public Integer getIndex() {
        return index;
    }

    /**
     * Returns the live map, so changes made through it change this period.
     */
    public Map<String, String> getScoresMap() {
        return participantScores;
    }

    @Override
    public int compareTo(Period o) {
        // Sorting periods orders them by ascending index, e.g. 1 before 2.
        return index.compareTo(o.index);
    }

    @Override
    public String toString() {
        // Example: index 1 with "home" scored "2" gives " { 1 : {home : 2,  } } "; entry order
        // follows the HashMap.
        StringBuilder sb = new StringBuilder();
        sb.append(" { ");
        sb.append(index);
        sb.append(" : {");
        for (Map.Entry<String, String> entry : participantScores.entrySet()) {
            sb.append(entry.getKey());
            sb.append(" : ");
            sb.append(entry.getValue());
            sb.append(", ");
        }
        sb.append(" } } ");
        return sb.toString();
    }
}
