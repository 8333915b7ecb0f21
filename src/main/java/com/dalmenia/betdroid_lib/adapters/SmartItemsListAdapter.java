package com.dalmenia.betdroid_lib.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * List adapter whose rows come from one layout per view type (rowViews[item.getViewType()]).
 * A row's holder is made once by newItemHolder and kept as the row's tag; taps on the row go to
 * onListItemClick with the item the row shows at that time.
 */
public abstract class SmartItemsListAdapter<T extends ISmartItem, H extends ItemHolder> extends AbstractListAdapter<T> {

    private final LayoutInflater mInflater;
    private final int[] mRowViews;

    public SmartItemsListAdapter(Context context, int[] rowViews) {
        mInflater = LayoutInflater.from(context);
        mRowViews = rowViews;
    }

    @Override
    public int getViewTypeCount() {
        return mRowViews.length;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        H holder;
        if (convertView == null) {
            convertView = mInflater.inflate(mRowViews[item.getViewType()], parent, false);
            final View row = convertView;
            holder = newItemHolder(convertView, item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    H rowHolder = (H) row.getTag();
                    if (rowHolder.position < getCount()) {
                        onListItemClick(row, getItem(rowHolder.position), rowHolder);
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (H) convertView.getTag();
        }
        holder.position = position;
        setContentOfItemToView(convertView, item, holder);
        return convertView;
    }

    protected abstract H newItemHolder(View convertView, T item, View.OnClickListener listener);

    protected abstract void setContentOfItemToView(View convertView, T item, H holder);

    protected abstract void onListItemClick(View view, T item, H holder);
}
