package com.dalmenia.betdroid_lib.favourites;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.pos.PosManager;
import com.dalmenia.betdroid_lib.search.Participant;
import com.dalmenia.betdroid_lib.search.SearchManager;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.animation.SlideDirection;
import com.dalmenia.betdroid_lib.ui.dialog.Dialogs;
import com.dalmenia.betdroid_lib.ui.view.FavouriteIconView;
import com.dalmenia.betdroid_lib.util.BwinLanguage;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.common_lib.AsyncTaskCoroutine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * User favourites manager.
 */
public class UserFavourites {

    /**
     * Prefix of every slot key; parseFavouritesList keeps only server settings whose key starts
     * with it.
     */
    public static final String FAVOURITE = "favourite";

    /**
     * The list is always padded to this many slots, and collapseList reads exactly this many
     * indices, so the in-memory list must never hold fewer.
     */
    public static final int MAX_FAVOURITES = 15;

    private static UFArrayList mFavourites;

    /**
     * Holds a copy of the favourite whose add or remove upload is in flight. While it exists,
     * addFavourite and removeFavourite return at once. onEndRequest resets it.
     */
    private static Favourite mProceedingFavourite = new Favourite();

    private static View.OnClickListener mOnClickListener = new OnFavouritesClickListener();

    private static List<FavouritesListener> mListeners = new ArrayList<FavouritesListener>();


    static {
        mFavourites = getListFromPrefs();
    }

    /**
     * Indicates that in case of anonymous user and empty favourites list
     * update with empty favourites will be ignored.
     * @param list Favourites list to update.
     * @return true in case of ignore, otherwise false.
     */
    private static boolean isIgnoreUpdate(List<UFSportsListMember> list) {
        // For an anonymous user still on the default favourites, an all-empty list would wipe the
        // defaults, so it is skipped.
        return !Authorize.instance().isLoggedIn() && listEmpty(list) && Prefs.isDefaultFavorites();
    }

