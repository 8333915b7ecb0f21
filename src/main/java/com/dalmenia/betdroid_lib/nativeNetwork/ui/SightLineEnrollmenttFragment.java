/*
 * Shows the not-enrolled message and join button for the enrollment screen, with labels taken from
 * StringResourcesService. onCreateView sets the transaction type to Deposit, then runs
 * getDataFromBundle and updateUI. After that it builds a loading dialog, sets the action bar
 * title, and registers a result listener under requestKey whose callback is empty.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentResultListener;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.databinding.SightlineEnrollmentFragmentBinding;
import com.dalmenia.betdroid_lib.nativeNetwork.StringResourcesService;
import com.dalmenia.betdroid_lib.nativeNetwork.model.GetDepositWithDrawInfo;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.LoadingDialog;

public class SightLineEnrollmenttFragment extends Fragment {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    Communicator communicator;
    private SightlineEnrollmentFragmentBinding binding;
    private StringResourcesService stringResources;
    private GetDepositWithDrawInfo.TransactionType transactionType;
    private LoadingDialog loadingDialog;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them;
     * arguments are supplied through newInstance.
     */
    public SightLineEnrollmenttFragment() {
    }


    /**
     * Stores both strings as fragment arguments so that onCreate can restore them into mParam1 and
     * mParam2 after recreation.
     */
    public static SightLineEnrollmenttFragment newInstance(String param1, String param2) {
        SightLineEnrollmenttFragment fragment = new SightLineEnrollmenttFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
       binding = DataBindingUtil.inflate(inflater,R.layout.sightline_enrollment_fragment,container,false);
        stringResources =StringResourcesService.getInstance();
        // Set to Deposit here, so pageTitle below resolves SightlineDeposit.PageTitle. The
        // withdrawal branch would show the key text itself as the title, since that string is not
        // looked up.
        transactionType = GetDepositWithDrawInfo.TransactionType.Deposit;
        // getDataFromBundle runs before updateUI, so anything it reads is in place before the
        // labels are set.
        getDataFromBundle();
        updateUI();
        loadingDialog = new LoadingDialog(getActivity());
        String pageTitle = (transactionType == GetDepositWithDrawInfo.TransactionType.Deposit)?(stringResources.getString("SightlineDeposit.PageTitle")):"SightlineWithdrawal.PageTitle";
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(pageTitle);
        // Registers for results under requestKey, tied to this fragment's lifecycle; results that
        // arrive are ignored.
        getParentFragmentManager().setFragmentResultListener("requestKey", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
            }
        });

        return binding.getRoot();
    }

    /**
     * Requires binding and stringResources, so it must run after both are assigned in
     * onCreateView.
     */
    private void updateUI() {
        binding.sightlineNotEnrolledText.setText(stringResources.getString("Sightline.NotEnrolledText"));
        binding.payplusJoinButton.setText(stringResources.getString("Sightline.EnrollButtonCaption"));
    }

    private void getDataFromBundle() {

    }
}
