/*
 * Stand-in for the SlidingMenu library (com.slidingmenu.lib, not served by any registry).
 * A small working replacement: a FrameLayout that keeps the menu layout behind the content layout.
 * showMenu/showContent/toggle slide the content aside to reveal the menu (animated or at once) and
 * call the open/opened/close/closed listeners. There are no drag physics: while sliding is enabled,
 * a horizontal fling opens or closes the menu and a tap on the uncovered content closes it.
 * The view is attached like any other view, e.g. with Activity.setContentView(slidingMenu).
 */
package com.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    /** The menu lies on the left and is revealed by sliding the content to the right. */
    public static final int LEFT = 0;

    /** Gestures are taken anywhere on the screen. Any other touch mode takes no gestures. */
    public static final int TOUCHMODE_FULLSCREEN = 1;

    private static final long ANIMATION_DURATION_MS = 250;
    private static final int SHADOW_COLOR = 0x66000000;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnCloseListener {
        void onClose();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    private final FrameLayout mMenuFrame;
    private final View mFadeView;
    private final View mShadowView;
    private final FrameLayout mContentFrame;
    private final GestureDetector mGestureDetector;

    private int mTouchModeAbove;
    private int mTouchModeBehind;
    private float mBehindScrollScale;
    private float mFadeDegree;
    private boolean mSlidingEnabled = true;

    /** The state the menu is in or moving to. */
    private boolean mMenuShowing;
    /** 0 = content covers the menu, 1 = menu fully revealed. */
    private float mOpenFraction;
    private ValueAnimator mAnimator;
    private boolean mGestureTaken;

    private OnOpenListener mOpenListener;
    private OnOpenedListener mOpenedListener;
    private OnCloseListener mCloseListener;
    private OnClosedListener mClosedListener;

    public SlidingMenu(Context context) {
        super(context);
        mMenuFrame = new FrameLayout(context);
        mFadeView = new View(context);
        mFadeView.setBackgroundColor(Color.BLACK);
        mShadowView = new View(context);
        mShadowView.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{Color.TRANSPARENT, SHADOW_COLOR}));
        mContentFrame = new FrameLayout(context);

        addView(mMenuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.START));
        addView(mFadeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.START));
        addView(mShadowView, new LayoutParams(0, LayoutParams.MATCH_PARENT, Gravity.START));
        addView(mContentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                if (velocityX > 0 && !mMenuShowing && mTouchModeAbove == TOUCHMODE_FULLSCREEN) {
                    showMenu(true);
                    return true;
                }
                if (velocityX < 0 && mMenuShowing && mTouchModeBehind == TOUCHMODE_FULLSCREEN) {
                    showContent(true);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mMenuShowing && isOnContent(e)) {
                    showContent(true);
                    return true;
                }
                return false;
            }
        });

        applyOpenFraction(0f);
    }

    public void setMode(int mode) {
        if (mode != LEFT) {
            throw new IllegalArgumentException("Only SlidingMenu.LEFT is supported");
        }
    }

    public void setTouchModeAbove(int touchMode) {
        mTouchModeAbove = touchMode;
    }

    public void setTouchModeBehind(int touchMode) {
        mTouchModeBehind = touchMode;
    }

    public void setShadowWidth(int pixels) {
        mShadowView.getLayoutParams().width = pixels;
        mShadowView.requestLayout();
    }

    /** Width of the revealed menu in pixels; by default the menu is as wide as this view. */
    public void setBehindWidth(int pixels) {
        mMenuFrame.getLayoutParams().width = pixels;
        mFadeView.getLayoutParams().width = pixels;
        requestLayout();
    }

    /** How far the menu moves along with the content, from 0 (fixed) to 1 (moves as far). */
    public void setBehindScrollScale(float scale) {
        mBehindScrollScale = scale;
        applyOpenFraction(mOpenFraction);
    }

    /** How dark the closed menu is shaded, from 0 (no shade) to 1 (black). */
    public void setFadeDegree(float degree) {
        mFadeDegree = degree;
        applyOpenFraction(mOpenFraction);
    }

    public void setContent(int layoutResId) {
        mContentFrame.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, mContentFrame, true);
    }

    public void setMenu(int layoutResId) {
        mMenuFrame.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, mMenuFrame, true);
    }

    public void setOnOpenListener(OnOpenListener listener) {
        mOpenListener = listener;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        mOpenedListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        mCloseListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        mClosedListener = listener;
    }

    /** While disabled, touches go straight to the content and menu; toggle still works. */
    public void setSlidingEnabled(boolean enabled) {
        mSlidingEnabled = enabled;
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    public void toggle(boolean animate) {
        if (mMenuShowing) {
            showContent(animate);
        } else {
            showMenu(animate);
        }
    }

    public void showMenu(boolean animate) {
        if (mMenuShowing) {
            return;
        }
        mMenuShowing = true;
        if (mOpenListener != null) {
            mOpenListener.onOpen();
        }
        moveTo(1f, animate);
    }

    public void showContent(boolean animate) {
        if (!mMenuShowing) {
            return;
        }
        mMenuShowing = false;
        if (mCloseListener != null) {
            mCloseListener.onClose();
        }
        moveTo(0f, animate);
    }

    private void moveTo(float target, boolean animate) {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (!animate) {
            applyOpenFraction(target);
            onMoveFinished();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(mOpenFraction, target);
        animator.setDuration(ANIMATION_DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOpenFraction((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCancelled) {
                    mAnimator = null;
                    onMoveFinished();
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    private void onMoveFinished() {
        if (mMenuShowing) {
            if (mOpenedListener != null) {
                mOpenedListener.onOpened();
            }
        } else if (mClosedListener != null) {
            mClosedListener.onClosed();
        }
    }

    private void applyOpenFraction(float fraction) {
        mOpenFraction = fraction;
        float menuWidth = mMenuFrame.getWidth();
        float contentOffset = fraction * menuWidth;
        mContentFrame.setTranslationX(contentOffset);
        mMenuFrame.setTranslationX(-(1f - fraction) * menuWidth * mBehindScrollScale);
        mFadeView.setTranslationX(mMenuFrame.getTranslationX());
        mFadeView.setAlpha(mFadeDegree * (1f - fraction));
        mShadowView.setTranslationX(contentOffset - mShadowView.getLayoutParams().width);

        int visibility = fraction > 0f ? VISIBLE : INVISIBLE;
        mMenuFrame.setVisibility(visibility);
        mFadeView.setVisibility(visibility);
        mShadowView.setVisibility(visibility);
    }

    private boolean isOnContent(MotionEvent event) {
        return event.getX() >= mContentFrame.getTranslationX();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The menu width is known only after layout, so the offsets are placed again.
        applyOpenFraction(mOpenFraction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mSlidingEnabled || mAnimator != null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mGestureTaken = false;
        }
        boolean handled = mGestureDetector.onTouchEvent(event);
        // A touch on the uncovered content of an open menu belongs to the menu view, as does a fling.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mMenuShowing && isOnContent(event)) {
            mGestureTaken = true;
        }
        return mGestureTaken || handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mSlidingEnabled) {
            return false;
        }
        // onInterceptTouchEvent has already passed the ACTION_DOWN to the detector.
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }
}
