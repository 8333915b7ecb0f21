/*
 * Lets any dialog subclass report its own detachment to the host activity, so the host can react
 * whenever one of these dialogs goes away.
 */
package com.dalmenia.betdroid_lib.ui.dialog;

import androidx.annotation.CallSuper;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;

/**
 * Base DialogFragment that notifies the hosting HomeActivity when it is detached.
 */

public abstract class AbstractDialogFragment extends DialogFragment {

    @CallSuper
    @Override
    public void onDetach() {
        super.onDetach();
        FragmentActivity activity = getActivity();
        // A non-HomeActivity host, or a null activity (instanceof is false on null), gets no
        // callback.
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).onDetachFragment(this);
        }
    }
}
