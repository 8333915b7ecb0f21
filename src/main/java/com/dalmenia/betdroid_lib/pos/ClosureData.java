/*
 * Holds a player's account closure state, one entry per product, together with the fixed minimum
 * hours and the day range a closure may span. getDetailsForProduct scans the entries in array
 * order and returns the first one whose product id matches, ignoring case.
 */
package com.dalmenia.betdroid_lib.pos;

import android.text.format.Time;

/**
 * The account closure (self-exclusion) state per product, with the closure limits the account
 * allows.
 */
public class ClosureData {

    /**
     * The id of the casino entry, for lookups such as getDetailsForProduct(PRODUCT_ID_CASINO); an
     * entry stored as "Casino" would match too.
     */
    public static final String PRODUCT_ID_CASINO = "casino";

    /**
     * Must not be null, because getDetailsForProduct iterates it without a check.
     */
    private final ClosureDetails[] closureDetails;
    private final int fixedMinClosureHours;
    private final int minClosureDays;
    private final int maxClosureDays;

    public ClosureData(ClosureDetails[] closureDetails, int fixedMinClosureHours, int minClosureDays, int maxClosureDays) {
        this.closureDetails = closureDetails;
        this.fixedMinClosureHours = fixedMinClosureHours;
        this.minClosureDays = minClosureDays;
        this.maxClosureDays = maxClosureDays;
    }

    /**
     * Product ids are matched ignoring case. Returns null when the product has no entry.
     */
    public ClosureDetails getDetailsForProduct(String productId) {
        for (ClosureDetails details : closureDetails) {
            // Entries with a null product id are skipped, and with duplicate ids the first match
            // wins. A null argument matches nothing, since equalsIgnoreCase returns false for
            // null.
            if (details.productId != null && details.productId.equalsIgnoreCase(productId)) {
                return details;
            }
        }
        return null;
    }

    /**
     * The closure state of one product.
     */
    public static class ClosureDetails {

        private final String productId;
        private final boolean blocked;
        private final boolean blockedIndefinitely;
        private final Time blockedOn;
        private final Time blockedTill;

        public ClosureDetails(String productId, boolean blocked, boolean blockedIndefinitely, Time blockedOn, Time blockedTill) {
            this.productId = productId;
            this.blocked = blocked;
            this.blockedIndefinitely = blockedIndefinitely;
            this.blockedOn = blockedOn;
            this.blockedTill = blockedTill;
        }

        public boolean isBlocked() {
            return blocked;
        }
    }
}
