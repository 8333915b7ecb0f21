package com.dalmenia.betdroid_lib.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalmenia.betdroid_lib.AppState;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.InitializeManager;
import com.dalmenia.betdroid_lib.LoginListener;
import com.dalmenia.betdroid_lib.favourites.UserFavourites;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.login.AutoLoginHelper;
import com.dalmenia.betdroid_lib.ui.Refreshable;
import com.dalmenia.betdroid_lib.util.ActivityResultHelper;
import com.dalmenia.betdroid_lib.util.Tuple;
import com.dalmenia.slidergamelib.SliderGameActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base activity that keeps lifecycle and login flags. It forwards user interaction to listeners
 * and refresh requests to attached fragments.
 */
public abstract class AbstractActivity extends SliderGameActivity implements Refreshable, LoginListener, AutoLoginHelper.Listener {

    private List<UserInteractionListener> mUserInteractionListeners = new ArrayList<UserInteractionListener>();
    /**
     * Stopped and destroyed start as true, so queries made before onCreate/onStart report the
     * activity as unusable.
     */
    private boolean mStopped = true;
    private boolean mActive = false;
    private boolean mDestroyed = true;
    private boolean mLoggedIn;
    private ViewGroup mRootViewGroup;
    private Handler mTaskHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDestroyed = false;
        mRootViewGroup = (ViewGroup) findViewById(android.R.id.content);
        // Both registrations are undone in onDestroy. Keep the two sides paired, or the singletons
        // keep a reference to a finished activity.
        Authorize.instance().addLoginListener(this);
        AutoLoginHelper.getInstance().registerListener(this);
        // Snapshot of the login state. It is kept current by the login and autologin callbacks and
        // re-read in onResume.
        mLoggedIn = Authorize.instance().isLoggedIn();
        mTaskHandler = new Handler();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mStopped = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // While HomeActivityWrapper.isFromNativeStateSwitcher is set, resume leaves the activity
        // flagged inactive. The app-alive flag and login snapshot are also left untouched.
        if (HomeActivityWrapper.isFromNativeStateSwitcher) return;

