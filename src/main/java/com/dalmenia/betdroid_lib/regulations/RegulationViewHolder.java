package com.dalmenia.betdroid_lib.regulations;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.R;

/**
 * The views of the regulation notice block inside a screen. A screen without the block gives null
 * views.
 */
public class RegulationViewHolder {

    public final View layout;
    public final ImageView image;
    public final TextView infoMessage;
    public final ProgressBar progressBar;

    public RegulationViewHolder(View root) {
        layout = root.findViewById(R.id.regulation_info_layout);
        image = (ImageView) root.findViewById(R.id.regulation_info_image);
        infoMessage = (TextView) root.findViewById(R.id.regulation_info_message);
        progressBar = (ProgressBar) root.findViewById(R.id.regulation_info_progress);
    }
}
