package com.dalmenia.betdroid_lib.ui.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.common_lib.Logger;

/**
 * Creates the navigable screens of the home activity.
 */
public final class FragmentFactory {

    private static final String TAG = FragmentFactory.class.getSimpleName();

    private FragmentFactory() {
    }

    /**
     * @return the brand's login screen
     */
    public static NavigableFragment instantiateLoginFragment(Context context) {
        return (NavigableFragment) Fragment.instantiate(context, AppHelper.getInstance().getLoginFragmentClass().getName());
    }

    /**
     * Creates an application screen from its class name.
     *
     * @return the screen, or null when the class cannot be created or is no navigable screen
     */
    public static NavigableFragment instantiateApplicationFragment(HomeActivity activity, String className, Bundle arguments) {
        try {
            final Fragment fragment = Fragment.instantiate(activity, className, arguments);
            if (fragment instanceof NavigableFragment) {
                return (NavigableFragment) fragment;
            }
            Logger.e(TAG, className + " is not a navigable fragment");
        } catch (Fragment.InstantiationException e) {
            Logger.e(TAG, "cannot instantiate " + className, e);
        }
        return null;
    }

    /**
     * Creates the screen that shows the given content.
     *
     * @throws IllegalArgumentException when no native screen shows content of that type
     */
    public static NavigableFragment instantiateFragmentNavigation(ContentDescription description) {
        final CarouselType type = description.getCarouselType();
        final Context context = BetdroidApplication.instance();
        if (type == CarouselType.LOGIN) {
            return instantiateLoginFragment(context);
        }
        for (Fragments entry : Fragments.values()) {
            if (entry.mType == type) {
                return (NavigableFragment) Fragment.instantiate(context, entry.mClass.getName());
            }
        }
        throw new IllegalArgumentException("no native screen for content of type " + type);
    }
}
