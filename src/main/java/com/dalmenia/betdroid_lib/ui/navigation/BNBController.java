/*
 * Drives the home activity's bottom navigation. It fills the bar's tabs from the carousel
 * provider's bottom items, sends tab taps to the home fragment manager, and switches the layout
 * between hidden, full bar and badge-only modes. Mode changes come from list scrolling, from
 * attached fragments and from page open or close calls, and each real change notifies the
 * registered state listeners. Betslip-count broadcasts and casino callbacks are registered in
 * onResume and unregistered in onPause. When a bet is added, animateBetAdding flies a small view
 * from the tap point to the badge along a curve and then raises the badge count.
 */
package com.dalmenia.betdroid_lib.ui.navigation;

import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.carousel.CarouselProvider;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.carousel.item.CarouselItem;
import com.dalmenia.betdroid_lib.carousel.item.CasinoItem;
import com.dalmenia.betdroid_lib.carousel.item.TopSportCarouselItem;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.portal.Casino;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.animation.AnimationListenerAdapter;
import com.dalmenia.betdroid_lib.ui.animation.BezierCurveAnimation;
import com.dalmenia.betdroid_lib.ui.animation.BwinAnimationUtils;
import com.dalmenia.betdroid_lib.ui.animation.FlyAnimationInfo;
import com.dalmenia.betdroid_lib.ui.fragment.NavigableFragment;
import com.dalmenia.betdroid_lib.ui.view.BottomNavigationLayout;
import com.dalmenia.betdroid_lib.util.Broadcast;
import com.dalmenia.betdroid_lib.util.FontIconSelector;
import com.dalmenia.betdroid_lib.util.GeometryUtils;
import com.dalmenia.betdroid_lib.util.LockedClickListener;
import com.dalmenia.betdroid_lib.util.UiHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.parceler.Parcels;

