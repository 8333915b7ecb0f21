/*
 * Horizontal scroller that, when a drag reaches either end of its content, pulls the content away
 * from that edge by adding left or right padding, then animates the padding back to zero after the
 * finger lifts. Move events go through makeDeviation, which picks the edge and sets padding
 * relative to an anchor x. startReturnAnimation undoes the padding and blocks touches until it
 * finishes. Scroll changes are forwarded to a listener along with start and end signals.
 */
package com.dalmenia.betdroid_lib.carousel.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.HorizontalScrollView;

import com.dalmenia.betdroid_lib.ui.animation.AnimationListenerAdapter;
import com.dalmenia.common_lib.Logger;

public class DragDropHorizontalScrollView extends HorizontalScrollView implements DragDropLayout.DragDropScroll {
	private boolean mScrollTouchEnabled = true;
	/**
	 * -1 while padding the left edge, 1 while padding the right edge, 0 once a return animation
	 * has taken the value.
	 */
	private int mScrollDirection;
	/**
	 * -1 means no anchor is set; the next edge drag records its x here.
	 */
	private float mInitialDeviationValue = -1;
	private DragDropLayout.OnScrollChangedListener mScrollListener;
	private boolean mReturnAnimationFinished = true;
	private int mCurrentPadding;
	private Rect rect = new Rect();
	
	public class ReturnAnimation extends Animation {
		private int direction = 0;
		public ReturnAnimation(int direction) {
			this.direction = direction;
		}
		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			// Shrinks the padding by the interpolated fraction each frame, compounding: 100 at
			// time 0.5 becomes 50, then 0 at time 1.0. Direction 0 leaves the padding unchanged.
			mCurrentPadding = (int) (mCurrentPadding - mCurrentPadding * interpolatedTime);
			if (direction == -1)
				setPadding(mCurrentPadding, 0, 0, 0);
			else if (direction == 1)
					setPadding(0, 0, mCurrentPadding, 0);

		}
	}

	public DragDropHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While the padding is springing back, every touch is refused.
		if (!mReturnAnimationFinished) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			makeDeviation(ev.getX());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mInitialDeviationValue = -1;
			break;
		}
		// Any remaining padding means an edge drag is in progress, so the event is kept from the
		// real scroller; lifting or cancelling starts the return.
		if (getPaddingLeft() > 0 || getPaddingRight() > 0) {
			if (ev.getActionMasked() == MotionEvent.ACTION_UP
					|| ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
				startReturnAnimation();
			}
			return false;
		}

		if (mScrollTouchEnabled) {
			try {
				return super.onTouchEvent(ev);
			} catch (IllegalArgumentException e) {
				Logger.e(DragDropHorizontalScrollView.class.getName(), e.toString());
				return false;
			}
		}
		return false;
	}
	
	private void startReturnAnimation() {
		mReturnAnimationFinished = false;
		Animation animation = new ReturnAnimation(mScrollDirection);
		// The direction is cleared after the animation has taken it, so the next drag starts with
		// no side.
		mScrollDirection = 0;
		animation.setDuration(500);
		animation.setAnimationListener(new AnimationListenerAdapter() {
			@Override
			public void onAnimationEnd(Animation animation) {
				mReturnAnimationFinished = true;
			}
		});
		startAnimation(animation);
	}

	private void makeDeviation(float x) {
		getLocalVisibleRect(rect);
		// The whole content is visible, so both edges are reached at once and the drag direction
		// picks the side.
		if (getScrollX() == 0 && rect.right >= getChildAt(getChildCount() - 1).getWidth()) {
			simultaneousShift(x);
			return;
		}
		if (rect.left <= 0) {
			// Switching from the right edge to the left drops the old anchor, so the padding is
			// measured from the current point.
			if (mScrollDirection == 1) {
				mInitialDeviationValue = -1;
			}
			checkForCurrentDeviation(x);
			mScrollDirection = -1;
			shiftToRight(x);
		} else if (rect.right >= getChildAt(getChildCount() - 1).getWidth()) {
			if (mScrollDirection == -1) {
				mInitialDeviationValue = -1;
			}
			checkForCurrentDeviation(x);
			mScrollDirection = 1;
			shiftToLeft(x);
		} 
	}

	private void checkForCurrentDeviation(float x) {
		if (mInitialDeviationValue == -1) {
			mInitialDeviationValue = x;
			mCurrentPadding = 0;			
		}
	}
	
	private void shiftToRight(float x) {
		// The padding is finger travel from the anchor, clamped at zero: anchor 200 and x 260 give
		// 60 px; x 150 gives 0.
		mCurrentPadding = (int) x - (int) mInitialDeviationValue;
		if (mCurrentPadding < 0) {
			mCurrentPadding = 0;
		}
		setPadding(mCurrentPadding, 0, 0, 0);
	}
	
	private void shiftToLeft(float x) {
		mCurrentPadding = (int) mInitialDeviationValue - (int) x;
		if (mCurrentPadding < 0) {
			mCurrentPadding = 0;
		}
		setPadding(0, 0, mCurrentPadding, 0);
		// Keeps the view at its end so the right padding shows as a gap after the last item.
		scrollTo(getChildAt(getChildCount() - 1).getWidth(), 0);
	}

		private void simultaneousShift(float x) {
		checkForCurrentDeviation(x);
		// The sign of the travel picks the side: anchor 100 and x 70 give -30, so 30 px of right
		// padding and direction 1.
		mCurrentPadding = (int) x - (int) mInitialDeviationValue;
		if (mCurrentPadding > 0) {
			mScrollDirection = -1;
			setPadding(mCurrentPadding, 0, 0, 0);
		} else {
			mScrollDirection = 1;
			mCurrentPadding = Math.abs(mCurrentPadding);
			setPadding(0, 0, mCurrentPadding, 0);
			scrollTo(getChildAt(getChildCount() - 1).getWidth(), 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When disabled, the scroller never takes over a gesture, so children get every touch.
		return mScrollTouchEnabled ? super.onInterceptTouchEvent(ev) : false;
	}

	@Override
	public void setScrollTouchEnabled(boolean scrollTouchEnabled) {
		this.mScrollTouchEnabled = scrollTouchEnabled;
	}

	public void adjustItemInScroll(View itemView, int itemIndex) {
		final Rect rect = new Rect();
		getLocalVisibleRect(rect);
		// A hidden left edge scrolls to width times index, which places the item correctly only
		// when all items share its width. A hidden right edge scrolls by the overflow, e.g. 520
		// minus 480 gives 40.
		if (itemView.getLeft() < rect.left) {
			smoothScrollTo(itemView.getMeasuredWidth() * itemIndex, 0);
		} else {
			final int itemViewRight = itemView.getRight();
			if (itemViewRight > rect.right) {
				smoothScrollBy(itemViewRight - rect.right, 0);
			}
		}
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		
		if (null != mScrollListener) {
			mScrollListener.onScrollChanged(l, t, oldl, oldt);

			// Start and end can both fire on one change when the content fits in the view.
			if (0 == l) {
				mScrollListener.onScrollStart();
			}
			
			// measures the visible rect at the current scroll position
			getLocalVisibleRect(rect);
			if (rect.right >= getChildAt(getChildCount() - 1).getWidth()) {
				mScrollListener.onScrollEnd();
			}
		}
	}

	/* (non-Javadoc)
	 * @see DragDropLayout.DragDropScroll#setScrollListener(DragDropLayout.OnScrollChangedListener)
	 */
	@Override
	public void setScrollListener(DragDropLayout.OnScrollChangedListener listener) {
		this.mScrollListener = listener;
	}
	
}
