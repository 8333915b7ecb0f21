package com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.nativeNetwork.contest.EntryLeg;

import java.util.List;

/**
 * Rows of the entry details screen, one per leg of the entry: the leg description as the title,
 * then the picks summary and, when any pick is graded or pending, the win/loss record. The pick
 * icon shows while picks can still be submitted for the leg. Rows use the same item layout as the
 * entries under a contest in My Entries. A tap on a leg whose picks can still be submitted opens
 * its pay slip; a tap on another leg with picks opens those picks.
 */
public class EntriesAdapter extends RecyclerView.Adapter<EntriesAdapter.ViewHolder> {

    private final long entryId;
    private final List<EntryLeg> entryLegs;

    /**
     * entryId names the entry the legs belong to; the pay slip of a leg is asked for by it.
     */
    public EntriesAdapter(long entryId, List<EntryLeg> entryLegs) {
        this.entryId = entryId;
        this.entryLegs = entryLegs;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView title, pickStatus;
        ImageView pickIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.content_entry_item_title);
            pickIcon = itemView.findViewById(R.id.content_entry_item_pick_icon);
            pickStatus = itemView.findViewById(R.id.content_entry_item_pick_status);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contest_entry_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        EntryLeg entryLeg = entryLegs.get(position);
        holder.title.setText(entryLeg.legDesc());
        String status = entryLeg.picksDesc();
        String record = entryLeg.winLosRecordText();
        if (!record.isEmpty()) {
            status += "\n" + record;
        }
        holder.pickStatus.setText(status);
        holder.pickStatus.setVisibility(View.VISIBLE);
        holder.pickIcon.setVisibility(entryLeg.canSubmitPicks() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                if (entryLeg.canSubmitPicks()) {
                    args.putLong("EntryId", entryId);
                    args.putLong("Leg", entryLeg.getLeg().getLeg());
                    args.putString("CONTEST_NAME", entryLeg.getContest().getName());
                    Navigation.findNavController(view).navigate(R.id.action_contestEntryDetailsFragment_to_contestPaySlipFragment, args);
                } else if (entryLeg.hasPicks()) {
                    args.putParcelable("ENTRY_LEG", entryLeg);
                    Navigation.findNavController(view).navigate(R.id.action_contestEntryDetailsFragment_to_contestPicksFragment, args);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return entryLegs.size();
    }
}
