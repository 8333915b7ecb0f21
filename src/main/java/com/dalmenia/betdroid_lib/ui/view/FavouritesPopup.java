/*
 * Shows a brief popup after a favourite is successfully added or removed. A listener registered on
 * resume receives the finished requests. Then show fills in a star and the favourite's name,
 * places the popup above the bottom navigation and schedules its dismissal. The activity must pair
 * onActivityResume with onActivityPause, because pause unregisters the listener, cancels the
 * pending dismissal and closes the popup.
 */
package com.dalmenia.betdroid_lib.ui.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.favourites.Favourite;
import com.dalmenia.betdroid_lib.favourites.UserFavourites;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;

/**
 * Short popup at the bottom of the home screen confirming that a favourite was added (filled star)
 * or removed (empty star). It listens to the favourites requests while the activity is resumed.
 */
public class FavouritesPopup extends PopupWindow {

    private static final long SHOW_TIME = 2000;
    private static final String STAR_FILLED = "\u2605";
    private static final String STAR_EMPTY = "\u2606";

    private final HomeActivity mActivity;
    private final TextView mText;

    /**
     * Posted on the activity's root view. The isShowing check lets it run harmlessly after the
     * popup was already closed another way.
     */
    private final Runnable mDismissTask = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }
    };

    /**
     * Failed requests show nothing; only successful ones reach show.
     */
    private final UserFavourites.FavouritesListener mListener = new UserFavourites.SimpleFavouritesListener() {
        @Override
        public void onFavoriteAddingRequestFinished(Favourite favourite, boolean success) {
            if (success) {
                show(favourite, true);
            }
        }

        @Override
        public void onFavoriteRemovingRequestFinished(Favourite favourite, boolean success) {
            if (success) {
                show(favourite, false);
            }
        }
    };

    public FavouritesPopup(HomeActivity activity) {
        super(activity);
        mActivity = activity;

        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, activity.getResources().getDisplayMetrics());
        final LinearLayout content = new LinearLayout(activity);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(0xE0000000);
        mText = new TextView(activity);
        mText.setTextColor(Color.WHITE);
        content.addView(mText);

        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // The activity itself receives the dismissal callback, so it must implement
        // PopupWindow.OnDismissListener.
        setOnDismissListener(activity);
    }

    public void onActivityResume() {
        UserFavourites.registerListener(mListener);
    }

    public void onActivityPause() {
        UserFavourites.unregisterListener(mListener);
        mActivity.getRootViewGroup().removeCallbacks(mDismissTask);
        if (isShowing()) {
            dismiss();
        }
    }

    private void show(Favourite favourite, boolean added) {
        // Events arriving while the activity reports itself inactive are dropped, so no window is
        // opened over it.
        if (!mActivity.isActive()) {
            return;
        }
        mText.setText((added ? STAR_FILLED : STAR_EMPTY) + "  " + favourite.getName());
        final ViewGroup root = mActivity.getRootViewGroup();
        // The earlier dismissal is cancelled and reposted below. A second change within two
        // seconds therefore updates the text in place and restarts the full 2000 ms timer.
        root.removeCallbacks(mDismissTask);
        if (!isShowing()) {
            // The y offset lifts the popup by the bar height above the bottom edge; without a
            // bottom navigation it sits on the edge.
            showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                    mActivity.getBottomNavLayout() != null ? mActivity.getBottomNavLayout().getReservedHeight() : 0);
            // Only a newly opened popup is reported through onShowDialog, not a text update of one
            // already showing.
            if (mActivity.getBetdroidApplication().getRTC() != null) {
                mActivity.getBetdroidApplication().getRTC().onShowDialog();
            }
        }
        root.postDelayed(mDismissTask, SHOW_TIME);
    }
}
