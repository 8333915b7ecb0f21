/*
 * Runs the layered navigation stack. Each push asks FragmentContainer for a new container view,
 * puts the fragment into it with a transaction that executes at once, and reports progress through
 * the Listener's open/opened and close/closed callbacks. The isTransitioning flag makes the public
 * add and remove methods mutually exclusive: a call made while it is set throws instead of
 * waiting. Animated steps finish later, from a Runnable posted to the supplied Handler after the
 * animator ends. Every removal here drops the fragment first and its container view second.
 */
package com.dalmenia.betdroid_lib.ui.navigation;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.fragment.NavigableFragment;
import com.dalmenia.betdroid_lib.ui.view.SwipedFragmentContainer;
import com.dalmenia.betdroid_lib.util.Logger;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Controls adding/removing Fragment layers and notifies corresponding callbacks
 */
public class FragmentsController {

    private static final String TAG = FragmentsController.class.getSimpleName();
    private static final Logger.Type LOG_TYPE = Logger.Type.Navigation;
    private Listener mListener; //Listener for event callbacks
    private FragmentManager mFragmentManager; //fragment manager to show/remove fragment layers
    private FragmentContainer mFragmentContainer;
    private Handler mHandler;
    private HomeActivity mHomeActivity;
    /**
     * Set at the start of each public add or remove call. It is cleared when that operation
     * completes, which for an animated enter and for every removeCurrentFragment happens later on
     * the Handler. While it is true, any further add or remove call throws.
     */
    private boolean isTransitioning;

    public FragmentsController(final Handler handler, final HomeActivity homeActivity, final ViewGroup contentView, Listener listener) {

        mHandler = handler;
        mHomeActivity = homeActivity;
        mFragmentManager = homeActivity.getSupportFragmentManager();
        mFragmentContainer = new FragmentContainer(contentView);
        mListener = listener;
    }

