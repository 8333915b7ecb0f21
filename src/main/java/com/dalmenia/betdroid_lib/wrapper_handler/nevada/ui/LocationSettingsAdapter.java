/*
 * RecyclerView adapter that shows each LocationSettings entry as a row with a title and
 * description, inflating location_settings_list_item for each holder.
 */
package com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmenia.betdroid_lib.R;

import java.util.ArrayList;

public class LocationSettingsAdapter extends RecyclerView.Adapter<LocationSettingsAdapter.ViewHolder> {

    /**
     * The caller's list is kept by reference, so changes made to it later need a notify call on
     * this adapter before they show.
     */
    private ArrayList<LocationSettings> locationSettings;

    public LocationSettingsAdapter(ArrayList<LocationSettings> locationSettings) {
        this.locationSettings = locationSettings;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once per holder, so binding does no view searches.
         */
        TextView title, description;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.location_settings_item_title);
            description = itemView.findViewById(R.id.location_settings_item_description);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_settings_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position indexes the list directly and runs from 0 to getItemCount() - 1.
        holder.title.setText(locationSettings.get(position).getTitle());
        holder.description.setText(locationSettings.get(position).getDescription());
    }

    @Override
    public int getItemCount() {
        return locationSettings.size();
    }

}
