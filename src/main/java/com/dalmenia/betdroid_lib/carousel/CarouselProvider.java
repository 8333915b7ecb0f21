package com.dalmenia.betdroid_lib.carousel;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.BrandConfig;
import com.dalmenia.betdroid_lib.carousel.item.CarouselItem;
import com.dalmenia.betdroid_lib.carousel.item.TopSportCarouselItem;
import com.dalmenia.betdroid_lib.carousel.item.TournamentCarouselItem;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.pos.SiteCoreData;
import com.dalmenia.betdroid_lib.pos.tournament.TournamentData;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the entries of the home carousel and of the bottom navigation bar and the active entry,
 * and tells the registered listeners when they change. Used on the main thread.
 * <ul>
 * <li>Carousel: lobby, live, then one entry per special tournament. The user may reorder it
 * (edit mode); a rebuild keeps that order and appends new entries.</li>
 * <li>Bottom bar: live, bet slip, then the site core's bottom bar entries, cut to
 * {@link #BOTTOM_ITEMS_COUNT} and padded with EMPTY entries. (A bottom bar tap goes to
 * HomeFragmentManager.onRequestEntity, which takes a lobby entry for a casino entry, so the lobby
 * is reached through the carousel and the home button instead.)</li>
 * </ul>
 */
public class CarouselProvider {

    public interface OnChangeListener {
        void onItemsChanged(List<CarouselItem> carouselItems);

        void onBottomItemsChanged(List<CarouselItem> carouselItems);

        void onCurrentCarouselItemChanged(@NonNull CarouselItem item);
    }

    /**
     * Number of tabs of the bottom bar.
     */
    private static final int BOTTOM_ITEMS_COUNT = 5;

    private static CarouselProvider sInstance;

    private final List<OnChangeListener> mListeners = new ArrayList<OnChangeListener>();
    private final List<CarouselItem> mTournamentItems = new ArrayList<CarouselItem>();
    private List<CarouselItem> mItems = new ArrayList<CarouselItem>();
    private List<CarouselItem> mBottomItems = new ArrayList<CarouselItem>();
    private CarouselItem mActiveItem;

    public static synchronized CarouselProvider instance() {
        if (sInstance == null) {
            sInstance = new CarouselProvider();
            sInstance.mItems = sInstance.buildItems();
            sInstance.mBottomItems = sInstance.buildBottomItems();
        }
        return sInstance;
    }

