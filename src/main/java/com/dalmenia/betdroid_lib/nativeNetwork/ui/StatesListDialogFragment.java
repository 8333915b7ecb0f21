/*
 * Shows a titled list of CountrySubdiv items in an AlertDialog with a Cancel button. getInstance
 * stores the title and list in static fields before creating the fragment, so every instance shows
 * the data from the last getInstance call. Item clicks go to a listener the caller sets on the
 * instance.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.ui;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dalmenia.betdroid_lib.nativeNetwork.model.CountrySubdiv;

import java.util.ArrayList;
import java.util.List;

public class StatesListDialogFragment extends DialogFragment {
    public static String TAG = "DialogListFragment";
    /**
     * Static, so it is shared by all instances and lost when the process restarts.
     */
    private static String dialogTitle;
    private Application application;
    public static ArrayList<CountrySubdiv> countrySubdivs;
    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * Always returns a new fragment, but it overwrites the shared static title and list, so two
     * dialogs built in a row both show the second call's data.
     */
    public static StatesListDialogFragment getInstance (String pTitle, ArrayList<CountrySubdiv> pList) {
        // set data to static fields and return instance
        countrySubdivs = pList;
        dialogTitle = pTitle;
        return new StatesListDialogFragment();
    }

    /**
     * Must be called before onCreateDialog runs, since the listener is handed to the ListView only
     * there. It is a plain instance field, so a fragment rebuilt by the system gets none.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        ListView listView = new ListView(getActivity());
        builder.setTitle(dialogTitle);

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        application = getActivity().getApplication();
        // simple_list_item_1 shows each item's toString() in text1; a null list falls back to an
        // empty one, so the dialog still opens with only its title and Cancel.
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,android.R.id.text1,
                countrySubdivs != null ? countrySubdivs : new ArrayList<CountrySubdiv>()));
        listView.setOnItemClickListener(onItemClickListener);
        builder.setView(listView);
        final Dialog dialog = builder.create();
        return dialog;
    }

    /**
     * Limits items to DialogListItem types; every constructor passes straight to ArrayAdapter. As
     * a non-static inner class, it needs an enclosing fragment instance.
     */
    public class MyAdapter<T extends DialogListItem> extends ArrayAdapter<T> {

        public MyAdapter(@NonNull Context context, int resource) {
            super(context, resource);
        }

        public MyAdapter(@NonNull Context context, int resource, int textViewResourceId) {
            super(context, resource, textViewResourceId);
        }

        public MyAdapter(@NonNull Context context, int resource, @NonNull T[] objects) {
            super(context, resource, objects);
        }

        public MyAdapter(@NonNull Context context, int resource, int textViewResourceId, @NonNull T[] objects) {
            super(context, resource, textViewResourceId, objects);
        }

        public MyAdapter(@NonNull Context context, int resource, @NonNull List<T> objects) {
            super(context, resource, objects);
        }

        public MyAdapter(@NonNull Context context, int resource, int textViewResourceId, @NonNull List<T> objects) {
            super(context, resource, textViewResourceId, objects);
        }

    }

}
