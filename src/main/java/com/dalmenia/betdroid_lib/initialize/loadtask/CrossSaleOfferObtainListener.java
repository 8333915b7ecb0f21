package com.dalmenia.betdroid_lib.initialize.loadtask;

import com.dalmenia.betdroid_lib.pos.CrossSaleOfferData;

/**
 * Told about each periodic cross-sale offer load; the offer is null after a failed load or a stop.
 */
public interface CrossSaleOfferObtainListener {
    void onDataLoaded(CrossSaleOfferData crossSaleOfferData);
}