    public void registerOnChangeListener(OnChangeListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterOnChangeListener(OnChangeListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Replaces the tournament entries and rebuilds both lists.
     */
    public void updateTournaments(List<TournamentData> tournaments) {
        mTournamentItems.clear();
        BrandConfig brandConfig = BetdroidApplication.instance().getBrandConfig();
        for (TournamentData tournament : tournaments) {
            mTournamentItems.add(new TournamentCarouselItem(tournament, brandConfig.getHomeIcon()));
        }
        updateCarouselAndBottomItems();
    }

    /**
     * Rebuilds both lists from the current data; listeners hear only about a list that changed.
     */
    public void updateCarouselAndBottomItems() {
        List<CarouselItem> items = buildItems();
        if (!items.equals(mItems)) {
            mItems = items;
            for (OnChangeListener listener : new ArrayList<OnChangeListener>(mListeners)) {
                listener.onItemsChanged(getItems());
            }
        }

        List<CarouselItem> bottomItems = buildBottomItems();
        if (!bottomItems.equals(mBottomItems)) {
            mBottomItems = bottomItems;
            for (OnChangeListener listener : new ArrayList<OnChangeListener>(mListeners)) {
                listener.onBottomItemsChanged(getBottomNavigationItems());
            }
        }
    }

    /**
     * A copy of the carousel entries.
     */
    public List<CarouselItem> getItems() {
        return new ArrayList<CarouselItem>(mItems);
    }

    /**
     * A copy of the bottom bar entries; always {@link #BOTTOM_ITEMS_COUNT} of them.
     */
    public List<CarouselItem> getBottomNavigationItems() {
        return new ArrayList<CarouselItem>(mBottomItems);
    }

    /**
     * Moves a carousel entry (edit mode) and tells the listeners.
     */
    public void moveItem(int from, int to) {
        if (from == to || from < 0 || to < 0 || from >= mItems.size() || to >= mItems.size()) {
            return;
        }
        mItems.add(to, mItems.remove(from));
        for (OnChangeListener listener : new ArrayList<OnChangeListener>(mListeners)) {
            listener.onItemsChanged(getItems());
        }
    }

    public CarouselItem getActiveCarouselItem() {
        return mActiveItem;
    }

    /**
     * Listeners hear about a new non-null active entry that differs from the current one.
     */
    public void setActiveCarouselItem(CarouselItem item) {
        if (item == null || item.equals(mActiveItem)) {
            mActiveItem = item;
            return;
        }
        mActiveItem = item;
        for (OnChangeListener listener : new ArrayList<OnChangeListener>(mListeners)) {
            listener.onCurrentCarouselItemChanged(item);
        }
    }

    /**
     * The page of the first entry of that type, or a new description for the type when no entry
     * has it.
     */
    public ContentDescription getContentDescription(CarouselType type) {
        CarouselItem item = getItemByType(type);
        return (item != null) ? item.getContentDescription() : new CarouselItem(type, name(), null).getContentDescription();
    }

    /**
     * The first carousel entry of that type, else the first bottom bar entry of it, else null.
     */
    public CarouselItem getItemByType(CarouselType type) {
        for (CarouselItem item : mItems) {
            if (item.getType() == type) {
                return item;
            }
        }
        for (CarouselItem item : mBottomItems) {
            if (item.getType() == type) {
                return item;
            }
        }
        return null;
    }

    public boolean hasTopSport(long sportId) {
        return getTopSportItem(sportId) != null;
    }

    public CarouselItem getTopSportItem(Long sportId) {
        if (sportId == null) {
            return null;
        }
        for (CarouselItem item : mItems) {
            if (item instanceof TopSportCarouselItem && ((TopSportCarouselItem) item).getSportId() == sportId) {
                return item;
            }
        }
        return null;
    }

    public boolean hasTournament(String tournamentKey) {
        return getTournamentItem(tournamentKey) != null;
    }

    public CarouselItem getTournamentItem(String tournamentKey) {
        if (tournamentKey == null) {
            return null;
        }
        for (CarouselItem item : mItems) {
            if (item instanceof TournamentCarouselItem
                    && tournamentKey.equals(((TournamentCarouselItem) item).getTournamentKey())) {
                return item;
            }
        }
        return null;
    }

    private List<CarouselItem> buildItems() {
        BrandConfig brandConfig = BetdroidApplication.instance().getBrandConfig();
        List<CarouselItem> wanted = new ArrayList<CarouselItem>();
        wanted.add(new CarouselItem(CarouselType.LOBBY, name(), brandConfig.getHomeIcon()));
        wanted.add(new CarouselItem(CarouselType.LIVE, name(), brandConfig.getLiveIcon()));
        wanted.addAll(mTournamentItems);

        // Keep the user's order of the entries that stay, then append the new ones.
        List<CarouselItem> items = new ArrayList<CarouselItem>();
        for (CarouselItem item : mItems) {
            if (wanted.contains(item)) {
                items.add(item);
            }
        }
        for (CarouselItem item : wanted) {
            if (!items.contains(item)) {
                items.add(item);
            }
        }
        return items;
    }

    private List<CarouselItem> buildBottomItems() {
        BrandConfig brandConfig = BetdroidApplication.instance().getBrandConfig();
        List<CarouselItem> items = new ArrayList<CarouselItem>();
        items.add(new CarouselItem(CarouselType.LIVE, name(), brandConfig.getLiveIcon()));
        items.add(new CarouselItem(CarouselType.BETSLIP, name(), null));

        SiteCoreData siteCoreData = BetdroidApplication.instance().getSiteCoreData();
        if (siteCoreData != null && siteCoreData.getBottomNavigationItems() != null) {
            for (CarouselItem item : siteCoreData.getBottomNavigationItems()) {
                if (items.size() == BOTTOM_ITEMS_COUNT) {
                    break;
                }
                items.add(item);
            }
        }
        while (items.size() < BOTTOM_ITEMS_COUNT) {
            items.add(new CarouselItem(CarouselType.EMPTY, "", null));
        }
        return items;
    }

    /**
     * Label of the fixed entries; their texts are not part of the app's resources.
     */
    private static String name() {
        return BetdroidApplication.instance().getString(R.string.string_empty);
    }
}
