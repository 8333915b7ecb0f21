/*
 * Shows one in-app notification at a time on top of the owner activity. It slides the view down
 * from above, plays its sound and schedules an automatic hide after the notification's show time.
 * A notification is shown only while the activity is resumed and showing is enabled for the
 * current fragment; otherwise showNotification returns false and the notification is dropped. A
 * new notification hides the one on screen first. A tap runs the notification's content action and
 * a fling just dismisses it. Registered listeners hear of each show and of each removal of an
 * attached view.
 */
package com.dalmenia.betdroid_lib.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.ui.fragment.ContentFragment;
import com.dalmenia.betdroid_lib.ui.fragment.NavigableFragment;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.dalmenia.kibana.model.KibanaAppNotification;
import com.dalmenia.kibana.model.KibanaEventTracker;

import java.util.Collection;
import java.util.HashSet;

public class InAppNotificationManager {

    public  interface NotificationStateListener {

        void onShowNotification();
        void onHideNotification();
    }

    private Activity ownerActivity;
    /**
     * Runs on the main looper and carries only the auto-hide callbacks, which is why clearing all
     * of its messages cancels the pending hide.
     */
    private Handler handler;
    private boolean isOwnerActivityActive;
    private boolean isNotificationShowingEnabled = true;
    private InAppNotification displayedNotification;
    private View displayedNotificationView;
    /**
     * Measured height of the current view; it sets the distance of both the slide-down and the
     * slide-up, so the view moves exactly its own height.
     */
    private  int notificationHeight;

    private  Collection<NotificationStateListener> stateListeners;
    private AnimatorSet mAnimSlideDown,mAnimSlideUp;
    /**
     * Guards against hiding twice: the timer, a tap, a fling and a new notification can all try to
     * hide the same view.
     */
    private boolean mIsVisible = false;

    public InAppNotificationManager(@NonNull Activity ownerActivity) {
        this.ownerActivity = ownerActivity;
        this.handler = new Handler(Looper.getMainLooper());
        this.stateListeners = new HashSet<>();
    }

    public void onCurrentFragmentChanged(NavigableFragment fragment) {
        // A ContentFragment always allows notifications; any other fragment allows them unless its
        // type is BETSLIP, FREEBET_OVERVIEW or LOGIN.
        setNotificationShowingEnabled(fragment instanceof ContentFragment
                || fragment.getType() != CarouselType.BETSLIP
                && fragment.getType() != CarouselType.FREEBET_OVERVIEW
                && fragment.getType() != CarouselType.LOGIN);
    }

    public void setNotificationShowingEnabled(boolean isNotificationShowingEnabled) {
        this.isNotificationShowingEnabled = isNotificationShowingEnabled;
    }

    public void onActivityResume() {
        isOwnerActivityActive = true;
    }

    public void onActivityPause() {
        isOwnerActivityActive = false;
    }

    private boolean isPossibleToDisplayNotificationNow() {
        return isOwnerActivityActive && isNotificationShowingEnabled;
    }

