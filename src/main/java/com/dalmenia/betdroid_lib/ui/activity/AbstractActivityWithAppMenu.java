/*
 * Adds a left-hand sliding app menu to an activity and ties it to the slider game, login state,
 * fullscreen mode and cross-sale offers. A subclass must call initializeUI before any method that
 * touches the menu, because appMenu stays null until then. The isAppMenuEnabled flag, cleared
 * while the slider is open or the screen is fullscreen, decides whether toggleAppMenu does
 * anything. Menu open and close callbacks stop and restart fragment refreshes, drive the shared
 * animation listener and notify the RTC object when present. The offer listener is registered in
 * onShowContent and removed in onPause.
 */
package com.dalmenia.betdroid_lib.ui.activity;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.CallSuper;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.UTAppState;
import com.dalmenia.betdroid_lib.initialize.loadtask.CrossSaleOfferObtainListener;
import com.dalmenia.betdroid_lib.initialize.loadtask.PeriodicalUpdateTaskHelper;
import com.dalmenia.betdroid_lib.pos.CrossSaleOfferData;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.betdroid_lib.ui.animation.BwinAnimationUtils;
import com.dalmenia.betdroid_lib.ui.fragment.AppMenuFragment;
import com.dalmenia.betdroid_lib.ui.view.SlidingMenuView;
import com.dalmenia.betdroid_lib.util.Utility;
import com.dalmenia.common_lib.Logger;
import com.dalmenia.slidergamelib.SliderGameManager;
import com.slidingmenu.lib.SlidingMenu;

