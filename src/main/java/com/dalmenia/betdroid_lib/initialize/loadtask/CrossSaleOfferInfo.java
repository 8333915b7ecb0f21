package com.dalmenia.betdroid_lib.initialize.loadtask;

import com.dalmenia.betdroid_lib.data.info.Info;
import com.dalmenia.betdroid_lib.pos.CrossSaleOfferData;

/**
 * Result of one cross-sale offer load: the offer, or null when the server has none.
 */
public class CrossSaleOfferInfo extends Info {

    private final CrossSaleOfferData crossSaleOffer;

    public CrossSaleOfferInfo(CrossSaleOfferData crossSaleOffer) {
        this.crossSaleOffer = crossSaleOffer;
    }

    public boolean hasData() {
        return crossSaleOffer != null;
    }

    public CrossSaleOfferData getCrossSaleOffer() {
        return crossSaleOffer;
    }
}