        mActive = true;
        mDestroyed = false;
        // applicationAlive is true only between this activity's onResume and onPause. The next
        // activity's onResume sets it again after the previous one cleared it.
        AppState.applicationAlive.set(true);
        InitializeManager.getInstance().resetReminderDialog();
        mLoggedIn = Authorize.instance().isLoggedIn();

    }

    @Override
    public void onPause() {
        super.onPause();

        mActive = false;

        // Favourites are written on every pause, so they persist even if the process is killed
        // while in the background.
        UserFavourites.updatePreferences();

        AppState.applicationAlive.set(false);

    }

    @Override
    protected void onStop() {
        super.onStop();

        mStopped = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Authorize.instance().removeLoginListener(this);
        AutoLoginHelper.getInstance().unregisterListener(this);
        mDestroyed = true;
    }

    /**
     * Override this method to save current activity instance state:
     * <p/>
     * <b>super.onSavedInstanceState(outState)</b> method shoud never been called explicity
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * If user interact with the app in any way, dispatch event to all registered {@link UserInteractionListener}s for this activity.<br/>
     * e.g. click on the button or scroll listview <br/>
     * Inheritors should call {@code super.onUserInteraction()} so that listeners will be notified.
     */
    @CallSuper
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        // Listeners run in registration order. Adding or removing a listener from inside a
        // callback would throw ConcurrentModificationException.
        for (UserInteractionListener listener : mUserInteractionListeners) {
            listener.onUserInteraction(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Values other than these three are ignored.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                onOrientationPortrait();
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                onOrientationLandscape();
                break;
            case Configuration.ORIENTATION_UNDEFINED:
                onOrientationUndefined();
                break;
            default:
                break;
        }
    }

    /**
     * Called when the system presets a device orientation change to {@link Configuration#ORIENTATION_PORTRAIT}.
     * Nothing done at this method by default.
     */
    public void onOrientationPortrait() {
    }

    /**
     * Called when the system presets a device orientation change to {@link Configuration#ORIENTATION_LANDSCAPE}.
     * Nothing done at this method by default.
     */
    public void onOrientationLandscape() {
    }

    /**
     * Called when the system presets a device orientation change to {@link Configuration#ORIENTATION_UNDEFINED}.
     * Nothing done at this method by default.
     */
    public void onOrientationUndefined() {
    }

    /**
     * Should never be called explicity
     */
    @Override
    public Dialog onCreateDialog(int dialogId, Bundle args) {
        return InitializeManager.getInstance().onCreateDialog(this, dialogId, args);
    }

    /**
     * Registers given listener to be notified when user make any action on this activity
     *
     * @param listener the user interact listener to register
     * @return <code>true</code> if the listener has been successfully registered
     */
    public final boolean addUserInteractionListener(@NonNull UserInteractionListener listener) {
        // Duplicates are allowed. A listener added twice is called twice and needs two removals,
        // since remove drops one occurrence.
        return mUserInteractionListeners.add(listener);
    }

    /**
     * Unregisters previously registered listener
     *
     * @param listener the listener to unregister
     * @return <code>true</code> if listener has been successfully unregistered; <code>false</code> if listener wasn't registered
     */
    public final boolean removeUserInteractionListener(@NonNull UserInteractionListener listener) {
        return mUserInteractionListeners.remove(listener);
    }

    /**
     * Returns an root view group for this activity
     *
     * @return this activity's root view group
     */
    public final ViewGroup getRootViewGroup() {
        return mRootViewGroup;
    }

    /**
     * Returns for a dip size a current device pixel size
     *
     * @param sizeInDPs a size to convert
     * @return given dip size converted to pixels
     */
    public final int getPixelForDP(float sizeInDPs) {
        // The result is truncated toward zero. For example, 10.5dp at density 2.0 gives 21px, and
        // 10.5dp at 1.5 gives 15px (from 15.75).
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeInDPs, getResources().getDisplayMetrics());
    }

    //region task handler
    public final Handler getTaskHandler() {
        return mTaskHandler;
    }
    //endregion

    final List<Fragment> getActiveFragments() {
        List<Fragment> result = new ArrayList<Fragment>();
        // The fragment list can hold null or detached entries, so only non-null, added fragments
        // are returned.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isAdded()) {
                result.add(fragment);
            }
        }
        return result;
    }

    public final BetdroidApplication getBetdroidApplication() {
        return (BetdroidApplication) getApplication();
    }


    /* region --- Refreshable implementation --- */

    @Override
    public final void refresh() {
        for (Fragment fragment : getActiveFragments()) {
            // Refresh goes only to fragments that have a view. stopRefresh reaches every added
            // Refreshable, with or without a view.
            if (fragment instanceof Refreshable
                    && fragment.getView() != null) {
                ((Refreshable) fragment).refresh();
            }
        }
    }

    @Override
    public final void stopRefresh() {
        for (Fragment fragment : getActiveFragments()) {
            if (fragment instanceof Refreshable) {
                ((Refreshable) fragment).stopRefresh();
            }
        }
    }

    /* endregion */

    /* region ---- AutoLoginHelper.Listener implementation ---- */

    @Override
    public void onAutologinStarted() {
        // While autologin is running, the user counts as logged out until success is reported.
        mLoggedIn = false;
    }

    @Override
    public void onAutologinFail() {
        mLoggedIn = false;
    }

    @Override
    public void onAutologinSuccess() {
        mLoggedIn = true;
    }

    /* endregion */

    /* region ----- LoginListener implementation ----   */

    /**
     * Executes after @receiveLogoutMessage() callback in UI-thread.
     */
    protected void handleLogoutMessage() {
    }

    /**
     * Executes after @receiveLoginMessage() callback in UI-thread.
     */
    protected void handleLoginMessage() {
    }

    /**
     * Executes after @receiveLoginFailMessage() callback in UI-thread.
     */
    protected void handleLoginFailMessage() {
    }

    @Override
    public final void receiveLogoutMessage() {
        // Login callbacks may arrive on any thread. The flag and the handle* hook are applied on
        // the UI thread, immediately if already there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoggedIn = false;
                handleLogoutMessage();
            }
        });
    }

    @Override
    public final void receiveLoginMessage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoggedIn = true;
                handleLoginMessage();
            }
        });
    }

    @Override
    public final void receiveLoginFailMessage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoggedIn = false;
                handleLoginFailMessage();
            }
        });
    }

    @Override
    public void onFingerprintDialogResumed() {
    }

    @Override
    public void onFingerprintAuthenticationSuccess(Tuple.AB<String, String> credentials) {

    }

    @Override
    public void onFingerprintAuthenticationFail() {

    }

    /* endregion ----- */

    public final boolean isLoggedIn() {
        return mLoggedIn;
    }

    public final boolean isActive() {
        return mActive;
    }

    /**
     * Determines whether this activity was stopped (i.e. go out of sight)
     *
     * @return <code>true</code> if this activity was stopped; otherwise <code>false</code>
     */
    public final boolean isStopped() {
        return mStopped;
    }

    /**
     * Determines whether this activity was destroyed
     *
     * @return <code>true</code> if this activity is not active and about to be finished; otherwise <code>false</code>
     */
    public final boolean isActivityDestroyed() {
        return mDestroyed;
    }

    /**
     * Finds a {@link Fragment} with given tag.
     *
     * @param id tag of the desired {@link Fragment}
     * @return {@link Fragment} with given tag or <code>null</code> if it is not found
     */
    @Nullable
    public final Fragment findFragmentByTag(@NonNull String id) {
        return getSupportFragmentManager().findFragmentByTag(id);
    }

    protected final void lockRotate() {
        // Does nothing when landscape is disabled. Otherwise it pins the current orientation,
        // while still letting the sensor flip between the two sides of that orientation.
        if (!AppState.isLandscapeOrientationEnabled) {
            return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    protected final void unlockRotate() {
        if (!AppState.isLandscapeOrientationEnabled) {
            return;
        }
        // UNSPECIFIED hands the orientation back to the system.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * Listens to user interaction event: e.g. click on the button or scroll listview
     */
    public interface UserInteractionListener {

        void onUserInteraction(@NonNull AbstractActivity activity);

    }


    // Passes results to ActivityResultHelper before the default handling
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper sees the result first, and the default handling, which forwards to fragments,
        // runs afterwards.
        ActivityResultHelper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
