/*
 * Mirrors the shared CarouselProvider's carousel list into tappable text views and keeps the view,
 * the provider and the edit mode listeners in step. Data goes round in a loop: showItems renders
 * the provider's list, a finished drag in the layout goes back to the provider through
 * onItemMoved, and the provider's change callback renders the reordered list again. The mEditMode
 * flag is shared by the enable and disable pair, which switches the layout's dragging, and by
 * every item click handler, which ignores taps while the flag is set. Each onResume needs a
 * matching onPause, because the provider keeps a registered listener until it is removed.
 */
package com.dalmenia.betdroid_lib.carousel;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.carousel.item.CarouselItem;
import com.dalmenia.betdroid_lib.carousel.view.DragDropLayout;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.navigation.ENPController;

import java.util.ArrayList;
import java.util.List;

/**
 * Controls the home carousel: shows the provider's entries in the first DragDropLayout of the
 * home view (if the layout has one), opens an entry on tap (see openItem), and runs the edit
 * mode in which the entries are reordered by dragging. Clicks on the content lock overlay leave the edit mode, as do
 * pausing, opening the expanded navigation panel and the back and menu keys (through
 * disableEditMode).
 */
public class CarouselController implements View.OnClickListener, CarouselProvider.OnChangeListener,
        DragDropLayout.OnItemMovedListener, ENPController.StateChangeListener {

    /**
     * Callbacks fire only on a real change of mode, because enableEditMode and disableEditMode
     * return early when the mode is already the wanted one.
     */
    public interface Listener {
        void onEditModeEnabled();

        void onEditModeDisabled();
    }

    /**
     * Listeners are notified in the order they were added, and one added twice is notified twice.
     */
    private final List<Listener> mListeners = new ArrayList<Listener>();
    private final DragDropLayout mCarouselLayout;
    /**
     * The click handlers built in showItems read this flag, so a tap opens nothing while dragging
     * is on.
     */
    private boolean mEditMode;

    public CarouselController(ViewGroup homeView) {
        // Only descendants of homeView are searched, not homeView itself. When no layout is found,
        // or homeView is null, every view step below is skipped, but the edit mode flag and its
        // listeners still work.
        mCarouselLayout = (homeView == null) ? null : findCarouselLayout(homeView);
        if (mCarouselLayout != null) {
            mCarouselLayout.setOnItemMovedListener(this);
        }
    }

    /**
     * Depth-first in child order: each child is tested before its own subtree is searched, so the
     * first DragDropLayout met on that walk is the one returned.
     */
    private static DragDropLayout findCarouselLayout(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof DragDropLayout) {
                return (DragDropLayout) child;
            }
            if (child instanceof ViewGroup) {
                DragDropLayout found = findCarouselLayout((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void addEditModeListener(Listener listener) {
        mListeners.add(listener);
    }

    public void enableEditMode() {
        if (mEditMode) {
            return;
        }
        mEditMode = true;
        if (mCarouselLayout != null) {
            mCarouselLayout.setDragEnabled(true);
        }
        // Iterating over a copy lets a listener add listeners during its callback without a
        // ConcurrentModificationException.
        for (Listener listener : new ArrayList<Listener>(mListeners)) {
            listener.onEditModeEnabled();
        }
    }

    /**
     * @return true when the edit mode was on and is now off.
     */
    public boolean disableEditMode() {
        if (!mEditMode) {
            return false;
        }
        mEditMode = false;
        if (mCarouselLayout != null) {
            mCarouselLayout.setDragEnabled(false);
        }
        for (Listener listener : new ArrayList<Listener>(mListeners)) {
            listener.onEditModeDisabled();
        }
        return true;
    }

    public void onResume() {
        CarouselProvider provider = CarouselProvider.instance();
        // The provider ignores a repeated registration, so a second onResume does not double the
        // callbacks. The items are rendered right away because registering sends no current list.
        provider.registerOnChangeListener(this);
        showItems(provider.getItems());
    }

    public void onPause() {
        // Leaving edit mode first turns dragging off and tells the edit mode listeners before the
        // controller stops hearing from the provider.
        disableEditMode();
        CarouselProvider.instance().unregisterOnChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        disableEditMode();
    }

    @Override
    public void onENPStateChanged(boolean opened) {
        if (opened) {
            disableEditMode();
        }
    }

    @Override
    public void onItemsChanged(List<CarouselItem> carouselItems) {
        showItems(carouselItems);
    }

    @Override
    public void onBottomItemsChanged(List<CarouselItem> carouselItems) {
        // the bottom bar has its own controller
    }

    @Override
    public void onCurrentCarouselItemChanged(@NonNull CarouselItem item) {
        if (mCarouselLayout == null) {
            return;
        }
        for (int i = 0; i < mCarouselLayout.getChildCount(); i++) {
            View child = mCarouselLayout.getChildAt(i);
            // The tags are the CarouselItem objects set in showItems, so selection follows
            // CarouselItem.equals (class, type, name, icon), not identity.
            child.setSelected(item.equals(child.getTag()));
        }
    }

    @Override
    public void onItemMoved(int from, int to) {
        // The layout has already moved its views, and the provider applies the same
        // remove-then-insert to its list. For example, moving 1 to 3 in [A,B,C,D] gives [A,C,D,B].
        // Its onItemsChanged then makes showItems rebuild the row from that list.
        CarouselProvider.instance().moveItem(from, to);
    }

    /**
     * The lobby goes home; content pages (sports, today, favourites, top sports, tournaments) are
     * pushed onto the content stack; every other entry is handed to the home fragment manager.
     */
    private static void openItem(HomeActivity activity, CarouselItem item) {
        switch (item.getType()) {
            case LOBBY:
                activity.getHomeFManager().onHomeClick();
                break;
            case SPORTS:
            case TODAY:
            case FAVOURITES:
            case TOP_SPORT:
            case TOURNAMENT:
                activity.getHomeFManager().pushFragmentDescriptions(
                        new ContentDescription[]{item.getContentDescription()});
                break;
            default:
                activity.getHomeFManager().onRequestEntity(item);
                break;
        }
        // Setting the item active after navigating lets the provider notify its listeners, this
        // controller included, which then re-marks the selected view.
        CarouselProvider.instance().setActiveCarouselItem(item);
    }

    private void showItems(List<CarouselItem> items) {
        if (mCarouselLayout == null) {
            return;
        }
        // The row is rebuilt from scratch on every change, so the views always follow the given
        // list's order.
        mCarouselLayout.removeAllViews();
        Context context = mCarouselLayout.getContext();
        CarouselItem active = CarouselProvider.instance().getActiveCarouselItem();
        for (final CarouselItem item : items) {
            TextView view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setText(item.getName());
            view.setTag(item);
            view.setSelected(item.equals(active));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // openItem needs a HomeActivity to reach its fragment manager, so in any other
                    // context a tap does nothing.
                    if (!mEditMode && v.getContext() instanceof HomeActivity) {
                        openItem((HomeActivity) v.getContext(), item);
                    }
                }
            });
            mCarouselLayout.addView(view);
        }
    }
}
