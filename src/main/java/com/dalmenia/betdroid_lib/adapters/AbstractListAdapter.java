package com.dalmenia.betdroid_lib.adapters;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of items that the owner replaces with updateData.
 */
public abstract class AbstractListAdapter<T> extends BaseAdapter {

    private final List<T> mItems = new ArrayList<T>();

    /**
     * Replaces the items (copied) without redrawing the list.
     */
    public void updateData(List<? extends T> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
    }

    public void updateDataAndNotifyDataSetChanged(List<? extends T> items) {
        updateData(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
