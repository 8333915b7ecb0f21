package com.dalmenia.slidergamelib;

import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base activity of every native screen. It hosts the optional slider game panel: it decides when
 * the panel may be shown, opens and closes games and passes the panel movements on to
 * {@link SliderGameScrollListener}s. While a dialog of this activity is shown the handle is
 * collapsed.
 */
public abstract class SliderGameActivity extends FragmentActivity
        implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    private final List<SliderGameScrollListener> mScrollListeners = new ArrayList<>();
    private SliderGameView mSliderView;
    private SliderGameAvailability mAvailability;
    private SliderGameEventListener mEventListener;
    private boolean mSliderSupported;
    private SliderGameDisplayable mDisplayable;
    private boolean mPromotionRunning;

    private final SliderGameView.Callback mViewCallback = new SliderGameView.Callback() {
        @Override
        public void onStartScrolling() {
            for (SliderGameScrollListener listener : new ArrayList<>(mScrollListeners)) {
                listener.onSliderStartScrolling();
            }
        }

        @Override
        public void onScrolling(float openedFraction, int openedPixels) {
            final int position = openedFraction >= 1f ? 1 : 0;
            for (SliderGameScrollListener listener : new ArrayList<>(mScrollListeners)) {
                listener.onSliderScrolling(position, openedFraction, openedPixels);
            }
        }

        @Override
        public void onOpened() {
            onSliderOpened(true);
        }

        @Override
        public void onClosed() {
            onSliderClosed();
        }

        @Override
        public void onHandleCollapsed(boolean collapsed) {
            onCollapsedStateChanged(collapsed);
        }

        @Override
        public void onHandleClick() {
            openSliderGame();
        }
    };

    /**
     * Connects the panel of this activity. Without a view, or when the brand does not support
     * slider games, the panel stays hidden.
     */
    protected void initSliderGame(SliderGameView view, SliderGameAvailability availability,
                                  SliderGameEventListener eventListener, boolean isSupported) {
        mSliderView = view;
        mAvailability = availability;
        mEventListener = eventListener;
        mSliderSupported = isSupported;
        if (mSliderView != null) {
            mSliderView.setCallback(mViewCallback);
        }
        updateSliderVisibility();
    }

    /**
     * Only activities that return true here ever show the panel.
     */
    protected boolean isActivitySupportsSliderGames() {
        return false;
    }

    public void addSliderScrollListener(SliderGameScrollListener listener) {
        if (!mScrollListeners.contains(listener)) {
            mScrollListeners.add(listener);
        }
    }

    public void removeSliderScrollListener(SliderGameScrollListener listener) {
        mScrollListeners.remove(listener);
    }

    public boolean isSliderGameOpened() {
        return mSliderView != null && mSliderView.isOpened();
    }

    public void openSliderGame() {
        openSliderGame(SliderGameManager.getCurrentGameType());
    }

    /**
     * Opens the panel with the given game. Without a slider session the event listener is asked
     * for a login instead.
     */
    public void openSliderGame(int gameType) {
        if (!isSliderVisible()) {
            return;
        }
        if (!SliderGameManager.isLoggedIn()) {
            if (mEventListener != null) {
                mEventListener.onLoginRequired(gameType);
            }
            return;
        }
        if (SliderGameManager.isAllowed(gameType)) {
            SliderGameManager.setCurrentGameType(gameType);
        }
        mSliderView.open();
    }

    public void closeSliderGame() {
        if (isSliderGameOpened()) {
            mSliderView.close();
        }
    }

    /**
     * Re-evaluates the panel visibility with the last displayable passed in.
     */
    public void updateSliderVisibility() {
        updateSliderVisibility(mDisplayable);
    }

    /**
     * The panel is shown only for a supporting activity and brand, while games are available,
     * outside fullscreen and when the displayable (the current screen) allows it. A
     * null displayable allows it.
     */
    public void updateSliderVisibility(SliderGameDisplayable displayable) {
        mDisplayable = displayable;
        if (mSliderView == null) {
            return;
        }
        final boolean visible = isSliderVisibleFor(displayable);
        if (!visible && isSliderGameOpened()) {
            mSliderView.close();
        }
        mSliderView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private boolean isSliderVisible() {
        return mSliderView != null && mSliderView.getVisibility() == View.VISIBLE;
    }

    private boolean isSliderVisibleFor(SliderGameDisplayable displayable) {
        final boolean fullscreen = (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        return isActivitySupportsSliderGames()
                && mSliderSupported
                && mAvailability != null && mAvailability.isAvailable()
                && !fullscreen
                && (displayable == null || displayable.isShowSliderGame());
    }

    public boolean isSliderHandlerCollapsed() {
        return mSliderView != null && mSliderView.isHandleCollapsed();
    }

    public void changeSliderHandlerState(boolean isCollapse) {
        if (mSliderView != null) {
            mSliderView.setHandleCollapsed(isCollapse);
        }
    }

    /**
     * Plays the handle promotion once the panel is visible and closed.
     */
    public void prompt() {
        if (mPromotionRunning || !isSliderVisible() || isSliderGameOpened()) {
            return;
        }
        mPromotionRunning = true;
        onSliderPromotionStart();
        mSliderView.playPromotion(new Runnable() {
            @Override
            public void run() {
                mPromotionRunning = false;
                onSliderPromotionFinish();
            }
        });
    }

    /**
     * Hook: the handle promotion starts. Subclasses pause whatever would cover the handle.
     */
    protected void onSliderPromotionStart() {
    }

    /**
     * Hook: the handle promotion has finished.
     */
    protected void onSliderPromotionFinish() {
    }

    /**
     * @param isSliderFullyOpened true when the panel covers the whole screen
     */
    public void onSliderOpened(boolean isSliderFullyOpened) {
        for (SliderGameScrollListener listener : new ArrayList<>(mScrollListeners)) {
            listener.onSliderOpened(isSliderFullyOpened);
        }
        if (mEventListener != null) {
            mEventListener.onGameOpened(SliderGameManager.getCurrentGameType());
        }
    }

    public void onSliderClosed() {
        for (SliderGameScrollListener listener : new ArrayList<>(mScrollListeners)) {
            listener.onSliderClosed();
        }
    }

    /**
     * Hook: the handle switched between the full and the thin strip.
     */
    public void onCollapsedStateChanged(boolean collapsed) {
    }

    @Override
    public void onShow(DialogInterface dialog) {
        changeSliderHandlerState(true);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        changeSliderHandlerState(false);
    }
}
