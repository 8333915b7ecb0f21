/*
 * Binds pool standings to list rows, with each PoolResultsItem supplying a place text, an entry
 * description and a points value for the three TextViews of one row. The user's own entry gets a
 * black background with white text, and other rows get the reverse. Rows flagged as a "more count"
 * then switch the text of all three columns to grey italics while keeping that background. The
 * list is held by reference, and its size is the item count.
 */
package com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.nativeNetwork.model.PoolResultsItem;

import java.util.List;

public class ContestPoolResultsAdapter extends RecyclerView.Adapter<ContestPoolResultsAdapter.ViewHolder> {

    /**
     * Read on every bind and count, so it must be non-null; changes to it appear only after the
     * adapter is notified.
     */
    List<PoolResultsItem> poolResultsItems;
    private Context context;

    public ContestPoolResultsAdapter(Context context, List<PoolResultsItem> poolResultsItems) {
        this.poolResultsItems = poolResultsItems;
        this.context = context;
    }

    @NonNull
    @Override
    public ContestPoolResultsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contest_pool_results_list_item, parent, false);
        ContestPoolResultsAdapter.ViewHolder viewHolder = new ContestPoolResultsAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ContestPoolResultsAdapter.ViewHolder holder, int position) {
        PoolResultsItem recData = poolResultsItems.get(position);
        holder.place.setText(recData.getPlaceText());
        holder.entry.setText(recData.getEntryDesc());
        holder.points.setText(String.valueOf(recData.getPoints()));
        // Both branches set every color because rows are recycled: a view last bound to the user's
        // entry would otherwise keep its black background and white text.
        if (recData.isMyEntry()) { //Set black for mine
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.black));
            holder.place.setTextColor(context.getResources().getColor(R.color.white));
            holder.entry.setTextColor(context.getResources().getColor(R.color.white));
            holder.points.setTextColor(context.getResources().getColor(R.color.white));
        } else { //Defaults are white backgrounds and black text
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.place.setTextColor(context.getResources().getColor(R.color.black));
            holder.entry.setTextColor(context.getResources().getColor(R.color.black));
            holder.points.setTextColor(context.getResources().getColor(R.color.black));
        }
        // Runs after the color block so that grey text overrides black or white, while the
        // background chosen above stays. The else branch resets the typeface to normal so a
        // recycled italic row does not stay italic.
        if (recData.isMoreCount()) { //Set italic and grey
            holder.place.setTextColor(context.getResources().getColor(R.color.grey_1));
            holder.place.setTypeface(null, Typeface.ITALIC);
            holder.entry.setTextColor(context.getResources().getColor(R.color.grey_1));
            holder.entry.setTypeface(null, Typeface.ITALIC);
            holder.points.setTextColor(context.getResources().getColor(R.color.grey_1));
            holder.points.setTypeface(null, Typeface.ITALIC);
        } else {
            holder.place.setTypeface(null, Typeface.NORMAL);
            holder.entry.setTypeface(null, Typeface.NORMAL);
            holder.points.setTypeface(null, Typeface.NORMAL);
        }
    }

    @Override
    public int getItemCount() {
        return poolResultsItems.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        TextView place;
        TextView entry;
        TextView points;

        /**
         * Looks up the three column views once per inflated row, so each bind reuses them instead
         * of searching the view hierarchy again.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            place = itemView.findViewById(R.id.contest_pool_results_list_item_place);
            entry = itemView.findViewById(R.id.contest_pool_results_list_item_entry);
            points = itemView.findViewById(R.id.contest_pool_results_list_item_points);
        }
    }
}
