/*
 * Builds a full-size black panel and a bottom handle strip inside the frame, and moves the panel
 * only by its translationY: 0 is fully open and the view height is fully closed. Touches on the
 * handle either drag the panel directly through setPanelPosition or, when they never pass the
 * slop, count as a handle click. Open, close and a drag release hand off to animateTo, which sets
 * mOpened and the visibility of panel and handle only when its animation ends without being
 * cancelled. Each new animation or touch-down cancels the running one first, so one ValueAnimator
 * drives the panel at a time.
 */
package com.dalmenia.slidergamelib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The slider game panel: a handle strip at the bottom of the screen which is dragged (or tapped)
 * upwards to slide the game area over the screen. The handle can be collapsed to a thin strip so
 * it does not cover other bottom content.
 */
public class SliderGameView extends FrameLayout {

    /**
     * Receives the panel's movements and handle events; every call on it is skipped while no
     * callback is set.
     */
    interface Callback {
        void onStartScrolling();

        /**
         * openedFraction is openedPixels divided by the view height, e.g. 300 of 1200 pixels gives
         * 0.25.
         */
        void onScrolling(float openedFraction, int openedPixels);

        void onOpened();

        void onClosed();

        /**
         * Only called when the collapsed state actually changes.
         */
        void onHandleCollapsed(boolean collapsed);

        void onHandleClick();
    }

    private static final int HANDLE_HEIGHT_DP = 24;
    private static final int COLLAPSED_HANDLE_HEIGHT_DP = 6;
    private static final long ANIMATION_DURATION = 250;

    private final View mHandle;
    private final FrameLayout mPanel;
    /**
     * Upward distance in pixels (8 dp) a finger must move from the touch-down before the gesture
     * counts as a drag rather than a click.
     */
    private final int mTouchSlop;
    private Callback mCallback;
    /**
     * True only after an opening animation finished uncancelled; dragging alone does not change
     * it.
     */
    private boolean mOpened;
    private boolean mHandleCollapsed;
    /**
     * Set once a touch on the handle has passed the slop; at release it decides between click and
     * drag.
     */
    private boolean mDragging;
    /**
     * Raw screen Y of the touch-down; the upward distance is this value minus the current raw Y.
     */
    private float mDownY;
    /**
     * The running panel animation, or null; cancelAnimation clears it before a new one starts.
     */
    private ValueAnimator mAnimator;

    public SliderGameView(Context context) {
        this(context, null);
    }

    public SliderGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = dp(8);