    public boolean showNotification(@NonNull final InAppNotification notification) {
        final boolean possibleToDisplayNotificationNow = isPossibleToDisplayNotificationNow();
        if (possibleToDisplayNotificationNow) {

            // The previous view is hidden before mAnimSlideUp is replaced, so the slide-up started
            // there still targets the old view. Its pending auto-hide is then cancelled.
            if(displayedNotification != null && displayedNotificationView != null){
                hideInAppNotification(displayedNotification, displayedNotificationView,true);
                handler.removeCallbacksAndMessages(null);
            }

            final View notificationView = notification.getNotificationView(ownerActivity);

            // Measured at the exact decor width with an unbounded height, so the height is known
            // before the view is attached; a 120 px view slides from -120 to 0.
            notificationView.measure(View.MeasureSpec.makeMeasureSpec(ownerActivity.getWindow().getDecorView().getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            notificationHeight = notificationView.getMeasuredHeight();
            showInAppNotification(notification, notificationView);

            Uri notificationSoundUri = notification.getSoundUri();
            if (notificationSoundUri != null) {
                SystemHelper.playNotificationRingtoneUri(ownerActivity, notificationSoundUri);
            }

            // The slide-up is built after showing, but hideInAppNotification only starts it, so it
            // must exist before the auto-hide or any gesture can fire.
            mAnimSlideUp = new AnimatorSet();

            ObjectAnimator slideUpAnim = ObjectAnimator.ofFloat(notificationView, "translationY", 0, -notificationHeight);
            ObjectAnimator fadeOutAnim = ObjectAnimator.ofFloat(notificationView, "alpha", 1, 0);

            fadeOutAnim.setInterpolator(new AccelerateDecelerateInterpolator());

            mAnimSlideUp.playTogether(slideUpAnim, fadeOutAnim);
            mAnimSlideUp.setDuration(250);

            // The automatic hide is cancelled when a tap, a fling or a newer notification hides
            // this one first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideInAppNotification(notification, notificationView,false);
                }
            }, notification.getShowTime());

            final GestureDetector mDetector = new GestureDetector(ownerActivity, new GestureDetector.OnGestureListener() {
                @Override
                public boolean onDown(MotionEvent motionEvent) {
                    return false;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent motionEvent) {

                    // Order on tap: log the open, run the notification's action, animate the view
                    // out, then cancel the timed hide.
                    logKibanaNotificationDetails();
                    notification.onContentAction(notificationView.getContext());
                    hideInAppNotification(notification, notificationView,false);
                    handler.removeCallbacksAndMessages(null);
                    return true;
                }

                @Override
                public void onShowPress(MotionEvent motionEvent) {

                }

                @Override
                public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent motionEvent) {
                }

                @Override
                public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                    hideInAppNotification(notification, notificationView,false);
                    handler.removeCallbacksAndMessages(null);
                    return true;
                }
            });

            notificationView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    mDetector.onTouchEvent(motionEvent);
                    // Every touch is consumed so that taps and flings on the notification never
                    // reach the views underneath.
                    return true;
                }
            });
        }
        return possibleToDisplayNotificationNow;
    }

    public void addStateListener(@NonNull NotificationStateListener listener){
        stateListeners.add(listener);
    }

    public void removeStateListener(@NonNull NotificationStateListener listener){
        stateListeners.remove(listener);
    }

    private void showInAppNotification(InAppNotification notification, View notificationView) {

        // Listeners are told before the view is attached and animated.
        for (NotificationStateListener listener : stateListeners) {
            listener.onShowNotification();
        }

        displayedNotification = notification;
        displayedNotificationView = notificationView;
        FrameLayout.LayoutParams addViewLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START);
        // Attached to the activity's content on top of the existing views, aligned to the top edge
        // at full width.
        ownerActivity.addContentView(notificationView, addViewLayoutParams);

        mAnimSlideDown = new AnimatorSet();

        ObjectAnimator slideDownAnim = ObjectAnimator.ofFloat(notificationView, "translationY", -notificationHeight, 0);
        ObjectAnimator fadeInAnim = ObjectAnimator.ofFloat(notificationView, "alpha", 0, 1);
        slideDownAnim.setInterpolator(new AccelerateDecelerateInterpolator());

        mAnimSlideDown.playTogether(slideDownAnim, fadeInAnim);
        mAnimSlideDown.setDuration(250);
        mAnimSlideDown.start();

        mIsVisible = true;

        // Records in the Kibana event log that a notification was shown in-app.
        KibanaAppNotification.getInstance().setInAPP("true");
        KibanaEventTracker.getInstance().logPushNotificationMessage();
    }

    private void logKibanaNotificationDetails() {
        try {

            KibanaAppNotification kibanaAppNotification = KibanaAppNotification.getInstance();
            // Records a tap as an opened in-app notification. Failures are only printed, so
            // logging never stops the tap's action.
            kibanaAppNotification.setOpen("true");
            kibanaAppNotification.setInAPP("true");
            KibanaEventTracker.getInstance().logPushNotificationMessage();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideInAppNotification(final InAppNotification notification, final View notificationView, boolean immediate) {

        // The displayed references are cleared even when the view is no longer visible, so a later
        // showNotification does not try to hide it again.
        displayedNotification = null;
        displayedNotificationView = null;

        if (!mIsVisible) {
            return;
        }

        mAnimSlideUp.start();
        mIsVisible = false;

        // Removal is posted to run once the slide-up has finished. Listeners hear of it only if the
        // view was still attached.
        notificationView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(notificationView.getParent() != null) {
                    ((ViewGroup) notificationView.getParent()).removeView(notificationView);
                    for(NotificationStateListener listener:stateListeners){
                        listener.onHideNotification();
                    }
                }
            }
        }, mAnimSlideUp.getDuration());

        // The view with the notification's content id is disabled while it animates out.
        View content = notificationView.findViewById(notification.getContentLayoutId());
        content.setEnabled(false);
    }
}
