package com.dalmenia.betdroid_lib.ui.navigation;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.fragment.LoginFragment;
import com.dalmenia.betdroid_lib.ui.fragment.NavigableFragment;
import com.dalmenia.betdroid_lib.ui.fragment.TutorialFragment;
import com.dalmenia.betdroid_lib.ui.view.SwipedFragmentContainer;

/**
 * Keeps applications container
 * Responsible for creation and removing of containers
 */
class FragmentContainer {

    /**
     * Placement of a container in the root layout. Only BELOW_CAROUSEL and LOGIN change the layout
     * params; FULLSCREEN and BELOW_HEADER both fill the root.
     */
    enum Level {
        FULLSCREEN,
        BELOW_HEADER,
        BELOW_CAROUSEL,
        LOGIN
    }

    private final float MARGIN_LOGIN_CONTAINER;
    private ViewGroup mContentRootView; //RelativeParent which contains everything inside

    private int mCurrentContainerIndex = 0;
    private int mContainerPosition;
    private SwipedFragmentContainer mCurrentAppFragmentContainer; //always contains current ( shown ) app fragment
    private SwipedFragmentContainer mPreviousAppFragmentContainer; //occasionally contains previous app fragment

    public FragmentContainer(final ViewGroup rootView) {
        mContentRootView = rootView;
        // Points one below the bottom navigation so containers go under it in drawing order.
        // Example: nav at child 5 gives 4; the first add inserts at 5 and pushes the nav to 6.
        mContainerPosition = rootView.indexOfChild(rootView.findViewById(R.id.bottom_nav_container)) - 1;
        MARGIN_LOGIN_CONTAINER = mContentRootView.getResources().getDimension(R.dimen.login_fragment_container_margin);
    }

    /**
     * add new Container in the top of view and set it as current. Container should be filled with correct fragment
     */
    public SwipedFragmentContainer addFragmentContainer(final Level level) {
        mCurrentAppFragmentContainer = createAppFragmentContainer(level, getContainerIdByIndex());
        mCurrentContainerIndex++;
        // Incremented before addView so the new container lands at the old position of the nav,
        // above the previous container, and mContainerPosition again names the current container.
        mContainerPosition++;
        mContentRootView.addView(mCurrentAppFragmentContainer, mContainerPosition);
        return mCurrentAppFragmentContainer;
    }

    /**
     * add new Container below the current one and set it as previous. Container should be filled with correct fragment
     */
    public SwipedFragmentContainer addFragmentContainerBelowCurrent(final Level level) {
        mPreviousAppFragmentContainer = createAppFragmentContainer(level, getContainerIdByIndex());
        mCurrentContainerIndex++;
        // Inserted at the current container's index, which shifts the current one up by one; the
        // increment afterwards keeps mContainerPosition on it.
        mContentRootView.addView(mPreviousAppFragmentContainer, mContainerPosition);
        mContainerPosition++;
        return mPreviousAppFragmentContainer;
    }

    public void removeCurrentFragmentContainer() {
        mCurrentAppFragmentContainer = mPreviousAppFragmentContainer;
        mPreviousAppFragmentContainer = null;
        // The current container sits at mContainerPosition with the previous one directly below,
        // so after the decrement the position names the new current container.
        mContentRootView.removeViewAt(mContainerPosition);
        --mContainerPosition;
    }

    public void removePreviousFragmentContainer() {
        // The previous container is the child directly below the current one.
        mContentRootView.removeViewAt(mContainerPosition - 1);
        --mContainerPosition;
    }


    private SwipedFragmentContainer createAppFragmentContainer(final Level level , int containerId) {
        final SwipedFragmentContainer appFragmentContainer = new SwipedFragmentContainer(mContentRootView.getContext());
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        switch (level) {
            case BELOW_CAROUSEL:
                layoutParams.addRule(RelativeLayout.BELOW, R.id.carousel_divider);
                break;
            case LOGIN:
                // getDimension returns pixels as a float; the cast drops the fraction.
                layoutParams.topMargin = (int) MARGIN_LOGIN_CONTAINER;
                break;
        }
        appFragmentContainer.setLayoutParams(layoutParams);
        appFragmentContainer.setId(containerId);

        return appFragmentContainer;
    }

    /**
     * @return int id of container appropriate for current container index
     * Previous and current fragment containers have different index
     */
    private int getContainerIdByIndex() {
        int appFragmentContainerId;
        // Ids rotate 0, 1, 2, then back to 0 (index 3 or any other value resets it), so three
        // consecutive containers never share an id.
        switch (mCurrentContainerIndex) {
            case 1:
                appFragmentContainerId  = R.id.application_fragment_container_1;
                break;
            case 2:
                appFragmentContainerId  = R.id.application_fragment_container_2;
                break;
            default:
                mCurrentContainerIndex = 0;
                appFragmentContainerId  = R.id.application_fragment_container_0;
                break;
        }
        return appFragmentContainerId;
    }

    /**
     * @return Level by current fragment
     */
    public static  Level getFragmentLayerType(final NavigableFragment navigableFragment) {
        if (navigableFragment instanceof TutorialFragment) {
            return Level.FULLSCREEN;
        }
        if (navigableFragment instanceof LoginFragment) {
            return Level.LOGIN;
        }
        return Level.BELOW_HEADER;
    }
}