        mPanel = new FrameLayout(context);
        mPanel.setBackgroundColor(Color.BLACK);
        // Hidden until a drag, an animation or the promotion shows it, so a closed panel draws
        // nothing.
        mPanel.setVisibility(INVISIBLE);
        // The open panel swallows touches so they do not reach the screen below it.
        mPanel.setClickable(true);
        addView(mPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mHandle = new View(context);
        mHandle.setBackgroundColor(Color.DKGRAY);
        // Added after the panel so the frame draws it on top of the panel, along the bottom edge.
        addView(mHandle, new LayoutParams(LayoutParams.MATCH_PARENT, dp(HANDLE_HEIGHT_DP), Gravity.BOTTOM));
        mHandle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onHandleTouch(event);
            }
        });
    }

    void setCallback(Callback callback) {
        mCallback = callback;
    }

    boolean isOpened() {
        return mOpened;
    }

    boolean isHandleCollapsed() {
        return mHandleCollapsed;
    }

    void setHandleCollapsed(boolean collapsed) {
        // Repeated calls with the same state return here, so the callback hears only real changes.
        if (mHandleCollapsed == collapsed) {
            return;
        }
        mHandleCollapsed = collapsed;
        // Switches the strip between 24 dp and 6 dp high; the panel's position is not touched.
        mHandle.getLayoutParams().height = dp(collapsed ? COLLAPSED_HANDLE_HEIGHT_DP : HANDLE_HEIGHT_DP);
        mHandle.requestLayout();
        if (mCallback != null) {
            mCallback.onHandleCollapsed(collapsed);
        }
    }

    void open() {
        // Translation 0 is the fully open position.
        animateTo(0f, true);
    }

    void close() {
        // A translation equal to the view height puts the panel just below the bottom edge.
        animateTo(getHeight(), false);
    }

    /**
     * Lifts the closed panel by a quarter of the screen and lets it fall back, to draw the user's
     * attention to the handle. onFinish runs when the panel is back in place.
     */
    void playPromotion(final Runnable onFinish) {
        // Nothing to play while the panel is open or before the view has a size, but onFinish
        // still runs at once.
        if (mOpened || getHeight() == 0) {
            onFinish.run();
            return;
        }
        cancelAnimation();
        mPanel.setVisibility(VISIBLE);
        final float closed = getHeight();
        // Goes from closed to three quarters of it and back, e.g. 1200 to 900 to 1200 pixels,
        // lifting the panel by a quarter of the screen.
        mAnimator = ValueAnimator.ofFloat(closed, closed * 0.75f, closed);
        mAnimator.setDuration(ANIMATION_DURATION * 4);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Sets the translation directly rather than through setPanelPosition, so the
                // callback gets no scrolling events from the promotion.
                mPanel.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Android calls onAnimationEnd after a cancel as well, so the panel is hidden and
                // onFinish runs even when a touch interrupts the promotion.
                mPanel.setVisibility(INVISIBLE);
                onFinish.run();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // After a resize the closed panel is moved to the new bottom edge, or kept at 0 when open.
        mPanel.setTranslationY(mOpened ? 0 : h);
    }

    private boolean onHandleTouch(MotionEvent event) {
        final float height = getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running open, close or promotion animation so it does not
                // fight the drag.
                cancelAnimation();
                mDownY = event.getRawY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Positive dy means the finger moved up.
                final float dy = mDownY - event.getRawY();
                // Only upward movement past the slop starts a drag; moving down never does.
                if (!mDragging && dy > mTouchSlop) {
                    mDragging = true;
                    mPanel.setVisibility(VISIBLE);
                    if (mCallback != null) {
                        mCallback.onStartScrolling();
                    }
                }
                if (mDragging) {
                    // Clamped to 0..height: with height 1200 and dy 300 the translation is 900, a
                    // quarter open; a dy above 1200 stops at 0, fully open.
                    setPanelPosition(Math.max(0f, Math.min(height, height - dy)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                // No drag started, so the gesture is a tap on the handle.
                if (!mDragging) {
                    if (mCallback != null) {
                        mCallback.onHandleClick();
                    }
                } else if (mPanel.getTranslationY() < height / 2) {
                    // Released above the middle of the screen: the panel completes the opening.
                    open();
                } else {
                    // Released in the lower half: the panel slides back down.
                    close();
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag falls back to the closed position.
                if (mDragging) {
                    close();
                }
                mDragging = false;
                return true;
            default:
                // Other actions are not consumed.
                return false;
        }
    }

    private void setPanelPosition(float translationY) {
        mPanel.setTranslationY(translationY);
        // Opened height in pixels, e.g. 1200 minus a translation of 900 gives 300.
        final int openedPixels = (int) (getHeight() - translationY);
        // Before layout the height is 0 and the fraction would be undefined, so no event is sent.
        if (mCallback != null && getHeight() > 0) {
            mCallback.onScrolling(openedPixels / (float) getHeight(), openedPixels);
        }
    }

    private void animateTo(final float target, final boolean opening) {
        cancelAnimation();
        mPanel.setVisibility(VISIBLE);
        // Starts from wherever the panel is now, so a release mid-drag or an interrupted animation
        // continues from that point.
        mAnimator = ValueAnimator.ofFloat(mPanel.getTranslationY(), target);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPanelPosition((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // Per-animation flag: a cancelled animation must not commit its end state, since
            // onAnimationEnd still follows the cancel.
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCancelled) {
                    return;
                }
                // Kept before overwriting so onClosed is sent only when the panel really was open,
                // not when a drag that never opened it falls back.
                final boolean wasOpened = mOpened;
                mOpened = opening;
                mPanel.setVisibility(opening ? VISIBLE : INVISIBLE);
                // The handle is hidden while the panel is open and shown again once it is closed.
                mHandle.setVisibility(opening ? INVISIBLE : VISIBLE);
                if (mCallback != null) {
                    if (opening) {
                        mCallback.onOpened();
                    } else if (wasOpened) {
                        mCallback.onClosed();
                    }
                }
            }
        });
        mAnimator.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            // cancel runs the listeners' onAnimationCancel and then onAnimationEnd, which is why
            // animateTo's listener checks its cancelled flag.
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private int dp(int value) {
        // Converts dp to pixels with the screen density and truncates, e.g. 24 dp at density 2.0
        // gives 48.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
