package com.dalmenia.betdroid_lib.favourites;

import java.util.ArrayList;

/**
 * The favourites list: fixed slots, some of them empty (not existing).
 */
public class UFArrayList extends ArrayList<UFSportsListMember> {

    public boolean hasEquals(Favourite favourite) {
        return getItemEquals(favourite) != null;
    }

    /**
     * The slot equal to the favourite, or null.
     */
    public UFSportsListMember getItemEquals(Favourite favourite) {
        for (UFSportsListMember item : this) {
            if (favourite.equals(item)) {
                return item;
            }
        }
        return null;
    }

    /**
     * The first empty slot, or null when every slot is taken.
     */
    public UFSportsListMember getFreeCell() {
        for (UFSportsListMember item : this) {
            if (!item.isExist()) {
                return item;
            }
        }
        return null;
    }

    /**
     * The position-th existing item, counting only existing items, or null.
     */
    public UFSportsListMember getValidItem(int position) {
        int index = 0;
        for (UFSportsListMember item : this) {
            if (item.isExist()) {
                if (index == position) {
                    return item;
                }
                index++;
            }
        }
        return null;
    }

    public int getValidNumItems() {
        int count = 0;
        for (UFSportsListMember item : this) {
            if (item.isExist()) {
                count++;
            }
        }
        return count;
    }

    /**
     * A new list holding copies of the favourites, so later changes to this list do not reach it.
     */
    public UFArrayList getCopy() {
        UFArrayList copy = new UFArrayList();
        for (UFSportsListMember item : this) {
            copy.add(new Favourite((Favourite) item));
        }
        return copy;
    }
}