public class BNBController extends Broadcast.Receiver implements ListViewCallbackDispatcher.ScrollDirectionListener,
        AbsListView.OnScrollListener, Casino.StateListener, CarouselProvider.OnChangeListener {

    /**
     * Each constant's turnFrom gets the previous mode and calls the layout operation for that
     * transition. OFF hides the layout from any mode. BAR and BADGE show the whole layout when
     * coming from OFF and otherwise swap between bar and badge, and they do nothing when the
     * previous mode is their own.
     */
    public enum Mode {
        OFF {
            @Override
            void turnFrom(Mode mode, BottomNavigationLayout layout) {
                layout.hide();
            }
        },
        BAR {
            @Override
            void turnFrom(Mode mode, BottomNavigationLayout layout) {
                switch (mode) {
                    case OFF:
                        layout.show();
                        break;
                    case BADGE:
                        layout.showBar();
                        break;
                }
            }
        },
        BADGE {
            @Override
            void turnFrom(Mode mode, BottomNavigationLayout layout) {
                switch (mode) {
                    case OFF:
                        layout.show();
                        break;
                    case BAR:
                        layout.showBadge();
                        break;
                }
            }
        };

        abstract void turnFrom(Mode mode, BottomNavigationLayout layout);
    }

    public interface Listener {
        void onStateChanged();
    }

    protected final HomeActivity mHomeActivity;
    protected final BottomNavigationLayout mLayout;
    /**
     * Current bottom items, where index i is shown in the bar layout's child i; clicks and
     * selection look items up here.
     */
    protected final List<CarouselItem> mItems = new ArrayList<>(5);

    private static final int INDEX_NONE = -1;

    /**
     * Ten dp converted to pixels once, when the class is loaded, so the application instance must
     * already exist at that point.
     */
    private static final int MIN_BOTTOM_DISTANCE =
            UiHelper.getPixelForDp(BetdroidApplication.instance(), 10);

    /**
     * Carousel types whose application fragment hides the bottom navigation completely when
     * attached.
     */
    private static final Set<CarouselType> BLACK_SET;

    static {
        final Set<CarouselType> s = new HashSet<>(10);
        s.add(CarouselType.MY_BETS);
        s.add(CarouselType.MY_ALERTS);
        s.add(CarouselType.ACCOUNT_INFO);
        s.add(CarouselType.BETSLIP);
        s.add(CarouselType.BETTING_SETTINGS);
        s.add(CarouselType.EVENT_LIVE_ALERTS);
        s.add(CarouselType.LEAGUE_LIVE_ALERTS);
        s.add(CarouselType.FREEBET_OVERVIEW);
        s.add(CarouselType.LOGIN);
        s.add(CarouselType.TUTORIAL);
        BLACK_SET = Collections.unmodifiableSet(s);
    }

    /**
     * Screen density in pixels per dp; the fly animation divides by it to turn pixel distances
     * into durations.
     */
    private final float mDipLength;
    private final Point mScreenSize;
    /**
     * Side of the flying view: 32 dp in pixels, for example 64 pixels at density 2.
     */
    private final int mFlyViewSide;

    /**
     * Starts hidden, so the first turnTo(BAR) calls layout.show() rather than showBar().
     */
    private Mode mMode = Mode.OFF;

    private List<BNBController.Listener> mStateListeners = new ArrayList<>();

    public BNBController(@NonNull HomeActivity activity) {
        // Only betslip count changes are subscribed to; the receiver is actually registered in
        // onResume.
        super(new Broadcast.Event[]{Broadcast.Event.BETSLIP_COUNT_CHANGED});
        mDipLength = activity.getResources().getDisplayMetrics().density;
        mScreenSize = UiHelper.getScreenSize(activity);
        mFlyViewSide = (int) (32 * mDipLength);

        mHomeActivity = activity;
        mLayout = mHomeActivity.getBottomNavLayout();
        final LockedClickListener listener = new LockedClickListener() {
            @Override
            public void onClickAction(View v) {
                if (v == mLayout.getBadge()) {
                    // badge taps currently trigger no mode change
                    switch (mMode) {
                        default:
                            break;
                    }
                } else {
                    // Each tab's tag holds the CarouselItem set in updateItems. LIVE first
                    // notifies the RTC object when one exists, and CASINO first stores the item's
                    // category. After that, every tab tap requests the entity and is tracked with
                    // the item's position in mItems.
                    CarouselItem item = ((CarouselItem) v.getTag());
                    switch (item.getType()) {
                        case LIVE:
                            if (mHomeActivity.getBetdroidApplication()
                                    .getRTC() != null) {
                                mHomeActivity.getBetdroidApplication()
                                        .getRTC().onLiveRequested();
                            }
                            break;
                        case CASINO:
                            if(item instanceof CasinoItem) {
                                mHomeActivity.getBetdroidApplication().getCasinoController()
                                        .setCurrentCategoryID(((CasinoItem) item).mValue);
                            }
                            break;
                        default:
                            break;
                    }
                    mHomeActivity.getHomeFManager().onRequestEntity(item);
                    Tracker.handleBottomBarTap(item, mItems.indexOf(item));
                }
            }
        };

        // The badge and the first five bar children all share one listener, so the bar layout
        // needs at least five children.
        InstrumentationCallbacks.setOnClickListenerCalled(mLayout.getBadge(), listener);
        for (int i = 0; i < 5; i++) {
            InstrumentationCallbacks.setOnClickListenerCalled(mLayout.getBarLayout().getChildAt(i), listener);
        }

        // Fills the tabs right away, so the bar is populated before any provider callback arrives.
        updateItems(CarouselProvider.instance().getBottomNavigationItems());

    }

    /**
     * Skips the work when the new list holds equal items in the same order. Otherwise it replaces
     * mItems, re-tags and redraws each tab, and moves the selection with the selected type to its
     * new position.
     */
    private void updateItems(List<CarouselItem> newItems) {

        if (Arrays.equals(newItems.toArray(), mItems.toArray())) {
            return;
        }

        mItems.clear();
        mItems.addAll(newItems);

        int selectedIndex = INDEX_NONE;
        // The tab still carries its old tag here, but indexOf searches the new list. Example: LIVE
        // selected at index 2 and moved to index 0 makes selectedIndex 0. With no selection,
        // getChildAt returns null and selectedIndex stays INDEX_NONE.
        View selectedTab = mLayout.getBarLayout().getChildAt(mLayout.getSelectedIndex());
        if (selectedTab != null) {
            selectedIndex = indexOf(((CarouselItem) selectedTab.getTag()).getType());
        }

        for (int i = 0; i < mItems.size(); i++) {
            CarouselItem item = mItems.get(i);
            // Assumes the new list has no more items than the bar has children.
            ViewGroup itemLayout = (ViewGroup) (mLayout.getBarLayout().getChildAt(i));
            itemLayout.setTag(item);
            ContentDescription contentDescription = item.getContentDescription();
            String name = contentDescription.getItemName();
            // Only EMPTY items hide their name.
            boolean nameNotEmpty = !(item.getType() == CarouselType.EMPTY);
            Typeface font = FontIconSelector.getUsedTypeface(mLayout.getContext());
            String fontIcon;
            switch (item.getType()) {
                case LIVE:
                    // A selected LIVE or LOBBY tab uses the brand's selected icon; unselected ones
                    // use the item's own icon.
                    fontIcon = (i == selectedIndex) ?
                            BetdroidApplication.instance().getBrandConfig().getLiveIconSelected() :
                            contentDescription.getItemFontIcon();
                    break;
                case LOBBY:
                    fontIcon = (i == selectedIndex) ?
                            BetdroidApplication.instance().getBrandConfig().getHomeIconSelected() :
                            contentDescription.getItemFontIcon();
                    break;
                case CASINO:
                case LIVE_CASINO:
                case CUSTOM_CASINO_GAME:
                    // Casino-type tabs replace the default icon typeface with the casino one.
                    font = BetdroidApplication.instance().getFontIcons().CASINO_TYPEFACE;
                    fontIcon = contentDescription.getItemFontIcon();
                    break;
                default:
                    fontIcon = contentDescription.getItemFontIcon();
                    break;
            }
            mLayout.setItemState(itemLayout, font, fontIcon, name, nameNotEmpty);
        }

        if (selectedIndex != mLayout.getSelectedIndex()) {
            mLayout.setSelectedAt(selectedIndex);
        }

        CarouselItem currentCarouselItem = CarouselProvider.instance().getActiveCarouselItem();
        // When no application fragment is on top, the selection is synced to the active carousel
        // item, which can also switch the bar on.
        if (currentCarouselItem != null && mHomeActivity.getCurrentApplicationFragment() == null) {
            onCurrentCarouselItemChanged(currentCarouselItem);
        }
    }

    private int indexOfCasinoCategory(@NonNull String category) {
        for (int i = 0; i < mItems.size(); i++) {
            CarouselItem item = mItems.get(i);
            if (item.getType() == CarouselType.CASINO) {
                String itemCategory = ((CasinoItem) item).mValue;
                if (!TextUtils.isEmpty(itemCategory) && (itemCategory.equalsIgnoreCase(category))) {
                    return i;
                }
            }
        }
        return INDEX_NONE;
    }

    /**
     * Entries of type CASINO never match, so a CASINO lookup always yields INDEX_NONE and no
     * casino tab is selected by type.
     */
    private int indexOf(CarouselType carouselType) {
        int index = INDEX_NONE;

        // find the first non-casino item of the given type
        for (int i = 0; i < mItems.size(); i++) {
            CarouselItem item = mItems.get(i);
            if (item.getType() != CarouselType.CASINO && item.getType() == carouselType) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Does nothing when the mode is unchanged, so listeners hear only real transitions; mMode is
     * updated only after the layout has switched.
     */
    private void turnTo(@NonNull Mode newMode) {
        if (mMode == newMode)
            return;

        // change state
        newMode.turnFrom(mMode, mLayout);
        mMode = newMode;

        // notify listeners
        for (Listener listener : mStateListeners)
            listener.onStateChanged();
    }

    @CallSuper
    public void onResume() {
        // Casino listening is registered only when the application has a casino controller,
        // matching the check in onPause.
        Broadcast.registerReceiver(mHomeActivity, this);
        if ((BetdroidApplication.instance().getCasinoController() != null))
            BetdroidApplication.instance().getCasinoController().registerListener(this);

        // delete old animation views
        for (int i = mHomeActivity.getRootViewGroup().getChildCount() - 1; i >= 0; i--) {
            View animationView = mHomeActivity.getRootViewGroup().findViewWithTag(this);
            if (animationView != null)
                mHomeActivity.getRootViewGroup().removeView(animationView);
        }
    }

    @CallSuper
    public void onPause() {
        mLayout.removeCallbacks(null);

        Broadcast.unregisterReceiver(mHomeActivity, this);
        if (BetdroidApplication.instance().getCasinoController() != null)
            BetdroidApplication.instance().getCasinoController().unregisterListener(this);
    }

    /**
     * Scrolling up expands the badge back to the full bar; BAR and OFF stay as they are.
     */
    @Override
    public void onScrollUp() {
        switch (mMode) {
            case BADGE:
                turnTo(Mode.BAR);
                break;
        }
    }

    /**
     * Scrolling down collapses the full bar to the badge; OFF stays hidden.
     */
    @Override
    public void onScrollDown() {
        switch (mMode) {
            case BAR:
                turnTo(Mode.BADGE);
                break;
        }
    }

    /**
     * In badge mode, reaching the end of the list brings the bar back. Example at density 1: last
     * item bottom 1205, list height 1200, distance 5 ≤ 10, so it turns to BAR.
     */
    @Override
    public void onScroll(AbsListView listView, int first, int visible, int total) {
        switch (mMode) {
            case BADGE:
                if (total > 0 && (first + visible == total)) {
                    int lastItemBottom = listView.getChildAt(listView.getChildCount() - 1).getBottom();
                    int bottomDistance = lastItemBottom - listView.getHeight();
                    if (bottomDistance <= MIN_BOTTOM_DISTANCE)
                        turnTo(Mode.BAR);
                }
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    /**
     * Enabling or disabling casino can change the bottom items, so the list is reread from the
     * provider; updateItems ignores an unchanged list.
     */
    @Override
    public void onEnabled() {
        updateItems(CarouselProvider.instance().getBottomNavigationItems());
    }

    @Override
    public void onDisabled() {
        updateItems(CarouselProvider.instance().getBottomNavigationItems());
    }

    @Override
    public void onItemsChanged(List<CarouselItem> carouselItems) {

    }

    @Override
    public void onBottomItemsChanged(List<CarouselItem> carouselItems) {
        updateItems(carouselItems);
    }

    /**
     * TOP_SPORT tabs are matched by sport id as well, since several of them can be in the bar.
     * Other types use indexOf. The selection becomes INDEX_NONE when the item has no tab.
     */
    @Override
    public void onCurrentCarouselItemChanged(@NonNull CarouselItem item) {
        CarouselType carouselType = item.getType();
        int index;
        switch (carouselType) {
            case TOP_SPORT:
                index = INDEX_NONE;
                for (int i = 0; i < mItems.size(); i++) {
                    CarouselItem bottomItem = mItems.get(i);
                    if (bottomItem.getType() == carouselType && ((TopSportCarouselItem) bottomItem).getSportId() ==
                            ((TopSportCarouselItem) item).getSportId()) {
                        index = i;
                        break;
                    }
                }
                break;
            default:
                index = indexOf(carouselType);
        }
        mLayout.setSelectedAt(index);
        if (mHomeActivity.getCurrentApplicationFragment() == null)
            turnTo(Mode.BAR);
    }

    /**
     * A content fragment brings the bar back only when no application fragment is showing.
     */
    public void onAttachContentFragment(NavigableFragment f) {
        if (mHomeActivity.getCurrentApplicationFragment() == null)
            turnTo(Mode.BAR);
    }

    /**
     * Selects the fragment's tab, or none when it has no tab. EVENT leaves the mode as it is,
     * black-listed types hide the navigation, and every other type shows the full bar.
     */
    public void onAttachApplicationFragment(NavigableFragment f) {
        CarouselType type = f.getType();
        mLayout.setSelectedAt(indexOf(type));
        switch (type) {
            case EVENT:
                break;
            default:
                if (BLACK_SET.contains(type))
                    turnTo(Mode.OFF);
                else
                    turnTo(Mode.BAR);
                break;
        }
    }

    /**
     * An open page hides the navigation and a closed one shows the full bar.
     */
    public void onFragmentPageChanged(boolean open) {
        if (open)
            turnTo(Mode.OFF);
        else
            turnTo(Mode.BAR);
    }

    @Override
    public void onCasinoLogout() {

    }

    @Override
    public void onActionDataReceive(@NonNull Broadcast.Event event, @Nullable Parcelable parcelable) {
        // The payload is a Parcels-wrapped FlyAnimationInfo; a broadcast without one is ignored.
        if (parcelable == null)
            return;

        FlyAnimationInfo p = Parcels.unwrap(parcelable);
        if (p == null)
            return;

        // When either coordinate is not positive, animateBetAdding would skip this change, so the
        // count moves here by the difference. Example: from 2 to 5 adds 3.
        if (p.mClickPointX <= 0 || p.mClickPointY <= 0)
            changeBadgesCount(p.mToCount - p.mFromCount);
    }

    /**
     * Runs only for a click point with both coordinates positive, and starts 575 ms later on the
     * layout's handler. It is skipped if the activity is no longer active by then.
     */
    public void animateBetAdding(@NonNull final FlyAnimationInfo p) {
        if (p.mClickPointX <= 0 || p.mClickPointY <= 0)
            return;

        mLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mHomeActivity.isActive())
                    return;

                Point clickPoint = new Point(p.mClickPointX, p.mClickPointY);
                // The start point is moved 40 pixels up from the click.
                clickPoint.y -= 40;

                final View animationView = new View(mHomeActivity);
                // This tag lets onResume find and remove views left over from an interrupted
                // animation.
                animationView.setTag(BNBController.this);
                animationView.setBackgroundResource(R.drawable.ic_checkbox_checked);
                animationView.setLayoutParams(new ViewGroup.LayoutParams(mFlyViewSide, mFlyViewSide));

                mHomeActivity.getRootViewGroup().addView(animationView);
                Animation flyAnimation = makeFlyAnimation(clickPoint, mLayout.getBadge().getCenter());
                flyAnimation.setAnimationListener(new AnimationListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The count rises only if the view is still attached to the root, so a
                        // view already removed by onResume adds nothing. Removal is posted rather
                        // than done inside the animation's own end callback.
                        if (animationView.getParent() == mHomeActivity.getRootViewGroup()) {
                            changeBadgesCount(1);

                            animationView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mHomeActivity.getRootViewGroup().removeView(animationView);
                                }
                            });
                        }
                    }
                });
                animationView.startAnimation(flyAnimation);
            }
        }, 575L);
    }

    public boolean addStateListener(@NonNull Listener listener) {
        return mStateListeners.add(listener);
    }

    public boolean removeStateListener(@Nullable Listener l) {
        return mStateListeners.remove(l);
    }

    public Mode mode() {
        return mMode;
    }

    private void changeBadgesCount(int delta) {
        // The second argument tells the badge whether the layout is currently visible.
        mLayout.getBadge().increaseCount(delta, mLayout.getVisibility() == View.VISIBLE);
    }

    private Animation makeFlyAnimation(Point start, Point end) {
        // Distance is computed from halved integer coordinates, and duration is 3 ms per dp of it.
        // Example: start (100,1000), end (500,700) gives halves differing by 200 and 150, distance
        // 250, and at density 2.5 a duration of 300 ms.
        int distance = (int) Math.sqrt(Math.pow(end.x / 2 - start.x / 2, 2) + Math.pow(end.y / 2 - start.y / 2, 2));
        int duration = (int) (3 * distance / mDipLength);

        // With false, each child keeps its own interpolator: alpha and scale accelerate while the
        // path is linear.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(alphaAnimationComponent(duration));
        animationSet.addAnimation(scaleAnimationComponent(duration));
        animationSet.addAnimation(translateAnimationComponent(start, end, duration));
        return animationSet;
    }

    private BezierCurveAnimation translateAnimationComponent(Point start, Point end, int duration) {
        // The curve's control point comes from the start-to-end midpoint and an angle of 0.3π
        // passed to GeometryUtils.rotatePoint. The angle's sign is -1 when the start lies in the
        // left half of the screen and +1 otherwise.
        double direction = start.x < mScreenSize.x / 2 ? -1 : +1;
        final Point center = new Point((int) (start.x + (end.x - start.x) * 0.5), (int) (start.y + (end.y - start.y) * 0.5));
        GeometryUtils.rotatePoint(center, end, direction * 0.3 * Math.PI);
        BezierCurveAnimation translateAnimation = new BezierCurveAnimation(start, center, end);
        translateAnimation.setDuration(duration);
        translateAnimation.setInterpolator(new LinearInterpolator());

        return translateAnimation;
    }

    private ScaleAnimation scaleAnimationComponent(int duration) {
        // Shrinks the view to 10% of its size around its own center over the whole flight.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.1f, 1, 0.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(BwinAnimationUtils.ACCELERATE_INTERPOLATOR);
        scaleAnimation.setDuration(duration);
        return scaleAnimation;
    }

    private AlphaAnimation alphaAnimationComponent(int duration) {
        // Fades to a quarter of full opacity by the end of the flight, not fully out.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.25f);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setInterpolator(BwinAnimationUtils.ACCELERATE_INTERPOLATOR);
        return alphaAnimation;
    }

}