public abstract class AbstractActivityWithAppMenu extends AbstractActivity implements SlidingMenu.OnClosedListener, SlidingMenu.OnOpenedListener,
        SlidingMenu.OnOpenListener, SlidingMenu.OnCloseListener, MenuListener {

    /**
     * Starts false and becomes true only through updateSlidingMenuState(true), for example when
     * the slider closes or fullscreen mode ends.
     */
    protected boolean isAppMenuEnabled = false;
    protected View.OnClickListener mOnBackPressedListener;
    private SlidingMenuView appMenu;
    private AppMenuFragment appMenuFragment;
    private View mLockerScreenView;
    /**
     * Counts collapse requests that are still outstanding, so the handler expands again only when
     * every request has been matched by an expand.
     */
    private int sliderHandlerCollapseCounter = 0;
    /**
     * Set when a collapse request finds the handler already collapsed with a zero counter, meaning
     * it was collapsed by some other path; expand requests are then ignored.
     */
    private boolean wasSliderHandlerCollapsedByUser;
    private CrossSaleOfferObtainListener mCrossSaleOfferListener = new CrossSaleOfferObtainListener() {
        @Override
        public void onDataLoaded(CrossSaleOfferData crossSaleOfferData) {
            // The offer items are cleared before the new one is added, so the menu shows only the
            // latest offer. appMenuFragment is used here without a null check.
            appMenuFragment.clearSaleOfferItems();
            appMenuFragment.addCrossSaleOfferItem(crossSaleOfferData);
            appMenuFragment.updateItems();
        }
    };

    /* region ====== Methods ====== */

    public void setOnBackPressedListener(View.OnClickListener onBackPressedListener) {
        mOnBackPressedListener = onBackPressedListener;
    }

    private void initializeContent() {
        appMenu = new SlidingMenuView(this);
        appMenu.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // customize the SlidingMenu
        appMenu.setMode(SlidingMenu.LEFT);
        appMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        appMenu.setTouchModeBehind(SlidingMenu.TOUCHMODE_FULLSCREEN);
        appMenu.setShadowWidth(getPixelForDP(10));
        appMenu.setBehindWidthInPercents();
        appMenu.setBehindScrollScale(0.15f);
        appMenu.setFadeDegree(0.75f);

        appMenu.setContent(R.layout.home_content);
        appMenu.setMenu(R.layout.app_menu_layout);

        appMenu.setOnClosedListener(this);
        appMenu.setOnOpenedListener(this);
        appMenu.setOnOpenListener(this);
        appMenu.setOnCloseListener(this);

        // A freshly built menu is not showing, so swiping it open starts out disabled; the toggle
        // methods switch swiping on while the menu is open.
        appMenu.setSlidingEnabled(appMenu.isMenuShowing());

        // This lookup needs setMenu to have inflated the menu layout first. It can return null,
        // which is why updateApplicationMenu and setMenuItemVisibility check for null.
        appMenuFragment = (AppMenuFragment) getSupportFragmentManager().findFragmentById(R.id.app_menu_fragment);
        mLockerScreenView = appMenu.findViewById(R.id.screen_lock_view);
        ActivityHelper.initializeView(this, appMenu);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        // The LogIn item is shown only while the user is logged out, and this is re-checked every
        // time fragments resume.
        setMenuItemVisibility(AppMenuFragment.MenuType.LogIn, !isLoggedIn());
    }

    @Override
    public void onPause() {
        super.onPause();

        PeriodicalUpdateTaskHelper.getInstance().removeCrossSaleOfferObtainListener(mCrossSaleOfferListener);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open menu with animation instead of leaving the activity.
        if (isMenuShowing()) {
            appMenu.toggle(true);
        } else {
            super.onBackPressed();
        }
    }

    @CallSuper
    protected void initializeUI() {
        try {


            initializeContent();

        } catch (final Exception e) {
            // The exception is logged and swallowed, so appMenu can stay null afterwards.
            // isMenuShowing handles that case, but toggleAppMenu and fullScreenModeOn do not.
            Logger.e("crashanalytics", "AbstractActivityWithAppmenu-IntilzeUI\n" + Log.getStackTraceString(e));
        }
    }

    @Override
    public void onSliderOpened(boolean isliderFullyOpened) {
        super.onSliderOpened(isliderFullyOpened);

        // The menu is disabled while the slider game is open and re-enabled in onSliderClosed.
        updateSlidingMenuState(false);

        if (isliderFullyOpened) {
            Tracker.handleSliderGameHandleOpened(SliderGameManager.getCurrentGameType());
        }
        Utility.lockOrientation(this);
    }

    @Override
    public void onSliderClosed() {
        super.onSliderClosed();

        updateSlidingMenuState(true);
        Tracker.handlePageChangedOnHomeActivity(this);
        Utility.unlockOrientation(this);

    }


    public void updateSlidingMenuState(boolean isEnabled) {
        isAppMenuEnabled = isEnabled;
    }

    @Override
    protected void handleLoginMessage() {
        super.handleLoginMessage();

        refresh();
    }

    @Override
    protected void handleLogoutMessage() {
        super.handleLogoutMessage();

        // On logout the menu closes without animation, but only if it is enabled, because
        // toggleAppMenu returns early otherwise.
        setMenuItemVisibility(AppMenuFragment.MenuType.LogIn, true);
        if (isMenuShowing()) {
            toggleAppMenu(false);
        }

        refresh();
    }

    @Override
    protected void handleLoginFailMessage() {
        super.handleLoginFailMessage();
        // Unlike setMenuItemVisibility, this path does not check appMenuFragment for null.
        appMenuFragment.updateItems();

    }

    public void updateApplicationMenu() {
        if (appMenuFragment != null) {
            appMenuFragment.updateItems();
        }
    }

    //########### Menu actions #############################################################

    @Override
    public void onClosed() {
        UTAppState.getAppMenuAnimationListener().endAnimation();
        appMenu.setSlidingEnabled(false);
        // Resumes the fragment refreshes that onOpen stopped, so fragments stay paused for as long
        // as the menu is visible.
        refresh();

        if (getBetdroidApplication().getRTC() != null)
            getBetdroidApplication().getRTC().onClosed();

    }

    @Override
    public void onOpened() {
        UTAppState.getAppMenuAnimationListener().endAnimation();

    }

    @Override
    public void onOpen() {
        UTAppState.getAppMenuAnimationListener().beginAnimation();

        stopRefresh();

        if (getBetdroidApplication().getRTC() != null)
            getBetdroidApplication().getRTC().onOpen();
    }

    @Override
    public void onClose() {
        UTAppState.getAppMenuAnimationListener().beginAnimation();


    }

    public boolean isMenuShowing() {
        return appMenu != null ? appMenu.isMenuShowing() : false;
    }

    @Override
    public void toggleAppMenu(boolean animate) {
        if (!isAppMenuEnabled) {
            return;
        }
        // Swiping is enabled when opening, so the user can swipe the menu closed, and disabled
        // when closing. onClosed disables it again after any close.
        appMenu.setSlidingEnabled(!appMenu.isMenuShowing());
        appMenu.toggle(animate);
    }

    @Override
    public void toggleAppMenu(AppMenuFragment.MenuActionTask action, boolean animate) {
        if (!isAppMenuEnabled) {
            return;
        }
        appMenu.setSlidingEnabled(!appMenu.isMenuShowing());
        appMenu.toggle(animate);

        // The action is posted, so it runs after this call returns, while the toggle animation may
        // still be running.
        getBetdroidApplication().getHandler().post(action);
    }

    @CallSuper
    public void onShowContent() {
        PeriodicalUpdateTaskHelper.getInstance().addCrossSaleOfferObtainListener(mCrossSaleOfferListener);
    }

    public void showScreenLockView() {
        if (getBetdroidApplication().getRTC() != null) {
            getBetdroidApplication().getRTC().onShowScreenLockView();
        }

        BwinAnimationUtils.toAppearView(this, mLockerScreenView);
    }

    public void hideScreenLockView() {
        if (getBetdroidApplication().getRTC() != null) {
            getBetdroidApplication().getRTC().onHideScreenLockView();
        }
        BwinAnimationUtils.toDisappearView(this, mLockerScreenView);
    }

    public void setMenuItemVisibility(AppMenuFragment.MenuType type, boolean isVisible) {
        if (appMenuFragment != null) {
            appMenuFragment.setMenuItemVisibility(type, isVisible);
            appMenuFragment.updateItems();
        }
    }

    public void showMenuTooltip(View view) {
        // The tooltip text is taken from the view's tag

        Object object = view.getTag();
        // No tooltip is shown unless the tag is a String.
        if (!(object instanceof String)) {
            return;
        }

        try {
            int statusBarHeight = 0;
            // The platform's status bar height is looked up by name; if it is not found, the
            // offset stays 0.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }

            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // The toast is placed one view-width to the left and just below the view. For example,
            // a view at (300, 500) that is 80 by 40 with a 24 px status bar gives offsets 220 and
            // 516.
            int xOffset = location[0] - view.getWidth();
            int yOffset = location[1] + view.getHeight() - statusBarHeight;

            Toast t = Toast.makeText(getApplicationContext(), object.toString(), Toast.LENGTH_SHORT);
            t.setGravity(Gravity.TOP | Gravity.LEFT, xOffset, yOffset);
            t.show();
        } catch (Exception ignored) {
        }

    }

    public void fullScreenModeOn() {
        updateSlidingMenuState(false);
        if (appMenu.isMenuShowing()) {
            appMenu.toggle(false);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        updateSliderVisibility();
    }

    public void fullScreenModeOff() {
        updateSlidingMenuState(true);
        // A zero value under the FLAG_FULLSCREEN mask clears only that flag.
        getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        updateSliderVisibility();
    }

    @Override
    public void changeSliderHandlerState(boolean isCollapse) {

        // Once the handler is expanded, the counter and the user flag are reset, so a new round of
        // requests starts from scratch.
        if (!isSliderHandlerCollapsed()) {
            wasSliderHandlerCollapsedByUser = false;
            sliderHandlerCollapseCounter = 0;
        }

        if (isCollapse) {
            if (!isSliderHandlerCollapsed()) {
                super.changeSliderHandlerState(isCollapse);
                // Each call to super is counted. For example, two collapse calls leave the counter
                // at 2; the first expand brings it to 1, and the second brings it to 0, which
                // expands the handler.
                sliderHandlerCollapseCounter++;
            } else {
                if (sliderHandlerCollapseCounter == 0) {
                    wasSliderHandlerCollapsedByUser = true;
                } else {
                    sliderHandlerCollapseCounter++;
                }
            }
        } else {
            // A handler collapsed by the user is never expanded here; only
            // forceChangeSliderHandlerState(false) expands it.
            if (isSliderHandlerCollapsed() && !wasSliderHandlerCollapsedByUser) {
                sliderHandlerCollapseCounter--;
                if (sliderHandlerCollapseCounter == 0) {
                    super.changeSliderHandlerState(isCollapse);
                }
            }
        }
    }

    public void forceChangeSliderHandlerState(boolean isCollapse) {
        // A forced expand resets all counting and expands at once. A forced collapse goes through
        // the normal counted path.
        if (!isCollapse) {
            wasSliderHandlerCollapsedByUser = false;
            sliderHandlerCollapseCounter = 0;
            super.changeSliderHandlerState(isCollapse);
        } else {
            changeSliderHandlerState(isCollapse);
        }
    }

    public SlidingMenuView getAppMenu() {
        return appMenu;
    }

    /* endregion */

}
