/*
 * Binds a list of wager Detail rows to a RecyclerView, each row showing a title and two text lines
 * from contest_picks_list_item. Rows whose play is CorrectTotalScore show the tiebreaker
 * prediction, and all other rows show the wager's descriptions and result name.
 */
package com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.nativeNetwork.contest.GamePlay;
import com.dalmenia.betdroid_lib.nativeNetwork.contest.WagerResult;
import com.dalmenia.betdroid_lib.nativeNetwork.model.Detail;

import java.util.List;

public class ContestPicksAdapter extends RecyclerView.Adapter<ContestPicksAdapter.ViewHolder> {

    private List<Detail> wagerDetails;
    private Context context;

    public ContestPicksAdapter(Context context, List<Detail> wagerDetails) {
        this.context = context;
        this.wagerDetails = wagerDetails;
    }

    @NonNull
    @Override // This is where you inflate the layout (giving a look to our rows)
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contest_picks_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // assign values to the views based on the position in the recyclerview

        Detail wagerDetail = wagerDetails.get(position);

        // The play is compared case-insensitively with the CorrectTotalScore constant name, so
        // getPlay must be non-null.
        if (wagerDetail.getPlay().equalsIgnoreCase(GamePlay.CorrectTotalScore.name())) {
            holder.title.setText("Total Score Tiebreaker");
            String description = wagerDetail.getDescriptionEx() != null ? wagerDetail.getDescriptionEx() : "";
            // A prediction of 45.0 shows as 'Your prediction: 45.0', while zero or a negative
            // value shows 0.0.
            description = description + " \n'Your prediction: " + (wagerDetail.getPoints() > 0.0 ? wagerDetail.getPoints() : 0.0) + "'";
            holder.description.setText(description);
            holder.description1.setText(wagerDetail.totalScoreTiebreaker(wagerDetail));
        } else {
            holder.title.setText(wagerDetail.getDescriptionEx());
            holder.description.setText(wagerDetail.getDescription());
            // valueOf throws IllegalArgumentException if the result string matches no WagerResult
            // constant; otherwise name() returns that same constant name.
            holder.description1.setText(WagerResult.valueOf(wagerDetail.getResult()).name());
        }
    }


    @Override
    public int getItemCount() {
        // The list must be non-null, because its size is read directly.
        return wagerDetails.size();
    }


    // create ViewHolder class
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView description;
        TextView description1;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.contest_picks_item_title);
            description = itemView.findViewById(R.id.contest_picks_item_description);
            description1 = itemView.findViewById(R.id.contest_picks_item_description1);
        }
    }
}
