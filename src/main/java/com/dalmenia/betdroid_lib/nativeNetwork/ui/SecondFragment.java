/*
 * Inflates fragment_second, and when button_second is tapped it follows
 * action_SecondFragment_to_FirstFragment on this fragment's NavController.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.example.nevadanative.R;

public class SecondFragment extends Fragment {

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_second, container, false);
    }
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is registered through InstrumentationCallbacks.setOnClickListenerCalled
        // instead of a direct setOnClickListener. The click itself only performs the navigation.
        InstrumentationCallbacks.setOnClickListenerCalled(view.findViewById(R.id.button_second), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The controller is looked up from the fragment rather than the view, so the
                // fragment must be inside a NavHostFragment when the button is tapped.
                NavHostFragment.findNavController(SecondFragment.this)
                        .navigate(R.id.action_SecondFragment_to_FirstFragment);
            }
        });
    }
}
