/*
 * Lists a set of picks for confirmation, with one row per Detail taken from the given list by
 * position. A row whose play matches the CorrectTotalScore name, ignoring case, shows its
 * tie-breaker label and points and hides the error text. Any other row hides those two views and
 * shows its errors joined into one message, or hides the error view when there are none. The count
 * and the rows read the list directly on each call.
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
import com.dalmenia.betdroid_lib.nativeNetwork.api_fault.ApiFaultException2;
import com.dalmenia.betdroid_lib.nativeNetwork.api_fault.ApiFaultReason;
import com.dalmenia.betdroid_lib.nativeNetwork.contest.GamePlay;
import com.dalmenia.betdroid_lib.nativeNetwork.model.Detail;

import java.util.List;

public class ContestConfirmPicksAdapter extends RecyclerView.Adapter<ContestConfirmPicksAdapter.ViewHolder> {
    private Context context;
    private List<Detail> details;

    public ContestConfirmPicksAdapter(Context context, List<Detail> details) {
        this.context = context;
        this.details = details;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contest_confirm_picks_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Detail detail = this.details.get(position);
        holder.picks.setText(detail.getDescription());
        // The points text is set on every row before visibility is decided, so hidden rows also
        // carry it.
        holder.points.setText("Total Score " + detail.getPoints());

        // getPlay() must be non-null, because equalsIgnoreCase is called on it.
        if (detail.getPlay().equalsIgnoreCase(GamePlay.CorrectTotalScore.name())) {
            holder.tieBreaker.setVisibility(View.VISIBLE);
            holder.points.setVisibility(View.VISIBLE);
            // Both branches set the visibility of every view, because holders are recycled. A
            // holder reused from the other kind of row would otherwise keep stale visibility.
            holder.error.setVisibility(View.GONE);
        } else {
            holder.tieBreaker.setVisibility(View.GONE);
            holder.points.setVisibility(View.GONE);
            setErrorMessage(holder, position);
        }
    }

    /**
     * Joins the fault messages of the row's errors with no separator, so the errors "A" and "B"
     * show as "AB". A null or empty error list gives an empty string, and the error view is then
     * hidden. It is also hidden when every message is empty.
     */
    private void setErrorMessage(@NonNull ViewHolder holder, int position) {
        List<ApiFaultException2> apiFaultExceptions = this.details.get(position).getErrors();

        String str = "";
        if (apiFaultExceptions != null && apiFaultExceptions.size() > 0) {
            for (ApiFaultException2 apiFaultException2 : apiFaultExceptions) {
                apiFaultException2.getFaultReason();
                str += ApiFaultReason.getErrorMessage(apiFaultException2);
            }
        }
        if (!str.equalsIgnoreCase("")) {
            holder.error.setVisibility(View.VISIBLE);
            holder.error.setText(str);
        } else
            holder.error.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    /**
     * Finds the four text views once, when a row is inflated, so binding does not search the view
     * tree each time.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tieBreaker;
        TextView picks;
        TextView points;
        TextView error;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tieBreaker = itemView.findViewById(R.id.contest_confirm_picks_list_item_tie_breaker);
            picks = itemView.findViewById(R.id.contest_confirm_picks_list_item_title);
            points = itemView.findViewById(R.id.contest_confirm_picks_list_item_points);
            error = itemView.findViewById(R.id.contest_confirm_picks_list_item_error);
        }
    }
}