    /**
     * Adds fragment layer above current layer
     *
     * @param fragment  the fragment to be added
     */
    public void addFragmentAbove(final NavigableFragment fragment, boolean animated) {
        if (isTransitioning) {
            throw new RuntimeException("Cannot perform addFragmentAbove cause some another action is executing at this time!");
        }

        // The container is created, placed on top and made current before the transaction, because
        // replace locates its container view by id in the hierarchy.
        isTransitioning = true;
        final SwipedFragmentContainer fragmentContainer = mFragmentContainer.addFragmentContainer(FragmentContainer.getFragmentLayerType(fragment));
        fragmentContainer.setNavigableFragment(fragment);

        final Fragment currentNavigableFragment = (Fragment) fragment;
        // executePendingTransactions runs the replace synchronously, so the fragment's view exists
        // on return. If the activity is destroyed, replaceFragment commits nothing, getView()
        // stays null, and the call takes the non-animated branch below.
        replaceFragment(currentNavigableFragment, fragmentContainer.getId(), "current_application_fragment");
        fragment.onStartEnter(animated);
        mListener.onFragmentOpen(fragment, animated);

        // Without animation, or without a view, the enter completes within this call: the flag is
        // cleared first, then onEndEnter and onFragmentOpened run.
        if (!animated || currentNavigableFragment.getView() == null) {
            isTransitioning = false;
            fragment.onEndEnter();
            mListener.onFragmentOpened(fragment);
            return;
        }

        final View fragmentView = currentNavigableFragment.getView();
        // The animation waits for the first layout pass so getEnterAnimation receives measured
        // sizes rather than 0 by 0. The listener removes itself so later re-layouts do not start
        // the animation again.
        fragmentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(final View v, final int left, final int top, final int right, final int bottom, final int oldLeft,
                                       final int oldTop, final int oldRight, final int oldBottom) {
                fragmentView.removeOnLayoutChangeListener(this);

                final Animator enterAnimator = fragment.getEnterAnimation(fragmentView.getWidth(), fragmentView.getHeight());
                enterAnimator.setDuration(UiHelper.FRAGMENT_ANIMATION_DURATION);
                enterAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(final Animator animation) {
                        super.onAnimationStart(animation);
                    }

                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        super.onAnimationEnd(animation);
                        // Completion runs on a later Handler message rather than inside the
                        // animator's end callback. Until that message runs, isAnimationExecuting
                        // still reports true.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                isTransitioning = false;
                                fragment.onEndEnter();
                                mListener.onFragmentOpened(fragment);
                            }
                        });
                    }
                });
                enterAnimator.start();
            }
        });
    }

    /**
     * Adds fragment layer below current
     *
     * @param fragment  the fragment to be added
     */
    public void addFragmentBelow(final NavigableFragment fragment) {
        if (isTransitioning) {
            throw new RuntimeException("Cannot perform addFragmentBelow cause some another action is executing at this time!");
        }
        isTransitioning = true;
        // The container is inserted under the visible one and recorded as previous. The fragment
        // goes in with add rather than replace, with no animation and no listener callbacks, so
        // the flag is set and cleared within this call.
        final SwipedFragmentContainer fragmentContainer = mFragmentContainer.addFragmentContainerBelowCurrent(FragmentContainer.getFragmentLayerType(fragment));
        fragmentContainer.setNavigableFragment(fragment);

        final Fragment currentNavigableFragment = (Fragment) fragment;
        addFragment(currentNavigableFragment, fragmentContainer.getId(), "current_application_fragment");

        isTransitioning = false;

    }

    /**
     * Removes the layer just below the current one. This expects such a layer to exist, as placed
     * by addFragmentBelow, because the container removed is the view one position under the
     * current container.
     */
    public void removePreviousFragment(final NavigableFragment fragment) {
        if (isTransitioning) {
            throw new RuntimeException("Cannot perform removePreviousFragment cause some another action is executing at this time!");
        }

        isTransitioning = true;
        removeFragment((Fragment) fragment);
        mFragmentContainer.removePreviousFragmentContainer();
        isTransitioning = false;
    }

    /**
     * Removes current fragment and calls callbacks
     */
    public void removeCurrentFragment(final NavigableFragment current, final NavigableFragment previous) {
        if (isTransitioning) {
            throw new RuntimeException("Cannot perform removeCurrentFragment cause some another action is executing at this time!");
        }
        isTransitioning = true;
        // A hidden content fragment beneath is shown before the exit starts so it is visible while
        // the current layer animates away. A null previous skips this step.
        if ((previous != null) && previous.isContent() && previous.getInstance().isHidden()) {
            final FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.show((Fragment) previous);
            fragmentTransaction.commitAllowingStateLoss();
            mFragmentManager.executePendingTransactions();
        }

        // The exit is always animated; there is no immediate path. The flag stays set until
        // instantlyRemoveCurrentFragment runs after the animation ends.
        current.onStartExit(previous);
        final View fragmentView = ((Fragment) current).getView();
        final Animator animator = current.getExitAnimation();
        animator.setDuration(UiHelper.FRAGMENT_ANIMATION_DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final Animator animation) {
                super.onAnimationStart(animation);
                // onFragmentClose fires when the animation actually starts, not when this method
                // is called.
                mListener.onFragmentClose(current);
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);
                // Dropping the listeners means a restart of the same animator would not run the
                // removal a second time.
                animation.removeAllListeners();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // fragmentView was captured before the animation and is null if the
                        // fragment never had a view.
                        if (fragmentView != null) {
                            fragmentView.clearAnimation();
                        }
                        instantlyRemoveCurrentFragment(current);
                    }
                });


            }
        });
        animator.start();
    }

    /**
     * @return A boolean value indicating whether an animation is executing
     */
    public boolean isAnimationExecuting() {
        return isTransitioning;
    }

    /**
     * The fragment is removed, then its container, which promotes the previous container to
     * current. The flag is cleared before onFragmentClosed, so the listener can start another
     * navigation call without hitting the guard.
     */
    private void instantlyRemoveCurrentFragment(final NavigableFragment fragment) {
        removeFragment((Fragment) fragment);
        mFragmentContainer.removeCurrentFragmentContainer();
        isTransitioning = false;
        mListener.onFragmentClosed(fragment);
    }

    /**
     * Does nothing for a destroyed activity. commitAllowingStateLoss lets the commit go through
     * even after the activity state has been saved.
     */
    private void replaceFragment(final Fragment fragment, final int containerIds, final String tag) {
        if (mHomeActivity.isActivityDestroyed()) {
            return;
        }
        final FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.replace(containerIds, fragment, tag);
        fragmentTransaction.commitAllowingStateLoss();
        mFragmentManager.executePendingTransactions();
    }

    private void removeFragment(final Fragment fragment) {
        if (mHomeActivity.isActivityDestroyed()) {
            return;
        }

        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commitAllowingStateLoss();
        mFragmentManager.executePendingTransactions();

    }

    private void addFragment(final Fragment fragment, final int containerId, final String tag) {
        if (mHomeActivity.isActivityDestroyed()) {
            return;
        }

        final FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.add(containerId, fragment, tag);
        fragmentTransaction.commitAllowingStateLoss();
        mFragmentManager.executePendingTransactions();

    }

    /**
     * For a push, onFragmentOpen comes before onFragmentOpened. For a pop, onFragmentClose comes
     * at animation start and onFragmentClosed after removal. addFragmentBelow and
     * removePreviousFragment fire none of these.
     */
    public interface Listener {
        public void onFragmentOpen(NavigableFragment fragment, boolean isAnimated);

        public void onFragmentOpened(NavigableFragment fragment);

        public void onFragmentClose(NavigableFragment fragment);

        public void onFragmentClosed(NavigableFragment fragment);
    }
}
