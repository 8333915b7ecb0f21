package com.dalmenia.betdroid_lib.rtc;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;

/**
 * The tooltip a communicator shows next to its target view. It is a popup window, not a dialog
 * fragment, so showing it does not count as an open dialog. A tap anywhere closes it.
 */
abstract class AbstractCommunicatorDialog {

    private PopupWindow mPopup;
    private Runnable mOnClose;

    /**
     * @return the content of the tooltip
     */
    @NonNull
    abstract View createContentView(@NonNull Context context);

    /**
     * @return pixels the tooltip overlaps its target; a negative value leaves a gap
     */
    abstract int getOffset();

    /**
     * Shows the tooltip above the target when the target is in the lower half of the screen and
     * below it otherwise; without a target it is centred on the screen.
     *
     * @param onClose runs once when the user closes the tooltip
     */
    void show(@NonNull HomeActivity activity, @Nullable View target, @NonNull Runnable onClose) {
        mOnClose = onClose;
        final View content = createContentView(activity);
        mPopup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopup.setOutsideTouchable(true);
        mPopup.setTouchable(true);
        mPopup.setFocusable(true);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopup.dismiss();
            }
        });
        mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                final Runnable close = mOnClose;
                mOnClose = null;
                if (close != null) {
                    close.run();
                }
            }
        });

        final View root = activity.getRootViewGroup();
        if (target == null) {
            mPopup.showAtLocation(root, Gravity.CENTER, 0, 0);
            return;
        }
        final int[] location = new int[2];
        target.getLocationOnScreen(location);
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int screenHeight = root.getResources().getDisplayMetrics().heightPixels;
        final int y;
        if (location[1] > screenHeight / 2) {
            y = location[1] - content.getMeasuredHeight() + getOffset();
        } else {
            y = location[1] + target.getHeight() - getOffset();
        }
        final int x = Math.max(0, location[0] + (target.getWidth() - content.getMeasuredWidth()) / 2);
        mPopup.showAtLocation(root, Gravity.TOP | Gravity.START, x, y);
    }

    boolean isShowing() {
        return mPopup != null && mPopup.isShowing();
    }

    /**
     * Takes the tooltip away without counting it as closed by the user.
     */
    void dismissSilently() {
        mOnClose = null;
        if (isShowing()) {
            mPopup.dismiss();
        }
    }
}
