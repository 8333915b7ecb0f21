/*
 * Runs home-screen navigation for HomeActivity with two stacks that share one overlay container:
 * an overlay stack of application fragments in ApplicationFragmentManager and a breadcrumb content
 * stack in ContentFragmentManager. The lifecycle, back and menu handlers look at the top
 * application fragment first and fall back to the current content fragment. When a destination
 * needs a logged-in user, its class, arguments or game id are written as post_login extras on the
 * activity intent and the login fragment is opened; these extras are removed again when
 * LoginFragment leaves the overlay stack. Dialog fragments are shown under one tag, or held back
 * while the activity is stopped and shown on the next resume.
 */
package com.dalmenia.betdroid_lib.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.InitializeManager;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.adapters.AbstractListAdapter;
import com.dalmenia.betdroid_lib.brandconfig.AppUrls;
import com.dalmenia.betdroid_lib.carousel.CarouselProvider;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.carousel.item.CarouselItem;
import com.dalmenia.betdroid_lib.carousel.item.CasinoItem;
import com.dalmenia.betdroid_lib.carousel.item.SliderGameItem;
import com.dalmenia.betdroid_lib.content_description.ContentDescEventDetail;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.content_description.ContentDescriptionType;
import com.dalmenia.betdroid_lib.data.DataCache;
import com.dalmenia.betdroid_lib.data.InfoType;
import com.dalmenia.betdroid_lib.data.info.Info;
import com.dalmenia.betdroid_lib.data.info.LiveInfo;
import com.dalmenia.betdroid_lib.freebet.FreebetOverviewFragment;
import com.dalmenia.betdroid_lib.live_alerts.MyAlertsComponent;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.login.AutoLoginHelper;
import com.dalmenia.betdroid_lib.login.Session;
import com.dalmenia.betdroid_lib.login.fingerprint.FingerprintIdentifierDialogFragment;
import com.dalmenia.betdroid_lib.portal.Casino;
import com.dalmenia.betdroid_lib.slidergame.ScreenNameDialog;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.activity.WebCasinoGamesActivity;
import com.dalmenia.betdroid_lib.ui.animation.SlideDirection;
import com.dalmenia.betdroid_lib.ui.dialog.AbstractDialogFragment;
import com.dalmenia.betdroid_lib.ui.dialog.Dialogs;
import com.dalmenia.betdroid_lib.ui.fragment.AbstractBwinListFragment;
import com.dalmenia.betdroid_lib.ui.fragment.AbstractNavigableFragment;
import com.dalmenia.betdroid_lib.ui.fragment.AccountInfoFragment;
import com.dalmenia.betdroid_lib.ui.fragment.FragmentFactory;
import com.dalmenia.betdroid_lib.ui.fragment.Fragments;
import com.dalmenia.betdroid_lib.ui.fragment.InfoDialogFragment;
import com.dalmenia.betdroid_lib.ui.fragment.LoginFragment;
import com.dalmenia.betdroid_lib.ui.fragment.NavigableFragment;
import com.dalmenia.betdroid_lib.ui.fragment.TutorialFragment;
import com.dalmenia.betdroid_lib.ui.navigation.ENPController;
import com.dalmenia.betdroid_lib.ui.navigation.StackWrapper;
import com.dalmenia.betdroid_lib.util.PortalPageStarter;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.common_lib.Logger;
import com.dalmenia.slidergamelib.SliderGameManager;

import java.util.concurrent.TimeUnit;

public class HomeFragmentManager implements Casino.StateListener, ENPController.OnItemClickListener, StackWrapper.OnStackChangeListener {
    private static final String TAG = HomeFragmentManager.class.getSimpleName();

    /**
     * Application object of the hosting activity; supplies the shared Handler, user data and
     * casino controller used below.
     */
    private final BetdroidApplication mApplication;

    private HomeActivity mHomeActivity;
    private BroadcastReceiver mSliderShownReceiver;
    /**
     * Owns the breadcrumb stack of content fragments shown beneath any application fragments.
     */
    private ContentFragmentManager mContentFragmentManager;
    /**
     * Owns the overlay stack of application fragments; this class is its stack-change listener, so
     * login-related intent extras can be cleaned up when fragments leave that stack.
     */
    private ApplicationFragmentManager mAppFragmentManager;
    /**
     * Runnable that goes home only if the activity is still active; onPause removes it from the
     * application handler so a pending post cannot fire while paused.
     */
    private Runnable mOpenSlideMenuTask;
    /**
     * Holds only one pending dialog: a later request made while the activity is stopped replaces
     * an earlier one.
     */
    private AbstractDialogFragment mDialogFragmentToShowAfterActivityRestart;
    /**
     * One-shot flag read by removeApplicationFragments; the overlay stack is cleared only when
     * this was set first, and reading it resets it.
     */
    private boolean isNeedToRemoveAppFragments;

