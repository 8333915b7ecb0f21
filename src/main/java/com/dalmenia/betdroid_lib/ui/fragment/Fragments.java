package com.dalmenia.betdroid_lib.ui.fragment;

import androidx.fragment.app.Fragment;

import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.freebet.FreebetOverviewFragment;

/**
 * The application screens that can be opened by their entry (see
 * {@link com.dalmenia.betdroid_lib.ui.HomeFragmentManager#openFragment(Fragments)}), with the
 * carousel type they stand for.
 */
public enum Fragments {
    ACCOUNT_INFO(AccountInfoFragment.class, CarouselType.ACCOUNT_INFO),
    MY_ALERTS(MyAlertsFragment.class, CarouselType.MY_ALERTS),
    FREEBET_OVERVIEW(FreebetOverviewFragment.class, CarouselType.FREEBET_OVERVIEW);

    public final Class<? extends Fragment> mClass;
    public final CarouselType mType;

    Fragments(Class<? extends Fragment> fragmentClass, CarouselType type) {
        mClass = fragmentClass;
        mType = type;
    }
}
