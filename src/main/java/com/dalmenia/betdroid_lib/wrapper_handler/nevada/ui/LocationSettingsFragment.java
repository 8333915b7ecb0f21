/*
 * Lists the four boundary zones with the location option currently stored for each, and opens the
 * option editor for the tapped zone. initializeUI fills the rows from Prefs and wires them to
 * onClick. onClick maps the tapped row to its BoundaryResultDetails value and passes it under
 * "LocationOption", the key LocationSettingPrefsEditFragment reads.
 */
package com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;

public class LocationSettingsFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_location_settings, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TextView) view.findViewById(R.id.location_settings_description)).setText("Choose how the application uses your device's location services based on your position relative to the jurisdiction boundary.");
        ((TextView) view.findViewById(R.id.location_settings_option)).setText("Tap an item to set or change your preference");

        // Runs on each view creation, so the descriptions show the Prefs values as of that moment.
        initializeUI(view);
    }

    private void initializeUI(View rootView) {
        // The rows share one item layout, so their children are found inside each row view;
        // onClick later compares the ids of the rows themselves.
        View layout1 = rootView.findViewById(R.id.location_settings_outside_layout);
        TextView title = layout1.findViewById(R.id.location_settings_item_title);
        TextView description = layout1.findViewById(R.id.location_settings_item_description);
        title.setText("Outside the jurisdiction");
        // The description is the raw stored option string from Prefs, not a separate readable
        // label.
        description.setText(Prefs.getLocationOutside(getActivity()));

        View layout2 = rootView.findViewById(R.id.location_settings_near_layout);
        title = layout2.findViewById(R.id.location_settings_item_title);
        description = layout2.findViewById(R.id.location_settings_item_description);
        title.setText("Near the boundary");
        description.setText(Prefs.getLocationNear(getActivity()));

        View layout3 = rootView.findViewById(R.id.location_settings_inside_near_layout);
        title = layout3.findViewById(R.id.location_settings_item_title);
        description = layout3.findViewById(R.id.location_settings_item_description);
        title.setText("Inside but near the boundary");
        description.setText(Prefs.getLocationInsideNear(getActivity()));

        View layout4 = rootView.findViewById(R.id.location_settings_inside_layout);
        title = layout4.findViewById(R.id.location_settings_item_title);
        description = layout4.findViewById(R.id.location_settings_item_description);
        title.setText("Inside the jurisdiction");
        description.setText(Prefs.getLocationInside(getActivity()));

        // Each row is registered with this fragment as listener, which routes its taps to onClick.
        InstrumentationCallbacks.setOnClickListenerCalled(layout1, this);
        InstrumentationCallbacks.setOnClickListenerCalled(layout2, this);
        InstrumentationCallbacks.setOnClickListenerCalled(layout3, this);
        InstrumentationCallbacks.setOnClickListenerCalled(layout4, this);
    }

    @Override
    public void onClick(View view) {
        // Only the four rows are registered, so one branch matches for them; any other view would
        // pass null on.
        BoundaryResultDetails locationDetails = null;

        if (view.getId() == R.id.location_settings_outside_layout)
            locationDetails = BoundaryResultDetails.Outside;
        else if (view.getId() == R.id.location_settings_near_layout)
            locationDetails = BoundaryResultDetails.Near;
        else if (view.getId() == R.id.location_settings_inside_near_layout)
            locationDetails = BoundaryResultDetails.InsideNear;
        else if (view.getId() == R.id.location_settings_inside_layout)
            locationDetails = BoundaryResultDetails.Inside;

        Bundle bundle = new Bundle();
        // The enum goes into the bundle as a Serializable and is cast back on the receiving side.
        bundle.putSerializable("LocationOption", locationDetails);
        // Follows the graph action, and the bundle becomes the destination fragment's arguments.
        Navigation.findNavController(view).navigate(R.id.action_locationSettingsFragment_to_locationSettingOptionsFragment, bundle);
    }
}