    /**
     * Both managers are built on the same overlay container, and the application manager also gets
     * the application handler for its deferred work.
     */
    public HomeFragmentManager(@NonNull HomeActivity context, @NonNull ViewGroup overlayContainer) {
        mHomeActivity = context;
        mApplication = mHomeActivity.getBetdroidApplication();
        mAppFragmentManager = new ApplicationFragmentManager(context, overlayContainer, mApplication.getHandler());
        mAppFragmentManager.setOnStackChangeListener(this);
        mContentFragmentManager = new ContentFragmentManager(context, overlayContainer);

        mOpenSlideMenuTask = new Runnable() {
            @Override
            public void run() {
                if (mHomeActivity.isActive()) {
                    onHomeClick();
                }
            }
        };

        // When the slider-shown broadcast arrives, any slider game still requested by the intent
        // is retried; the receiver is registered in onResume and unregistered in onPause.
        mSliderShownReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                checkRequiredSliderGame();
            }
        };
    }

    /**
     * Application fragments are drawn over content, so the top application fragment wins and the
     * content fragment is used only when no application fragment is current.
     */
    public NavigableFragment getCurrentVisibleFragment() {
        NavigableFragment result = (NavigableFragment) mHomeActivity.getCurrentApplicationFragment();

        if (result == null) {
            result = (NavigableFragment) mHomeActivity.getCurrentContentFragment();
        }
        return result;
    }

    /**
     * Returns true (consumed) only while the tutorial overlay is the current application fragment;
     * in every other case the menu press is left to the activity.
     */
    public boolean onHardwareMenuButtonClick() {

        final Fragment fragment = mHomeActivity.getCurrentApplicationFragment();

        if (fragment instanceof TutorialFragment) {
            // tutorial overlay is opened, consume the menu button
            return true;
        }

        return false;
    }

    /**
     * Goes home: clears the content breadcrumbs and asks the carousel provider for the lobby
     * description; if the overlay stack is not empty it is cleared as well and the visible list is
     * refreshed.
     */
    public void onHomeClick() {
        mContentFragmentManager.clearContentFragmentsStack();
        CarouselProvider.instance().getContentDescription(CarouselType.LOBBY);

        if (!mAppFragmentManager.isEmptyStack()) {
            // The flag must be set before removeApplicationFragments, which ignores the call
            // unless the flag is true and then resets it.
            isNeedToRemoveAppFragments = true;
            removeApplicationFragments();

            final Fragment fragment = mHomeActivity.getCurrentContentFragment();
            if (fragment instanceof AbstractBwinListFragment) {
                ListAdapter adapter = ((AbstractBwinListFragment) fragment).getListView().getAdapter();

                // A ListView with header or footer views wraps its adapter in
                // HeaderViewListAdapter, so the real adapter is unwrapped before checking its
                // type.
                if (adapter instanceof HeaderViewListAdapter) {
                    adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
                }

                if (adapter instanceof AbstractListAdapter) {
                    ((AbstractListAdapter) adapter).notifyDataSetChanged();
                }
            }
        }

        // The slider game is closed 600 ms later through a Handler bound to the calling thread's
        // looper rather than right away.
        if (mHomeActivity.isSliderGameOpened()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHomeActivity.closeSliderGame();
                }
            }, 600);
        }
    }

    public void onBetslipClick() {
        final NavigableFragment fragment = mAppFragmentManager.peekApplicationStackFragment();
    }

    public void onMyBetsClick() {
    }

    /**
     * Works as a toggle: if account info is already on top, a back press closes it; otherwise it
     * is pushed with animation.
     */
    public void onAccountInfoClick() {
        final NavigableFragment topStackFragment = mAppFragmentManager.peekApplicationStackFragment();

        if (topStackFragment instanceof AccountInfoFragment) {
            mHomeActivity.handleBackPressed();
        } else {
            mAppFragmentManager.addApplicationFragment(new AccountInfoFragment(), true);
        }
    }

    public void openLivePage(Long lastLiveSport) {
        openLivePage(lastLiveSport, null, new int[0]);
    }

    /**
     * Null arguments fall back to the last live sport and region stored in Prefs. The page is
     * shown only when cached live data exists and finished updating less than 10000 ms ago by the
     * monotonic nanoTime clock; for example, an update that ended 4 s ago passes and one that
     * ended 12 s ago does not.
     */
    public void openLivePage(Long lastLiveSport, Long lastLiveRegion, int[] lastLiveCompetitions) {
        final long sportId = (lastLiveSport != null) ? lastLiveSport : Prefs.getLastLiveSport(mHomeActivity);
        final long regionId = (lastLiveRegion != null) ? lastLiveRegion : Prefs.getLastLiveRegion(mHomeActivity);
        final LiveInfo liveInfo = (LiveInfo) DataCache.getInstance().get(InfoType.live_pages);

        if (liveInfo != null && TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - liveInfo.getUpdateTimeEnd()) < 10000) {
            showLivePage(sportId, regionId, lastLiveCompetitions);
        }
    }

    public void showLivePage(Long lastLiveSport, Long lastLiveRegion, int[] lastLiveCompetitions) {
    }

    /**
     * Toggle like account info: a second tap while the freebet overview is on top goes back.
     */
    public void onMyFreebetsClick() {
        if (mAppFragmentManager.peekApplicationStackFragment() instanceof FreebetOverviewFragment) {
            mHomeActivity.handleBackPressed();
        } else {
            openMyFreebets();
        }
    }

    /**
     * Does nothing when the freebet overview is already on top. A logged-out user gets the
     * overview's class name stored as the post-login destination, and login opens with autologin
     * allowed.
     */
    public void openMyFreebets() {
        if (!(mAppFragmentManager.peekApplicationStackFragment() instanceof FreebetOverviewFragment)) {
            if (mHomeActivity.isLoggedIn()) {
                addApplicationFragment(new FreebetOverviewFragment(), SlideDirection.DOWN);
            } else {
                mHomeActivity.getIntent().putExtra(
                        "post_login_fragment",
                        FreebetOverviewFragment.class.getName()
                );
                openLogin(SlideDirection.DOWN, false, true);
            }
        }
    }

    public void onMyAlertsClick() {
        mAppFragmentManager.onMyAlertsClick();
    }

    public MyAlertsComponent getMyAlertsComponent() {
        return mAppFragmentManager.getMyAlertsComponent();
    }

    public void openMyBetDetailsPage(String nmiBetId) {
    }

    public void showMyBetDetailsFragment(String nmiBetId) {
    }

    public boolean openLogin(SlideDirection slideDirection, boolean returnBack) {
        return openLogin(slideDirection, returnBack, true);
    }

    public boolean openLogin(SlideDirection slideDirection, boolean returnBack, boolean tryAutologin) {
        return openLogin(slideDirection, returnBack, tryAutologin, null);
    }

    /**
     * Opens the login fragment or reuses the one on top. Returns true only when a new login
     * fragment was pushed, and false when an existing one was popped or given the new arguments.
     */
    public boolean openLogin(SlideDirection slideDirection, boolean returnBack, boolean tryAutologin, Bundle fragmentArgs) {
        final NavigableFragment topStackFragment = (NavigableFragment) mHomeActivity.getCurrentApplicationFragment();

        boolean needUseFingerPrintLogin = AutoLoginHelper.getInstance().needUseFingerprintLogin();
        boolean isAutoLoginEventTriggered = BetdroidApplication.instance().getAutoLoginTrigger().isAutologinEventTriggered();
        boolean willFingerPrintLoginStarted = AutoLoginHelper.getInstance().willFingerprintLoginStarted();

        // The fingerprint dialog is offered only if autologin is allowed by the caller,
        // fingerprint login is needed, the autologin trigger has fired, fingerprint login has not
        // already been started, and neither autologin nor a normal login is running; this keeps
        // two login flows from running at once.
        if (tryAutologin && needUseFingerPrintLogin && isAutoLoginEventTriggered && !willFingerPrintLoginStarted && !AutoLoginHelper.isAutologinExecuting.get() && !Authorize.instance().isLoginExecuting()) {
            AutoLoginHelper.getInstance().showFingerprintDialogFragment(mHomeActivity);
        }

        // With returnBack true an existing login fragment is closed through the activity's back
        // handling; otherwise it stays and receives the new arguments through onChangedContent.
        if (topStackFragment instanceof LoginFragment) {
            if (returnBack) {
                mHomeActivity.handleBackPressed();
            } else {
                topStackFragment.onChangedContent(fragmentArgs);
            }
            return false;
        }

        // The login fragment class comes from the factory; the arguments, which may be null, are
        // attached before it is pushed.
        final NavigableFragment newFragment = FragmentFactory.instantiateLoginFragment(mHomeActivity.getApplicationContext());
        ((Fragment) newFragment).setArguments(fragmentArgs);
        addApplicationFragment(newFragment, slideDirection);

        return true;
    }

    /**
     * Return value: true when the support fragment manager's back stack has entries, or whatever
     * the content container returns when it handles back. If the overlay stack handles the press,
     * false is returned.
     */
    public boolean onActivityBackPressed() {
        boolean result = false;

        if (mHomeActivity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            return true;
        }

        if (!mAppFragmentManager.isEmptyStack()) {
            handleBackForApplicationFragment();
        } else {
            result = mContentFragmentManager.handleBackContentContainer(SlideDirection.LEFT);
        }
        return result;
    }

    /**
     * The top application fragment gets the press first; the stack pops only when that fragment
     * returns false from onBackPressed.
     */
    private void handleBackForApplicationFragment() {
        if (!mAppFragmentManager.peekApplicationStackFragment().onBackPressed()) {
            mAppFragmentManager.handleBackForApplicationFragment();
        }
    }

    /**
     * Pops the top application fragment without first asking it through onBackPressed.
     */
    public void closeCurrentApplicationFragment() {
        mAppFragmentManager.handleBackForApplicationFragment();
    }

    /**
     * The logout message is passed to the overlay stack only while the activity is active.
     */
    public void receiveLogoutMessage() {
        if (mHomeActivity.isActive()) {
            mAppFragmentManager.receiveLogoutMessage();
        }
    }

    /**
     * If the session has expired, opens the login page and reopens the current fragment after login.
     * Only fragments with {@code isLoggedInRequired true}.
     */
    public void onResumingLoginRelatedFragments() {
        // Class name and arguments of the visible fragment are saved as post-login extras, login
        // opens without animation or autologin, and login-required fragments are then removed from
        // the overlay stack so they cannot show with an invalid session.
        final NavigableFragment currentFragment = getCurrentVisibleFragment();
        if (currentFragment != null && currentFragment.isLoggedInRequired() && !Session.instance().isValid()) {
            Bundle savedArguments = ((Fragment) currentFragment).getArguments();
            String simpleClassName = currentFragment.getClass().getName();

            mHomeActivity.getIntent().putExtra("post_login_fragment", simpleClassName);
            mHomeActivity.getIntent().putExtra("post_login_fragment_arguments", savedArguments);

            openLogin(SlideDirection.NONE, false, false);

            mAppFragmentManager.removeLoginRelatedFragmentsFromStack();
        }
    }

    /**
     * Resume is passed to both the top application fragment and the current content fragment, then
     * the slider-shown receiver is registered; onPause undoes these steps in the same order.
     */
    public void onResume() {
        NavigableFragment topStackFragment = null;
        topStackFragment = mAppFragmentManager.peekApplicationStackFragment();

        if (topStackFragment != null) {
            topStackFragment.onActivityResume();
        }

        final Fragment fragment = mHomeActivity.getCurrentContentFragment();
        if (fragment instanceof NavigableFragment) {
            ((NavigableFragment) fragment).onActivityResume();
        }

        InitializeManager.getInstance().registerSliderShownReceiver(mSliderShownReceiver);
    }

    /**
     * Called after fragments resume, so a pending slider game can open, the activity learns which
     * fragment is visible, and a dialog held back while stopped is shown once and then cleared.
     */
    public void onResumeFragments() {
        checkRequiredSliderGame();

        final NavigableFragment currentFragment = getCurrentVisibleFragment();
        if (currentFragment != null) {
            mHomeActivity.onFragmentChanged(currentFragment);
        }

        if (mDialogFragmentToShowAfterActivityRestart != null) {
            showDialogFragment(mDialogFragmentToShowAfterActivityRestart);
            mDialogFragmentToShowAfterActivityRestart = null;
        }
    }

    /**
     * The required-slider-game extra is removed only after the game was opened with a valid
     * session. While the session is invalid the extra stays, so the next resume or slider-shown
     * broadcast tries again; an error is logged only if the intent also marks the game as needing
     * login.
     */
    private void checkRequiredSliderGame() {
        final Intent intent = mHomeActivity.getIntent();

        if (intent.hasExtra("required_slidergame_type")) {
            // The default type calls the no-argument openSliderGame; any other value is passed
            // through as the game type.
            final int gameType = intent.getIntExtra("required_slidergame_type", HomeActivity.REQUIERED_SLIDERGAME_TYPE_DEFAULT);
            if (Session.instance().isValid()) {
                if (gameType == HomeActivity.REQUIERED_SLIDERGAME_TYPE_DEFAULT) {
                    mHomeActivity.openSliderGame();
                } else {
                    mHomeActivity.openSliderGame(gameType);
                }
                intent.removeExtra("required_slidergame_type");
            } else if (intent.getBooleanExtra("slidergame_require_login", false)) {
                Logger.e(TAG, "checkRequiredSliderGame: Invalid session");
            }
        }
    }

    /**
     * Mirror of onResume. It also stops listening to the casino controller when one exists and
     * removes any pending home task from the application handler before pausing the content
     * manager.
     */
    public void onPause() {
        NavigableFragment topStackFragment = null;
        topStackFragment = mAppFragmentManager.peekApplicationStackFragment();

        if (topStackFragment != null) {
            topStackFragment.onActivityPause();
        }

        final Fragment fragment = mHomeActivity.getCurrentContentFragment();
        if (fragment instanceof NavigableFragment) {
            ((NavigableFragment) fragment).onActivityPause();
        }

        InitializeManager.getInstance().unregisterSliderShownReceiver(mSliderShownReceiver);

        if (mHomeActivity.getBetdroidApplication().getCasinoController() != null) {
            mHomeActivity.getBetdroidApplication().getCasinoController().unregisterListener(this);
        }

        mApplication.getHandler().removeCallbacks(mOpenSlideMenuTask);
        mContentFragmentManager.onPause();
    }

    public void openApplicationFragmentsFromIntent() {
        mAppFragmentManager.openApplicationFragmentsFromIntent();
    }

    public void clearContentFragmentsStack() {
        mContentFragmentManager.clearContentFragmentsStack();
    }

    public void clearAppFragmentsStackExceptCurrent() {
        mAppFragmentManager.clearAppFragmentsStackExceptCurrent();
    }

    /**
     * Live event details are skipped. For any other description the factory builds the fragment
     * and it is pushed on the overlay stack.
     */
    public void openApplicationFragment(ContentDescription contentDescription, SlideDirection slideDirection) {
        if ((contentDescription.type == ContentDescriptionType.event_detail) && ((ContentDescEventDetail) contentDescription).isLive()) {
            // live event details are not opened here
        } else {
            // When data for the description is already cached, that entry is forced to update so
            // the new fragment refreshes it.
            final Info cachedInfo = DataCache.get(contentDescription);
            // Cached data for the description is marked for forced update, so the new fragment
            // reloads it and does not show stale data.
            if (cachedInfo != null) {
                cachedInfo.setForceUpdate(true);
            }
            final NavigableFragment navigableFragment = FragmentFactory.instantiateFragmentNavigation(contentDescription);
            addApplicationFragment(navigableFragment, slideDirection);
        }
    }

    /**
     * Before pushing, a visible dialog is dismissed with state loss allowed so it does not cover
     * the new fragment; the fingerprint dialog is kept so a running fingerprint login is not
     * broken. SlideDirection.NONE means the push is not animated.
     */
    public void addApplicationFragment(@NonNull NavigableFragment fragment, SlideDirection slideDirection) {
        Fragment fragmentByTag = mHomeActivity.getCurrentDialogFragment();

        if (fragmentByTag != null && !(fragmentByTag instanceof FingerprintIdentifierDialogFragment)) {
            ((DialogFragment) fragmentByTag).dismissAllowingStateLoss();
        }

        mAppFragmentManager.addApplicationFragment(fragment, slideDirection != SlideDirection.NONE);
    }

    /**
     * Clears the overlay stack only after the flag was set through onHomeClick, onItemClick or
     * setNeedToRemoveAppFragments; the flag is reset first, so repeated calls clear at most once.
     */
    public void removeApplicationFragments() {
        if (isNeedToRemoveAppFragments) {
            isNeedToRemoveAppFragments = false;
            mAppFragmentManager.removeApplicationFragments();
        }
    }

    public ContentDescription[] peekContentStackDescription() {
        return mContentFragmentManager.getCurrentContentDescription();
    }

    /**
     * Decides whether the ENP bar is shown. Example: one incoming description while the bar holds
     * one item (or forceChanged is true) closes the bar; two incoming descriptions, or one while
     * the bar holds three and forceChanged is false, opens or updates it, and the bar's resulting
     * content is what gets pushed to the content stack.
     */
    public void onStartEnterFragment(ContentDescription[] contentDescription, boolean showENP, boolean forceChanged, int backStackCount) {
        final ENPController enpController = mHomeActivity.getENPController();

        if (contentDescription.length <= 1 && (enpController.getContent().length <= 1 || forceChanged)) {
            enpController.close(showENP);
        } else {
            enpController.open(contentDescription, forceChanged, showENP, backStackCount);
            contentDescription = enpController.getContent();
        }

        pushFragmentDescriptions(contentDescription);
    }

    public void pushFragmentDescriptions(ContentDescription[] contentDescription) {
        mContentFragmentManager.pushFragmentDescriptions(contentDescription);
    }

    public void pushListViewPositionToStack(Parcelable listViewState) {
        mContentFragmentManager.pushListViewPositionToStack(listViewState);
    }

    public void executeApplicationFragmentTask(Runnable task) {
        mAppFragmentManager.executeApplicationFragmentTask(task);
    }

    public void replaceBreadCrumbFragment(
            ContentDescription[] contentDescription,
            SlideDirection slideDirection,
            boolean forceUpdate
    ) {
        mContentFragmentManager.replaceBreadCrumbFragment(contentDescription, slideDirection, forceUpdate);
    }

    /**
     * Builds an info dialog from the given Dialogs value and listener, then shows it under the
     * shared dialog tag.
     */
    public void showDialogFragment(Dialogs dialog, InfoDialogFragment.OnDismissInfoListener listener) {

        final InfoDialogFragment fragment = InfoDialogFragment.newInstance(mHomeActivity.getResources(), dialog, listener);
        showDialogFragment(fragment);
    }

    /**
     * While the activity is stopped the dialog is kept and shown again from onResumeFragments.
     * Otherwise a dialog already under the shared tag is removed and that removal is run right
     * away with executePendingTransactions, so only one dialog exists under the tag when the new
     * one is shown.
     */
    public synchronized void showDialogFragment(AbstractDialogFragment dialogFragment) {
        if (mHomeActivity.isStopped()) {
            mDialogFragmentToShowAfterActivityRestart = dialogFragment;
            return;
        }

        final FragmentManager fragmentManager = mHomeActivity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        String dialogFragmentTag = "current_dialog_fragment";
        Fragment fragmentByTag = fragmentManager.findFragmentByTag(dialogFragmentTag);

        if (fragmentByTag != null) {
            fragmentTransaction.remove(fragmentByTag);
            fragmentTransaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            fragmentTransaction = fragmentManager.beginTransaction();
        }

        fragmentTransaction.addToBackStack(null);

        dialogFragment.show(fragmentManager, dialogFragmentTag);
    }

    /**
     * The same as {@link HomeFragmentManager#showDialogFragment(AbstractDialogFragment)} but with the given tag
     */
    public synchronized void showDialogFragment(AbstractDialogFragment dialogFragment, String tag) {
        if (mHomeActivity.isStopped()) {
            mDialogFragmentToShowAfterActivityRestart = dialogFragment;
            return;
        }

        final FragmentManager fragmentManager = mHomeActivity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        String dialogFragmentTag = tag;
        Fragment fragmentByTag = fragmentManager.findFragmentByTag(dialogFragmentTag);

        if (fragmentByTag != null) {
            fragmentTransaction.remove(fragmentByTag);
            fragmentTransaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            fragmentTransaction = fragmentManager.beginTransaction();
        }

        fragmentTransaction.addToBackStack(null);

        dialogFragment.show(fragmentManager, dialogFragmentTag);
    }

    public void  disableContent(ContentDescriptionType type) {
        mContentFragmentManager.disableContent(type);
    }

    public void updateContentFragmentContainer() {
        mContentFragmentManager.updateContentFragmentContainer();
    }

    @Override
    public void onClassAppearenceInStack(Class<?> fClass) {

    }

    /**
     * Once the login fragment has left the overlay stack, every post-login extra is removed from
     * the intent, so a later login does not replay an old destination, game or portal action.
     */
    @Override
    public void onClassDisappearenceFromStack(Class<?> fClass) {
        if (fClass == LoginFragment.class) {
            mHomeActivity.getIntent().removeExtra("post_login_fragment");
            mHomeActivity.getIntent().removeExtra("post_login_fragment_arguments");
            mHomeActivity.getIntent().removeExtra("post_login_portal_action");
            mHomeActivity.getIntent().removeExtra("post_login_casino_game");
            mHomeActivity.getIntent().removeExtra("post_login_clear_app_fragments");
            mHomeActivity.getIntent().removeExtra("post_login_slider_game");
            mHomeActivity.getIntent().removeExtra("post_login_internal_browser");
        }
    }

    /**
     * Logged-in users open the game at once; otherwise the game id is stored for use after login
     * and login opens with autologin allowed.
     */
    public void openExternalWebGame(@NonNull String externalGameId) {
        if (mHomeActivity.isLoggedIn()) {
            openCasinoGameById(externalGameId);
        } else {
            // put additional params to reopen the right casino game after login dialog
            mHomeActivity.getIntent().putExtra("post_login_casino_game", externalGameId);
            openLogin(SlideDirection.DOWN, false, true);
        }
    }

    /**
     * Without user data nothing opens. A user with no screen name is asked for one first; after it
     * is stored, the method calls itself again 300 ms later on the application handler and this
     * time starts the web casino activity. If the dialog is dismissed, nothing opens.
     */
    public void openCasinoGameById(final String casinoGameId) {
        if (mApplication.getUserData() == null) {
            //user is probably not logged in
            return;
        }
        if (StringHelper.isEmptyString(mApplication.getUserData().getScreenName())) {
            ScreenNameDialog screenNameDialog = new ScreenNameDialog(mHomeActivity);
            screenNameDialog.setScreenNameListener(new ScreenNameDialog.ScreenNameListener() {
                @Override
                public void onScreenNameObtained(String screenName) {
                    mApplication.getUserData().setScreenName(screenName);
                    mApplication.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openCasinoGameById(casinoGameId);
                        }
                    }, 300);
                }

                @Override
                public void onDismiss() {

                }
            });
            screenNameDialog.show();
        } else {
            Intent intent = new Intent(mHomeActivity, WebCasinoGamesActivity.class);
            // The game URL comes from the brand's casino URLs for this id and is passed to the web
            // casino activity as an intent extra.
            intent.putExtra("intent.extra.transferred.url", AppUrls.casino().getCasinoGame(casinoGameId));
            mHomeActivity.startActivity(intent);
        }
    }

    @Override
    public void onEnabled() {

    }

    /**
     * When the casino becomes disabled, casino content in the content stack is disabled.
     */
    @Override
    public void onDisabled() {
        disableContent(ContentDescriptionType.casino);
    }

    @Override
    public void onCasinoLogout() {
    }

    /**
     * A tap on an ENP item marks the overlay stack for removal on the next
     * removeApplicationFragments call and turns off smart navigation for that description.
     */
    @Override
    public void onItemClick(@NonNull ContentDescription description) {
        setNeedToRemoveAppFragments(true);

        description.disableSmartNavigation();

        final int length = mHomeActivity.getENPController().getContent().length;
    }

    public void setNeedToRemoveAppFragments(boolean needToRemoveAppFragments) {
        isNeedToRemoveAppFragments = needToRemoveAppFragments;
    }

    /**
     * Compares the post-login portal page name to each portal page's internal name, ignoring case,
     * and opens the first match. Returns true only when a page was opened; a missing or unknown
     * name returns false.
     */
    public boolean onPostLoginPortalAction(Bundle intentExtras) {
        final String portalAction = intentExtras.getString("post_login_portal_page");
        if (portalAction != null) {
            if (portalAction.equalsIgnoreCase(PortalPageStarter.PortalPage.DEPOSIT.getInternalName())) {
                PortalPageStarter.deposit(mHomeActivity);
                return true;
            } else if (portalAction.equalsIgnoreCase(PortalPageStarter.PortalPage.DEPOSIT_LIMITS.getInternalName())) {
                PortalPageStarter.depositLimits(mHomeActivity);
                return true;
            } else if (portalAction.equalsIgnoreCase(PortalPageStarter.PortalPage.SELF_EXCLUSION.getInternalName())) {
                PortalPageStarter.selfExclusion(mHomeActivity);
                return true;
            } else if (portalAction.equalsIgnoreCase(PortalPageStarter.PortalPage.TRANSACTION_HISTORY.getInternalName())) {
                PortalPageStarter.transactionHistory(mHomeActivity);
                return true;
            } else if (portalAction.equalsIgnoreCase(PortalPageStarter.PortalPage.MY_BONUSES.getInternalName())) {
                PortalPageStarter.myBonuses(mHomeActivity);
                return true;
            } else if (portalAction.equalsIgnoreCase(PortalPageStarter.PortalPage.MY_BONUS_HISTORY.getInternalName())) {
                PortalPageStarter.myBonusHistory(mHomeActivity);
                return true;
            }
        }
        return false;
    }

    /**
     * Instantiates the fragment class linked to the Fragments value and pushes it with a downward,
     * animated slide.
     */
    public final void openFragment(@NonNull final Fragments value) {
        final SlideDirection direction = SlideDirection.DOWN;
        value.ordinal();
        addApplicationFragment((NavigableFragment) Fragment.instantiate(mHomeActivity, value.mClass.getName()), direction);
    }

    /**
     * Pops the top application fragment only when its carousel type matches; an empty stack or a
     * different type leaves the stack unchanged.
     */
    public void closeCurrentFragment(CarouselType carouselType) {
        NavigableFragment currentFragment = mAppFragmentManager.peekApplicationStackFragment();

        if (currentFragment != null) {
            if (currentFragment.getType() == carouselType) {
                mAppFragmentManager.handleBackForApplicationFragment();
            }
        }
    }

    public void removePreviousAppFragment() {
        mAppFragmentManager.removePreviousFragment();
    }

    /**
     * Logged-out users get the game type stored for after login. With a screen name the game opens
     * at once; without one a dialog asks for it and stores it both in the user data and in
     * SliderGameManager, then opens the game 500 ms later on the application handler and reports
     * the opening to tracking.
     */
    public void openSliderGame(final int gameType) {
        if (!mHomeActivity.isLoggedIn()) {
            mHomeActivity.getIntent().putExtra("post_login_slider_game", gameType);
            openLogin(SlideDirection.DOWN, false);
            return;
        }
        if (!StringHelper.isEmptyString(mApplication.getUserData().getScreenName())) {
            mHomeActivity.openSliderGame(gameType);
            return;
        }
        final ScreenNameDialog dialog = new ScreenNameDialog(mHomeActivity);
        dialog.setScreenNameListener(new ScreenNameDialog.ScreenNameListener() {
            @Override
            public void onScreenNameObtained(String screenName) {
                BetdroidApplication.instance().getUserData().setScreenName(screenName);
                SliderGameManager.setScreenName(screenName);

                mApplication.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHomeActivity.openSliderGame(gameType);
                        Tracker.handleSliderGameHandleOpened(gameType);
                    }
                }, 500);
            }

            @Override
            public void onDismiss() {
            }
        });
        dialog.show();
    }

    /**
     * Sends a carousel tap to the matching opener: the listed casino-style types open a web game
     * by the item's value, slider items open by game id, virtual tennis is tracked and opened by a
     * fixed id, LIVE uses the stored live sport and region, and EDIT turns on carousel edit mode.
     * Types not listed do nothing.
     */
    public final void onRequestEntity(@NonNull final CarouselItem carouselItem) {
        switch (carouselItem.getType()) {
            case FAVOURITES:
            case TOP_SPORT:
            case TOURNAMENT:
            case TODAY:
            case LOBBY:
            case LIVE_CASINO:
            case CUSTOM_CASINO_GAME:
                openExternalWebGame(((CasinoItem) carouselItem).mValue);
                break;

            case SLIDER_GAME:
                openSliderGame(((SliderGameItem) carouselItem).getGameId());
                break;

            case VIRTUAL_TENNIS:
                Tracker.handleVirtualTennisPage();
                openExternalWebGame("virtualtennis");
                break;

            case LIVE:
                openLivePage(null);
                break;

            case BETSLIP:
                onBetslipClick();
                break;

            case EDIT:
                mHomeActivity.getCarouselController().enableEditMode();
                break;
        }
    }
}
