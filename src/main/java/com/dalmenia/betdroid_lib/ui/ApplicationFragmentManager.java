/*
 * Keeps a stack of application fragments that sit above the activity's content fragment, and
 * drives their animated opening and closing through a FragmentsController. addApplicationFragment
 * only asks the controller to animate a fragment in. The stack is pushed later, when the
 * controller calls back onFragmentOpened; back navigation pops first and then asks the controller
 * to remove the fragment. While an animation runs, adds, backs and full removals are ignored, and
 * tasks passed to executeApplicationFragmentTask are queued, one running after each finished
 * transition. When the stack is empty, the activity's current content fragment acts as the
 * fragment being covered or uncovered.
 */
package com.dalmenia.betdroid_lib.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalmenia.betdroid_lib.adapters.AbstractListAdapter;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.live_alerts.MyAlertsComponent;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.animation.SlideDirection;
import com.dalmenia.betdroid_lib.ui.fragment.AbstractBwinListFragment;
import com.dalmenia.betdroid_lib.ui.fragment.FragmentFactory;
import com.dalmenia.betdroid_lib.ui.fragment.LoginFragment;
import com.dalmenia.betdroid_lib.ui.fragment.MyAlertsFragment;
import com.dalmenia.betdroid_lib.ui.fragment.NavigableFragment;
import com.dalmenia.betdroid_lib.ui.navigation.ApplicationFragmentStack;
import com.dalmenia.betdroid_lib.ui.navigation.FragmentsController;
import com.dalmenia.betdroid_lib.ui.navigation.StackWrapper;
import com.dalmenia.betdroid_lib.util.Logger;
import com.dalmenia.betdroid_lib.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class ApplicationFragmentManager implements FragmentsController.Listener {

    private static final Logger.Type LOG_TYPE = Logger.Type.Navigation;
    private static final String TAG = ApplicationFragmentManager.class.getSimpleName();

    /**
     * Holds the open application fragments; entries are pushed only from onFragmentOpened, after
     * the controller has finished opening them.
     */
    private ApplicationFragmentStack mStack;
    private FragmentsController mFragmentsController;
    private HomeActivity mHomeActivity;
    /**
     * Tasks deferred while an animation runs; onTransitionFinished drains them one per finished
     * transition, oldest first.
     */
    private List<Runnable> mTasksQueue;
    /**
     * Created lazily by getMyAlertsComponent and cleared on logout, so the next user gets a fresh
     * instance.
     */
    private MyAlertsComponent mAlertsComponent;


    public ApplicationFragmentManager(HomeActivity homeActivity,
                                      ViewGroup container,
                                      Handler handler) {
        // This manager is the controller's listener, so its open and close callbacks are what
        // update the stack and notify the activity.
        mFragmentsController = new FragmentsController(handler, homeActivity, container, this);
        mHomeActivity = homeActivity;
        mStack = new ApplicationFragmentStack();
        mTasksQueue = new ArrayList<>();
    }

    /**
     * When logged in, a MyAlertsFragment is opened. Otherwise its class name is
     * stored under "post_login_fragment" in the activity intent, and login opens sliding down.
     */
    public void onMyAlertsClick() {
        peekApplicationStackFragment();

        if (mHomeActivity.isLoggedIn()) {
            addApplicationFragment(FragmentFactory.instantiateApplicationFragment(
                    mHomeActivity, MyAlertsFragment.class.getName(), null), false);
        } else {
            mHomeActivity.getIntent().putExtra("post_login_fragment", MyAlertsFragment.class.getName());
            mHomeActivity.getHomeFManager().openLogin(SlideDirection.DOWN, false);
        }
    }

    /**
     * Drops login-related fragments from the stack after a logout and goes back
     * if the current fragment requires a logged-in user.
     */
    public void receiveLogoutMessage() {

        mAlertsComponent = null;

        // Taken before the login-related entries are removed, because that removal can change
        // which fragment is on top.
        NavigableFragment currentFragmentAtStack = peekApplicationStackFragment();
        removeLoginRelatedFragmentsFromStack();

        // If the fragment the user was looking at needed a login, it is left by a back press;
        // otherwise the screen stays as it is.
        if ((currentFragmentAtStack != null) && (currentFragmentAtStack.isLoggedInRequired())) {
            mHomeActivity.handleBackPressed();
        }
    }

    //-- NavigableFragment stack operations
    public void addApplicationFragment(NavigableFragment fragment, boolean isMenuItem) {

        // A request made during a running animation is dropped, not queued; callers wanting it
        // deferred go through executeApplicationFragmentTask.
        if (mFragmentsController.isAnimationExecuting()) {
            return;
        }
        if (mHomeActivity.isActivityDestroyed()) {
            Logger.e(LOG_TYPE, TAG + " Cannot addApplicationFragment cause activity is destroyed!");
            return;
        }

        NavigableFragment currentFragment = peekApplicationStackFragment();
        if (currentFragment != null) {
            // Reopening the class already on top reuses it by passing the new arguments to
            // onChangedContent, except for EVENT and COUPONS fragments, which open a new instance
            // each time.
            if (currentFragment.getType() != CarouselType.EVENT
                    && currentFragment.getType() != CarouselType.COUPONS
                    && currentFragment.getClass().getName().equals(fragment.getClass().getName())) {
                currentFragment.onChangedContent(((Fragment)fragment).getArguments());
                return;
            }
            else if (currentFragment.getType() == CarouselType.TUTORIAL) {
                // A tutorial on top stays on top: the new fragment is inserted just under it
                // (index size - 1) with no animation and no cover callback.
                mStack.add(mStack.size() - 1, fragment);
                return;
            }

            currentFragment.onCover(fragment);
        } else {
            NavigableFragment contentFragment = (NavigableFragment) mHomeActivity.getCurrentContentFragment();
            if (contentFragment != null) {
                contentFragment.onCover(fragment);
            }
        }
        // The fragment is not yet in the stack here; onFragmentOpened pushes it once the
        // controller reports it open.
        mFragmentsController.addFragmentAbove(fragment, isMenuItem);

    }

    public boolean openApplicationFragmentsFromIntent() {
        final Intent intent = mHomeActivity.getIntent();


        // dismiss any open dialogs
        UiHelper.dismissDialogs();

        boolean handled = false;
        // Both extras are removed after reading, so a later call with the same intent does not
        // open the fragment again.
        String sportHomeFragmentName = intent.getStringExtra("required_fragment");
        Bundle sportHomeFragmentArgs = intent.getBundleExtra("required_fragment_arguments");
        if (sportHomeFragmentName != null) {
            NavigableFragment applicationFragment = FragmentFactory.instantiateApplicationFragment(mHomeActivity, sportHomeFragmentName, sportHomeFragmentArgs);
            intent.removeExtra("required_fragment");
            intent.removeExtra("required_fragment_arguments");
            handled = applicationFragment != null;

            // A login target is routed through the login flow with the intent's arguments and
            // counts as handled, instead of being added to the stack.
            if(applicationFragment instanceof LoginFragment) {
                mHomeActivity.getHomeFManager().openLogin(
                        SlideDirection.NONE,
                        false,
                        true,
                        sportHomeFragmentArgs
                        );
                return true;
            }

            if(handled) {
                addApplicationFragment(applicationFragment, false);
            }
        }
        // False when the intent names no fragment or the factory returned null for the given name.
        return handled;
    }

    public void handleBackForApplicationFragment() {
        if (mFragmentsController.isAnimationExecuting()) {
            return;
        }

        if (mHomeActivity.isActivityDestroyed()) {
            Logger.e(LOG_TYPE, TAG + " Cannot perform handleBackForApplicationFragment cause activity is destroyed");
            return;
        }

        // The pop happens up front; the fragment then stays on screen only until the controller's
        // removal animation ends and onFragmentClosed runs.
        final NavigableFragment currentFragment = mStack.pop();
        NavigableFragment previousApplicationFragment = peekApplicationStackFragment();
        if (previousApplicationFragment == null) {
            Fragment contentFragment = mHomeActivity.getCurrentContentFragment();
            previousApplicationFragment = (NavigableFragment) contentFragment;
            // Returning to a list content fragment refreshes its adapter, unwrapping a
            // HeaderViewListAdapter first when the list has header or footer views.
            if(contentFragment instanceof AbstractBwinListFragment) {
                ListAdapter adapter = ((AbstractBwinListFragment)contentFragment).getListView().getAdapter();
                if(adapter instanceof HeaderViewListAdapter)
                    adapter = ((HeaderViewListAdapter)adapter).getWrappedAdapter();
                if(adapter instanceof AbstractListAdapter)
                    ((AbstractListAdapter) adapter).notifyDataSetChanged();
            }
        } else {
            // A fragment from the stack is put back below the closing one so it is visible as that
            // one animates away.
            mFragmentsController.addFragmentBelow(previousApplicationFragment);
        }
        mFragmentsController.removeCurrentFragment(currentFragment,
                previousApplicationFragment);
    }

    public MyAlertsComponent getMyAlertsComponent() {
        if (mAlertsComponent == null) {
            mAlertsComponent = new MyAlertsComponent (mHomeActivity.getBetdroidApplication(), mHomeActivity);
        }
        else {
            // Later calls reuse the same component but recycle it before returning it.
            mAlertsComponent.recycle();
        }
        return mAlertsComponent;
    }

    public void removeLoginRelatedFragmentsFromStack() {
        mStack.removeLoginRelatedFragmentsFromStack();
    }

    public void clearAppFragmentsStackExceptCurrent(){
        mStack.clearStackExceptCurrent();
    }

    @Nullable
    public NavigableFragment peekApplicationStackFragment() {
        // Returns null instead of peeking an empty stack, so callers can fall back to the content
        // fragment.
        return mStack.isEmpty() ? null : mStack.peek();
    }

    public void removeApplicationFragments() {
        if (mFragmentsController.isAnimationExecuting()) {
            return;
        }

        NavigableFragment appFragment = peekApplicationStackFragment();
        // All entries are dropped at once, but only the top one is animated out, revealing the
        // content fragment directly.
        mStack.clear();

        if (appFragment != null) {
            mFragmentsController.removeCurrentFragment(appFragment,
                    (NavigableFragment) mHomeActivity.getCurrentContentFragment());
        }

    }

    public boolean isEmptyStack() {
        return mStack.isEmpty();
    }

    public void removeFromStack(int index) {
        mStack.remove(index);
    }

    public int getStackSize() {
        return mStack.size();
    }

    //-- FragmentsController.Listener implementation
    @Override
    public void onFragmentOpen(NavigableFragment fragment, boolean animate) {
    }

    @Override
    public void onFragmentOpened(NavigableFragment fragment) {
        // The top of the stack here is still the fragment that was covered, because the newly
        // opened one has not been pushed yet.
        NavigableFragment previousTileFragment = mStack.isEmpty() ? null : mStack.peek();
        if (previousTileFragment != null) {
            mFragmentsController.removePreviousFragment(previousTileFragment);
            // If the covered fragment has the same class, it is popped so the new instance
            // replaces it rather than stacking over it, as happens for EVENT and COUPONS.
            if(previousTileFragment.getClass().equals(fragment.getClass())){
                mStack.pop();
            }
        } else {
            Fragment currentContent = mHomeActivity.getCurrentContentFragment();
            // With no application fragment underneath, the content fragment is hidden.
            // executePendingTransactions applies this right away, before the push and the change
            // notification.
            if (currentContent != null && !currentContent.isHidden()) {
                FragmentTransaction transaction = mHomeActivity.getSupportFragmentManager().beginTransaction();
                transaction.hide(currentContent);
                transaction.commitAllowingStateLoss();
                mHomeActivity.getSupportFragmentManager().executePendingTransactions();
            }
        }

        // The push, the activity notification and the queued-task run happen only after the
        // opening has finished.
        mStack.push(fragment);
        mHomeActivity.onFragmentChanged(fragment);
        onTransitionFinished();
    }

    @Override
    public void onFragmentClose(NavigableFragment fragment) {
    }

    @Override
    public void onFragmentClosed(NavigableFragment fragment) {
        NavigableFragment currentTileFragment = peekApplicationStackFragment();
        if (currentTileFragment == null) {
            // An empty stack means the content fragment is uncovered again and becomes the current
            // fragment.
            currentTileFragment = (NavigableFragment) mHomeActivity.getCurrentContentFragment();
        }
        if (currentTileFragment != null) {
            currentTileFragment.onUncover();
            mHomeActivity.onFragmentChanged(currentTileFragment);
        }
        onTransitionFinished();
    }
    //-- End of FragmentsController.Listener implementation

    /**
     * Performs application fragment task.
     * Runs it right away, or queues it until the running fragment animation has finished.
     */
    public void executeApplicationFragmentTask(Runnable task) {
        if (!mFragmentsController.isAnimationExecuting()) {
            task.run();
        } else {
            mTasksQueue.add(task);
        }
    }

    private void onTransitionFinished() {
        if (!mTasksQueue.isEmpty()) {
            // Only one task runs per finished transition; if that task starts another animation,
            // the remaining tasks wait for its callback.
            final Runnable task = mTasksQueue.get(0);
            mTasksQueue.remove(task);
            task.run();
        }
    }

    public void removePreviousFragment() {
        final int size = mStack.size();
        // Removes the entry at index size - 2; with three entries that is index 1, and with fewer
        // than two entries nothing changes.
        if (size > 1) {
            mStack.remove(size - 2);
        }
    }

    public void setOnStackChangeListener(StackWrapper.OnStackChangeListener listener) {

        mStack.setOnStackChangeListener(listener);
    }
}