    /**
     * Check for empty (or initial) favourites list.
     * @param list Favourites list to check.
     * @return true in case of all empty favourite items, otherwise false.
     */
    private static boolean listEmpty(final List<UFSportsListMember> list) {
        for(UFSportsListMember item : list) {
            if(item.isExist()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Moves the existing items to the front as new Favourite objects, rekeys them in order and
     * pads the rest. Items at slots 0 and 3 become keys favourite01 and favourite02. Every element
     * read here must be a Favourite.
     */
    private static void collapseList() {
        final UFArrayList finalList = new UFArrayList();
        for(int i = 0; i < MAX_FAVOURITES; i++) {
            UFSportsListMember item = mFavourites.get(i);
            if(item.isExist()) {
                Favourite fillItem = new Favourite((Favourite) item);
                fillItem.setKey(createListKey(finalList.size(), 0));
                finalList.add(fillItem);
            }
        }

        // Replaces the list reference, so a list held elsewhere is no longer the live one.
        mFavourites = fillWithEmpty(finalList);
    }

    /**
     * Exclude duplicated favourites from target list.
     * @param list Target list to clear.
     */
    private static void clearDuplicatedItems(final List<UFSportsListMember> list) {
        // Keeps the first of each group of equal favourites. Each element is cast, so the list
        // must hold only Favourite items.
        final UFArrayList clearedList = new UFArrayList();
        for(UFSportsListMember item : list) {
            if (!clearedList.hasEquals((Favourite) item)) {
                clearedList.add(item);
            }
        }

        fillWithEmpty(clearedList);

        // The list is changed in place so the caller's reference sees the result.
        list.clear();
        list.addAll(clearedList);
    }

    /**
     * Read favourites from application configuration.
     * @return Default favourites.
     */
    private static UFArrayList readDefaultsFavourites() {
        final List<String> defaults = AppConfig.instance().getFeaturesConfig().getFavorites();
        final UFArrayList defaultFavourites = new UFArrayList();

        for (int i = 0; i < defaults.size(); i++) {
            Favourite fv = new Favourite();
            fv.setKey(createListKey(i, 0));
            final StringTokenizer st = new StringTokenizer(defaults.get(i) ,",");

            // Each entry must hold at least four comma-separated fields, the last three numeric.
            // Otherwise this throws, and nothing in this method catches it.
            final String type = st.nextToken();
            final int langId = Integer.parseInt(st.nextToken());
            final Long sportId = Long.valueOf(st.nextToken());
            final int leagueId = Integer.parseInt(st.nextToken());
            // The name is read from the raw string, not from the tokenizer. It is empty if that
            // extraction fails.
            final String name = extractFavouriteName(defaults.get(i));

            fv.setType(type);
            fv.setLanguageID(langId);
            fv.setSportID(sportId);
            fv.setLeagueID(leagueId);
            fv.setName(name);

            defaultFavourites.add(fv);
        }
        return fillWithEmpty(defaultFavourites);
    }

    /**
     * Supplements the list of favorite empty values.
     * @param list List of items.
     */
    private static UFArrayList fillWithEmpty(final UFArrayList list) {
        int size = list.size();
        // The bound uses the size from before the loop, because list.size() grows as items are
        // added. A list already holding MAX_FAVOURITES or more is left as is, not truncated.
        for (int i = 0; i < MAX_FAVOURITES - size; i++) {
            final Favourite fillItem = new Favourite();
            // Keys follow on from the existing items: with size 3 the first padding key is
            // favourite04.
            fillItem.setKey(createListKey(i, size));
            list.add(fillItem);
        }
        return list;
    }

    /**
     * Create favourite key by item index and offset.
     * @param position Item index.
     * @param offset Items offset.
     * @return Key string value.
     */
    private static String createListKey(int position, int offset) {
        // Position 0 with offset 0 gives "favourite01"; position 2 with offset 3 gives
        // "favourite06".
        int number = position + 1 + offset;
        return FAVOURITE + (number < 10 ? "0" : "") + String.valueOf(number);
    }

    /**
     * Extract favourite name from configuration string. Return empty string in case of problems on extraction.
     * @param string Source configuration string.
     * @return Favourite name.
     */
    private static String extractFavouriteName(String string) {
        try {
            return string.substring(StringHelper.findNthIndexOf(string, "," , 4 ) + 1);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Create favourite object by its JSON representation.
     * @param jsonObject Target JSON object.
     * @return Created favourite.
     */
    private static Favourite parseFavourite(JSONObject jsonObject) {
        try {
            final Favourite fv = new Favourite();
            fv.setKey(jsonObject.getString("key"));

            final String value = jsonObject.getString("value");
            final StringTokenizer st = new StringTokenizer(value, ",");

            // if favourites does not match format, return favourites as empty
            if (st.countTokens() < 5) {
                return fv;
            }

            final String type = st.nextToken();
            // A NumberFormatException is not caught here. In getListFromPrefs it ends in the
            // default list.
            final int langId = Integer.parseInt(st.nextToken());
            final Long sportId = Long.parseLong(st.nextToken());
            final int leagueId = Integer.parseInt(st.nextToken());
            final String name = extractFavouriteName(value);

            fv.setType(type);
            fv.setLanguageID(langId);
            fv.setSportID(sportId);
            fv.setLeagueID(leagueId);
            fv.setName(name);

            return fv;
        } catch (JSONException e) {
        }

        // Reached only when key or value is missing or not a string; callers skip null.
        return null;
    }

    /**
     * Clears favourites list.
     */
    public static void clearFavourites() {
        // The new list must be assigned before the upload task is built, because its constructor
        // takes the snapshot that gets sent.
        mFavourites = fillWithEmpty(new UFArrayList());

        updatePreferences();

        new UploadFavouritesTask().execute();

        // Clearing the default flag means later empty lists are no longer ignored by
        // isIgnoreUpdate.
        Prefs.setIsDefaultFavorites(false);
    }

    /**
     * Add favourite to user list.
     * @param name Favourite name.
     * @param sportId Sport ID.
     * @param leagueId League ID.
     * @param type Favourite type.
     * @param progress Progress bar in favourites panel for showing process.
     * @param star Favourites star to switch visibility.
     */
    public static void addFavourite(final String name, final long sportId,
                                    final int leagueId, final Favourite.Type type, final Favourite fv,
                                    final View progress, final View star) {
        // Only one add or remove request at a time; taps during an upload are dropped.
        if(mProceedingFavourite.isExist()) {
            return;
        }

        // fv is a free slot of the live list and is filled in place. This has to happen before the
        // task is created, because the task snapshots the list in its constructor.
        fv.setType(type);
        fv.setLanguageID(BwinLanguage.getBwinLanguageCode());
        fv.setSportID(sportId);
        fv.setLeagueID(leagueId);
        fv.setName(name);
        // A copy, so later edits to the slot don't change what setStarState treats as in flight.
        mProceedingFavourite = new Favourite(fv);

        Tracker.handleAddToFavourites(fv);

        Prefs.setIsDefaultFavorites(false);

        final UploadFavouritesTask task = new UploadFavouritesTask(progress, star) {
            @Override
            public void onEndRequest(Boolean aBoolean) {
                // super clears the in-flight marker before listeners run, so they may start a new
                // request.
                super.onEndRequest(aBoolean);

                for(FavouritesListener listener : mListeners) {
                    listener.onFavoriteAddingRequestFinished(fv, aBoolean);
                }
                Prefs.markUserTriedFavorites();
            }
        };

        task.execute();
    }

    /**
     * Remove favourite with specific key from user list.
     * @param fv Favourite to remove.
     * @param progress Progress bar in favourites panel for showing process.
     * @param star Favourites star to switch visibility.
     */
    public static void removeFavourite(Favourite fv, final View progress, final View star) {
        if(mProceedingFavourite.isExist()) {
            return;
        }

        if(fv == null) {
            return;
        }

        Tracker.handleRemoveFromFavourites(fv);

        mProceedingFavourite = new Favourite(fv);

        // Copied before the slot is cleared, so listeners still get the removed favourite's data.
        final Favourite saved = new Favourite(fv);
        // The slot is emptied in place; collapseList then rebuilds the list from the remaining
        // existing items.
        fv.setType("");
        fv.setLanguageID(0);
        fv.setSportID(0L);
        fv.setLeagueID(0);
        fv.setName("");
        fv.setNumEvents(0);
        fv.setLocation(null);
        fv.setSportName(null);

        // Must run before the task is created, because the task snapshots the list in its
        // constructor.
        collapseList();

        Prefs.setIsDefaultFavorites(false);

        final UploadFavouritesTask task = new UploadFavouritesTask(progress, star) {
            @Override
            public void onEndRequest(Boolean aBoolean) {
                super.onEndRequest(aBoolean);

                for(FavouritesListener listener : mListeners) {
                    listener.onFavoriteRemovingRequestFinished(saved, aBoolean);
                }
                Prefs.markUserTriedFavorites();
            }
        };

        task.execute();
    }

    /**
     * Change internal collection.
     * @param list New list.
     */
    public static void setList(List<UFSportsListMember> list) {
        // Null, empty or ignored lists leave the current favourites unchanged. The list must be a
        // UFArrayList; it is padded to MAX_FAVOURITES entries, since collapseList reads that many.
        if(list != null && !list.isEmpty() && !isIgnoreUpdate(list)) {
            mFavourites = fillWithEmpty((UFArrayList) list);
            collapseList();
        }
    }

    /**
     * Return internal collection.
     * @return List copy.
     */
    @MainThread
    public static List<UFSportsListMember> getListCopy() {
        // Off the main thread the stored list is returned instead of mFavourites, which
        // main-thread code replaces and edits. It can differ from the in-memory list.
        if(AppHelper.isMainThread(Thread.currentThread())) {
            return mFavourites.getCopy();
        } else {
            return getListFromPrefs();
        }
    }

    /**
     * Return item from specific position.
     * @param position Item position.
     * @return Item.
     */
    public static UFSportsListMember getValidItem(int position) {
        return mFavourites.getValidItem(position);
    }

    /**
     * Return number of valid items in collection.
     * @return Number of valid items.
     */
    public static int getValidNumItems() {
        return mFavourites.getValidNumItems();
    }

    /**
     * Build JSON representation of the favourites list.
     */
    public static void updatePreferences() {
        JSONArray array = new JSONArray();

        // Each entry is an object with "value" and "key", the shape parseFavourite reads. An item
        // that fails to serialize is skipped.
        for (UFSportsListMember item : mFavourites) {
            try {
                JSONObject fav = new JSONObject();
                fav.put("value", item.getFavouriteString());
                fav.put("key", item.getKey());
                array.put(fav);
            } catch (JSONException e) {}
        }
        Prefs.setFavouritesList(array.toString());
    }

    /**
     * Parse user favourites from local storage, falling back to default favourites on errors.
     */
    public static UFArrayList getListFromPrefs() {
        final UFArrayList result = new UFArrayList();

        try {
            // Any failure here, including a missing or malformed stored value, returns the
            // configured defaults instead.
            final String vals = Prefs.getFavouritesList();
            final JSONArray array = new JSONArray(vals);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                final Favourite fv = parseFavourite(object);
                if(fv != null) {
                    result.add(fv);
                }
            }

            // Stored lists longer than MAX_FAVOURITES are kept whole.
            if(result.size() < MAX_FAVOURITES) {
                fillWithEmpty(result);
            }
        } catch (Exception e) {
            return readDefaultsFavourites();
        }

        return result;
    }

    /**
     * Create data for favourites overview request.
     * @param items Items to request full data.
     * @return JSONArray string for request.
     */
    private static String createOverviewRequestData(List<UFSportsListMember> items) {
        final JSONArray object = new JSONArray();
        for (UFSportsListMember item : items) {
            // Only existing items are sent. Their favourite strings are also the keys of the
            // overview map in fillWIthOverview.
            if(item.isExist()) {
                final String string = item.getFavouriteString();
                object.put(string);
            }
        }
        return object.toString();
    }

    /**
     * Parse favourites from JSONObject. In case of errors return non-null empty result.
     * @param jsonObject Data for parsing.
     * @return Result list. Can be empty in case of problems on parsing.
     */
    public static List<UFSportsListMember> parseFavouritesList(final JSONObject jsonObject) {
        try {
            final UFArrayList responseList = new UFArrayList();

            // A missing "UserSettings" array gives an empty list. The result is not padded to
            // MAX_FAVOURITES.
            JSONArray array = jsonObject.getJSONArray("UserSettings");
            for (int i = 0; i < array.length(); i++) {
                final JSONObject obj = array.getJSONObject(i);
                final String key = obj.getString("key");

                if(key.startsWith(FAVOURITE)) {
                    final Favourite fv = parseFavourite(obj);
                    if(fv != null) {
                        responseList.add(fv);
                    }
                }
            }

            return responseList;
        } catch (JSONException | NumberFormatException e) {}

        return new UFArrayList();
    }

    /**
     * Fill favourites with additional data -- event count, live status.
     * This method works only in background thread.
     */
    public static void fillWIthOverview(final List<UFSportsListMember> list) {
        // if method called in main thread or input list does not contains favourites, return without
        // overview requesting.
        if(AppHelper.isMainThread(Thread.currentThread()) || listEmpty(list)) {
            // The overview is a blocking request, so it is never made on the main thread.
            return;
        }
        // overview requesting runs in background with the lowest priority
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

        // create data for request
        final String requestString = createOverviewRequestData(list);
        // run request and receive map which associates favourite string with its overview
        final Map<String, Favourite.Overview> resultMap =
                SearchManager.instance().getFavouritesOverview(requestString);

        // update input list values
        boolean wasReloaded = false;
        for (UFSportsListMember item : list) {
            if (!item.isExist()) {
                continue;
            }

            final String key = item.getFavouriteString();
            if (resultMap.containsKey(key)) {
                final Favourite.Overview favouriteOverview = resultMap.get(key);
                // Null overview fields leave the item's current values unchanged.
                if (favouriteOverview.isLive != null) {
                    item.setLive(favouriteOverview.isLive);
                }
                if (favouriteOverview.eventsCount != null) {
                    item.setNumEvents(favouriteOverview.eventsCount);
                }
                if (favouriteOverview.sportName != null) {
                    item.setSportName(favouriteOverview.sportName);
                }
                if (favouriteOverview.regionName != null) {
                    item.setLocation(favouriteOverview.regionName);
                }

                // A short name is replaced by the full name only if the item still holds the short
                // one. The rename can make two items equal, which is why duplicates are removed
                // below.
                if (favouriteOverview.fullName != null
                        && favouriteOverview.shortName != null
                        && !favouriteOverview.fullName.equalsIgnoreCase(favouriteOverview.shortName)
                        && item.getName().equalsIgnoreCase(favouriteOverview.shortName)) {
                    item.setName(favouriteOverview.fullName);
                    wasReloaded = true;
                }
            }
        }

        // update local list
        if (wasReloaded) {
            // Duplicates are removed from the caller's list in place. The upload is posted to the
            // main thread because the task's snapshot of mFavourites is taken there.
            clearDuplicatedItems(list);

            BetdroidApplication.instance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    final UploadFavouritesTask task = new UploadFavouritesTask();
                    task.execute();
                }
            });
        }
    }

    /**
     * Update star view in favourites panel.
     * @param fv Current favourite.
     * @param star Favourites star to switch visibility.
     * @param progress Progress bar in favourites panel for showing process.
     */
    public static void setStarState(@NonNull final Favourite fv, @Nullable final FavouriteIconView star,
                              @Nullable final View progress) {
        // Both views are needed; without either nothing is updated.
        if(star == null || progress == null) {
            return;
        }

        // The favourite being uploaded shows the progress view instead of the star.
        if(mProceedingFavourite.isExist() && fv.equals(mProceedingFavourite)) {
            star.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
        } else {
            star.setChecked(mFavourites.hasEquals(fv));
            star.setVisibility(View.VISIBLE);
            // OnFavouritesClickListener reads this tag to know which favourite was tapped.
            star.setTag(fv);
            progress.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Set up favourite star for participant.
     * @param participant Participant to work with.
     * @param progress Progress bar in favourites panel for showing process.
     * @param star Favourites star to switch visibility.
     * @param left View which forwards its clicks to the star.
     * @param sportId Id of current sport.
     */
    public static void setupFavouriteForParticipant(
            @NonNull final Participant participant,
            @NonNull final View progress, @NonNull final FavouriteIconView star,
            @NonNull final View left, long sportId) {
        final Favourite fv = new Favourite(sportId, participant);
        setStarState(fv, star, progress);
        star.setOnClickListener(mOnClickListener);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                star.performClick();
            }
        });
    }

