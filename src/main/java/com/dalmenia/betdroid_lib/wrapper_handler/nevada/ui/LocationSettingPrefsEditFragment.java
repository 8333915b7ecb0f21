/*
 * Lets the user pick one of four location choices for a single boundary zone and saves it in
 * Prefs. The zone arrives as a BoundaryResultDetails under the "LocationOption" argument.
 * getDataFromBundle must run before initializeUI, because every label and every Prefs slot is
 * chosen from that zone. initializeUI fills four rows that share one item layout and wires them to
 * onClick. onClick writes the tapped row's LocationPrefOption value into the zone's Prefs slot,
 * and updateUI then re-reads that slot to show one checkmark.
 */
package com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;

public class LocationSettingPrefsEditFragment extends Fragment implements View.OnClickListener {

    /**
     * Checkmark images of the four rows, captured in initializeUI; updateUI shows one of them and
     * hides the other three.
     */
    ImageView donotLocateCheck, locateOnDemandCheck, trackLocationCheck, notSpecifiedCheck;
    /**
     * Boundary zone being edited: it supplies the page and row texts and selects which Prefs
     * getter and setter are used.
     */
    BoundaryResultDetails selectedOption;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_location_settings_prefs_edit, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDataFromBundle();
        initializeUI(view);
    }

    /**
     * Without the key, selectedOption keeps its previous value, which is null on first creation.
     */
    private void getDataFromBundle() {
        if (getArguments() != null && getArguments().containsKey("LocationOption"))
            selectedOption = (BoundaryResultDetails) getArguments().getSerializable("LocationOption");
    }

    private void initializeUI(View rootView) {
        // Assumes the host is an AppCompatActivity that has a support action bar; the page title
        // comes from the zone.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle(selectedOption.getPageTitle());
        ((TextView) rootView.findViewById(R.id.location_settings_header_text)).setText(selectedOption.getHeadingText());
        ((TextView) rootView.findViewById(R.id.location_settings_option)).setText("Tap the desired option");

        // Every row includes the same item layout, so its title, description and checkbox are
        // looked up inside the row view; a lookup on rootView would return the first row's
        // children.
        View view1 = rootView.findViewById(R.id.do_not_locate_layout);
        TextView title = view1.findViewById(R.id.location_settings_item_title);
        TextView description = view1.findViewById(R.id.location_settings_item_description);
        title.setText(selectedOption.getDonotLocateTitle());
        description.setText(selectedOption.getDoNotLocateDescription());
        donotLocateCheck = view1.findViewById(R.id.location_settings_item_checkbox);

        View view2 = rootView.findViewById(R.id.locate_on_demand_layout);
        title = view2.findViewById(R.id.location_settings_item_title);
        description = view2.findViewById(R.id.location_settings_item_description);
        title.setText(selectedOption.getOnDemandTitle());
        description.setText(selectedOption.getOnDemandDescription());
        locateOnDemandCheck = view2.findViewById(R.id.location_settings_item_checkbox);

        View view3 = rootView.findViewById(R.id.track_location_layout);
        title = view3.findViewById(R.id.location_settings_item_title);
        description = view3.findViewById(R.id.location_settings_item_description);
        title.setText(selectedOption.getTrackTitle());
        description.setText(selectedOption.getTrackDescription());
        trackLocationCheck = view3.findViewById(R.id.location_settings_item_checkbox);

        View view4 = rootView.findViewById(R.id.not_specified_layout);
        title = view4.findViewById(R.id.location_settings_item_title);
        description = view4.findViewById(R.id.location_settings_item_description);
        // The fourth row uses fixed texts instead of zone-specific ones.
        title.setText("Not Specified");
        description.setText("Ask me when this happens.");
        notSpecifiedCheck = view4.findViewById(R.id.location_settings_item_checkbox);

        // Sets the initial checkmark from the stored preference before any tap.
        updateUI();

        // The row views, not their checkboxes, are registered with this fragment as listener, so
        // onClick tells them apart by the row id.
        InstrumentationCallbacks.setOnClickListenerCalled(view1, this);
        InstrumentationCallbacks.setOnClickListenerCalled(view2, this);
        InstrumentationCallbacks.setOnClickListenerCalled(view3, this);
        InstrumentationCallbacks.setOnClickListenerCalled(view4, this);
    }

    @Override
    public void onClick(View view) {
        // Unknown is the fallback when the id matches none of the four rows, and it is still
        // written to Prefs below.
        String option = LocationPrefOption.Unknown.getValue();
        if (view.getId() == R.id.do_not_locate_layout)
            option = LocationPrefOption.NoTracking.getValue();
        else if (view.getId() == R.id.locate_on_demand_layout)
            option = LocationPrefOption.OnDemand.getValue();
        else if (view.getId() == R.id.track_location_layout)
            option = LocationPrefOption.Track.getValue();
        else if (view.getId() == R.id.not_specified_layout)
            option = LocationPrefOption.NotSpecified.getValue();

        // Writes into the Prefs slot of the zone being edited; for example, zone Near plus a tap
        // on the on-demand row calls setLocationNear with OnDemand's value.
        switch (selectedOption) {
            case Outside:
                Prefs.setLocationOutside(getActivity(), option);
                break;
            case Near:
                Prefs.setLocationNear(getActivity(), option);
                break;
            case InsideNear:
                Prefs.setLocationInsideNear(getActivity(), option);
                break;
            case Inside:
                Prefs.setLocationInside(getActivity(), option);
                break;
        }

        // Refreshing from Prefs instead of from the tapped row keeps the checkmark equal to what
        // was actually stored.
        updateUI();
    }

    private void updateUI() {
        // Reads the stored string for the current zone and maps it back through valueOfString;
        // only NoTracking, OnDemand, Track and NotSpecified have cases, so any other option leaves
        // the checkmarks unchanged.
        String option = LocationPrefOption.Unknown.getValue();
        switch (selectedOption) {
            case Outside:
                option = Prefs.getLocationOutside(getActivity());
                break;
            case Near:
                option = Prefs.getLocationNear(getActivity());
                break;
            case InsideNear:
                option = Prefs.getLocationInsideNear(getActivity());
                break;
            case Inside:
                option = Prefs.getLocationInside(getActivity());
                break;
        }

        switch (LocationPrefOption.valueOfString(option)) {
            case NoTracking:
                updateCheckMarkVisibilty(donotLocateCheck, locateOnDemandCheck, trackLocationCheck, notSpecifiedCheck);
                break;
            case OnDemand:
                updateCheckMarkVisibilty(locateOnDemandCheck, donotLocateCheck, trackLocationCheck, notSpecifiedCheck);
                break;
            case Track:
                updateCheckMarkVisibilty(trackLocationCheck, donotLocateCheck, locateOnDemandCheck, notSpecifiedCheck);
                break;
            case NotSpecified:
                updateCheckMarkVisibilty(notSpecifiedCheck, donotLocateCheck, locateOnDemandCheck, trackLocationCheck);
                break;
        }
    }

    /**
     * Shows the first view and hides the other three; INVISIBLE, unlike GONE, keeps each hidden
     * image's space, so the rows keep their layout when the selection moves.
     */
    private void updateCheckMarkVisibilty(View visibleView, View goneView1, View goneView2, View goneView3) {
        visibleView.setVisibility(View.VISIBLE);
        goneView1.setVisibility(View.INVISIBLE);
        goneView2.setVisibility(View.INVISIBLE);
        goneView3.setVisibility(View.INVISIBLE);
    }
}
