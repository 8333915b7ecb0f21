package com.dalmenia.betdroid_lib.ui.fragment;

import com.dalmenia.betdroid_lib.carousel.CarouselType;

/**
 * List of the live alerts the logged-in user has subscribed to.
 */
public class MyAlertsFragment extends AbstractBwinListFragment {

    @Override
    public CarouselType getType() {
        return CarouselType.MY_ALERTS;
    }

    @Override
    public boolean isLoggedInRequired() {
        return true;
    }
}