    /**
     * Check current participant exists in user favourites.
     * @param sportId Sport ID.
     * @param participant Participant to work with.
     * @return true in case of favourite in user list, otherwise false.
     */
    public static boolean isParticipantInFavourites(long sportId, Participant participant) {
        final Favourite fv = new Favourite(sportId, participant);
        return mFavourites.hasEquals(fv);
    }

    /**
     * Check favourites contain any live favourite.
     * @return true in case of any live event on favourites panel, otherwise false.
     */
    public static boolean hasLiveFavourite() {
        for(UFSportsListMember item : mFavourites) {
            if(item.isLive()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Add or remove favourite according to its state in user list.
     * @param progress Progress bar in favourites panel for showing process.
     * @param star Favourites star to switch visibility.
     * @param fv Current favourite.
     */
    private static void manageFavourites(final View progress, final View star, final Favourite fv) {
        // Toggles the favourite. An existing item is removed through the list's own instance, so
        // that slot is emptied. Otherwise a free slot is filled, and if no slot is free the limit
        // dialog is shown.
        Favourite item = (Favourite) mFavourites.getItemEquals(fv);
        if(item != null) {
            removeFavourite(item, progress, star);
        } else {
            item = (Favourite) mFavourites.getFreeCell();
            if (item != null) {
                addFavourite(fv.getName(), fv.getSportID(), fv.getLeagueID(),
                        fv.getType(), item, progress, star);
            } else {
                // The star must sit in a HomeActivity, or this cast throws.
                final HomeActivity ha = (HomeActivity) star.getContext();
                ha.getHomeFManager().showDialogFragment(Dialogs.FAVOURITES_LIMIT_REACHED, null);
            }
        }
    }

    /**
     * Notify registered listeners that the favourites list changed.
     */
    public static void onFavouritesListChanged() {
        for (FavouritesListener listener: mListeners) {
            listener.onFavouritesListChanged();
        }
    }

    /**
     * Register listener to be notified on favorite addition/removal requests finished and last favorites list changed.
     * @param fl Favorites listener to register.
     */
    public static void registerListener(FavouritesListener fl) {
        // No duplicate check: a listener registered twice is notified twice. Registering or
        // unregistering from inside a callback changes the list while it is being iterated.
        mListeners.add(fl);
    }

    /**
     * Unregister listener.
     * @param fl Favorites listener which unregistering.
     */
    public static void unregisterListener(FavouritesListener fl) {
        mListeners.remove(fl);
    }

    /**
     * Favourites Manger onClick listener.
     * @return View.OnClickListener
     */
    public static View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    /**
     * Adapter for listening added & removed favourites states
     */
    public static class SimpleFavouritesListener implements FavouritesListener {
        @Override
        public void onFavoriteAddingRequestFinished(Favourite favourite, boolean success) {
            // empty stub
        }
        @Override
        public void onFavoriteRemovingRequestFinished(Favourite favourite, boolean success) {
            // empty stub
        }
        @Override
        public void onFavouritesListChanged() {
            // empty stub
        }
    }

    /**
     * Listener for notifying the user about added favorites or removed.
     */
    public interface FavouritesListener {

        /**
         * Called when favorite addition request finished.
         * @param favourite Added favorite.
         * @param success Indicator of request status.
         */
        void onFavoriteAddingRequestFinished(Favourite favourite, boolean success);

        /**
         * Called when favorite removing request finished.
         * @param favourite Removed favorite.
         * @param success Indicator of request status.
         */
        void onFavoriteRemovingRequestFinished(Favourite favourite, boolean success);

        /**
         * Called when favourites list changed.
         */
        void onFavouritesListChanged();
    }

    /**
     * Favourites Manger onClick listener for processing clicks on star elements.
     */
    private static class OnFavouritesClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if(Authorize.instance().isLoggedIn()) {
                Object tag = v.getTag();
                if(tag instanceof Favourite && v instanceof FavouriteIconView) {
                    // The layout must keep the progress view as child 1 of the star's parent.
                    ViewGroup parent = (ViewGroup) v.getParent();
                    final View progress = parent.getChildAt(1);
                    manageFavourites(progress, v, (Favourite) tag);
                }
            } else {
                // Anonymous users are sent to login instead of changing favourites.
                final HomeActivity activity = (HomeActivity) v.getContext();
                activity.getHomeFManager().openLogin(SlideDirection.DOWN, true);
            }
        }
    }

    /**
     * Asynchronous task for uploading favourites list to the remote server.
     */
    private static class UploadFavouritesTask extends AsyncTaskCoroutine<Void, Boolean> {

        private View mStar;
        private View mProgress;
        private UFSportsListMember[] mArray;

        private UploadFavouritesTask() {
            this(null, null);
        }

        private UploadFavouritesTask(@Nullable View progress, @Nullable View star) {
            mStar = star;
            mProgress = progress;

            // The upload sends this snapshot, so changes made after the task is constructed are
            // not included.
            List<UFSportsListMember> list = getListCopy();
            mArray = list.toArray(new UFSportsListMember[list.size()]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if(mStar != null && mProgress != null) {
                mStar.setVisibility(View.GONE);
                mProgress.setVisibility(View.VISIBLE);
            }

            // Listeners are notified before the request starts, so the UI reflects the local
            // change at once.
            onFavouritesListChanged();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // Any exception counts as a failed upload.
                return PosManager.instance().postFavourites(mArray);
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            if(mStar != null && mProgress != null) {
                mStar.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.GONE);
            }

            onEndRequest(aBoolean);
        }

        @Override
        protected void onCancelled(boolean value) {
            super.onCancelled(value);
            // Cancellation counts as failure and still clears the in-flight marker.
            onEndRequest(false);
        }

        /**
         * Override this method to handle events on end request.
         * @param aBoolean Request result status.
         */
        public void onEndRequest(Boolean aBoolean) {
            // Clearing the marker lets the next add or remove proceed. Subclasses must call super.
            mProceedingFavourite = new Favourite();
            onFavouritesListChanged();
        }
    }
}
