/*
 * Shows a list of bank accounts in an AlertDialog titled "Select Bank Account", with a Cancel
 * button that dismisses it. getInstance stores the list in a static field, and onCreateDialog
 * builds a ListView over that list. Taps on a row go to the listener given through
 * setOnItemClickListener.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.ui;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.nativeNetwork.model.BankAccount;

import java.util.ArrayList;
import java.util.List;

public class BankAccountsListDialogFragment extends DialogFragment {
    public static String TAG = "DialogBankAccountsListFragment";
    private Application application;
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Static, so every instance shares it and each getInstance call replaces it. A dialog shows
     * whichever list was stored last.
     */
    public static ArrayList<BankAccount> accounts;

    public static BankAccountsListDialogFragment getInstance(List<BankAccount> arr){
        // The raw cast requires an ArrayList, and any other List type throws ClassCastException.
        accounts =(ArrayList) arr;
        BankAccountsListDialogFragment dialogFragment = new BankAccountsListDialogFragment();
        return dialogFragment;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstance){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        ListView view = new ListView(getActivity());
        builder.setTitle("Select Bank Account");

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        application = getActivity().getApplication();

        // ArrayAdapter fills text1 of each row with that BankAccount's toString().
        ArrayAdapter arrayAdapter = new ArrayAdapter<BankAccount>(getActivity(), android.R.layout.simple_list_item_1,android.R.id.text1,accounts);
        view.setAdapter(arrayAdapter);
        // The listener is read when the dialog is built, so setOnItemClickListener must be called
        // before the dialog is shown.
        InstrumentationCallbacks.setOnItemClickListenerCalled(view, onItemClickListener);
        builder.setView(view);

        AlertDialog dialog = builder.create();
        return dialog;
    }
}
