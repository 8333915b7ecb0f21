/*
 * Screen where the user enters a bank account number, its confirmation and a routing number to
 * register a bank account. The field rules come from the GetVIPPreferredInfoBaseResponse passed in
 * the arguments. Text watchers show each field's error and re-evaluate whether the submit button
 * is enabled. Submit runs the same check again, then sends the numbers with a timeout through
 * NetWorkService. Cancel, or OK on the success dialog, stores a "from" value under
 * ADD_ACCOUNT_REQUEST_KEY in the parent fragment manager and navigates up. The arguments must be
 * loaded before any watcher or button check runs, because both read vipPreferredInfoRes.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.Navigation;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.databinding.FragmentAddBankAccountBinding;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SingleInitConfig;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkCallBacks;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkService;
import com.dalmenia.betdroid_lib.nativeNetwork.StringResourcesService;
import com.dalmenia.betdroid_lib.nativeNetwork.model.GetDepositWithDrawInfo;
import com.dalmenia.betdroid_lib.nativeNetwork.response.GetVIPPreferredInfoBaseResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.ui.util.EditTextTextWatcher;
import com.dalmenia.betdroid_lib.ui.fragment.ImageHintDialog;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.LoadingDialog;
import com.google.gson.JsonObject;

import retrofit2.Response;

public class AddBankAccountFragment extends Fragment implements View.OnClickListener {

    /**
     * Created in onCreateView. The watchers, the button check and the submit step all read field
     * text through it.
     */
    private FragmentAddBankAccountBinding binding;
    /**
     * Unparcelled from the VipPreferedInfo argument. Its methods decide every field rule and the
     * button state.
     */
    private GetVIPPreferredInfoBaseResponse vipPreferredInfoRes;
    /**
     * Keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private StringResourcesService stringResources;
    private GetDepositWithDrawInfo.TransactionType transactionType;
    Communicator communicator;
    /**
     * Shown before the register request and hidden in both the success and failure callbacks.
     */
    private LoadingDialog loadingDialog;

    /**
     * Compares the typed confirmation with the current text of the account number field. An error
     * appears only when a message comes back, and the button state is recomputed either way.
     */
    class ConfirmBankAccountNumberValidaton extends EditTextTextWatcher {
        @Override
        public void validate(Editable editable) {
            String errorMsg = vipPreferredInfoRes.confirmBankAccountNumber(binding.edtBankAccountNumber.getText().toString(), editable.toString());
            if(errorMsg != null) {
                binding.edtConfirmBankAccountNumber.setError(errorMsg);
            }
            addBankAccountBtnEnableDisable();
        }
    }

    /**
     * Routing number rule: shows the returned message, if any, then recomputes the button state.
     */
    class RoutingNumberValidaton extends EditTextTextWatcher {
        @Override
        public void validate(Editable editable) {
            String errorMsg = vipPreferredInfoRes.routingNumberValidations(editable.toString());
            if(errorMsg != null) {
                binding.routingNumber.setError(errorMsg);
            }
            addBankAccountBtnEnableDisable();
        }
    }

    /**
     * Checks the account number on its own. A change here does not run the confirmation field's
     * own check again.
     */
    class BankAccountNumberValidaton extends EditTextTextWatcher {
        @Override
        public void validate(Editable editable) {
            String errorMsg = vipPreferredInfoRes.bankAccountNumberValidations(editable.toString());
            if(errorMsg != null) {
                binding.edtBankAccountNumber.setError(errorMsg);
            }
            addBankAccountBtnEnableDisable();
        }
    }

    public AddBankAccountFragment() {
    }

    /**
     * Factory that stores both strings in the arguments Bundle under ARG_PARAM1 and ARG_PARAM2.
     */
    public static AddBankAccountFragment newInstance(String param1, String param2) {
        AddBankAccountFragment fragment = new AddBankAccountFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_add_bank_account, container, false);
        stringResources = StringResourcesService.getInstance();
        // Must run before the watchers are attached and before the first button check, because
        // both dereference vipPreferredInfoRes.
        loadDataFromBundle();
        transactionType = GetDepositWithDrawInfo.TransactionType.Deposit;
        loadValuesFromStringResources();
        loadingDialog = new LoadingDialog(getActivity());
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(stringResources.getString("DepositMenu.PageTitle"));
        // All three views share this fragment as their click listener, and onClick tells them
        // apart by view id.
        InstrumentationCallbacks.setOnClickListenerCalled(binding.addAcntSubmit, this);
        InstrumentationCallbacks.setOnClickListenerCalled(binding.addAcntCancel, this);
        InstrumentationCallbacks.setOnClickListenerCalled(binding.ivRoutingNumberInfo, this);
        binding.edtBankAccountNumber.addTextChangedListener(new BankAccountNumberValidaton());
        binding.edtConfirmBankAccountNumber.addTextChangedListener(new ConfirmBankAccountNumberValidaton());
        binding.routingNumber.addTextChangedListener(new RoutingNumberValidaton());
        // Sets the starting button state from the fields as inflated, before any typing.
        addBankAccountBtnEnableDisable();
        return binding.getRoot();
    }

    /**
     * The fragment must have arguments here, because getArguments() is dereferenced directly.
     * Without the VipPreferedInfo key, vipPreferredInfoRes stays null.
     */
    private void loadDataFromBundle() {
        if(getArguments().containsKey("VipPreferedInfo"))
            vipPreferredInfoRes = getArguments().getParcelable("VipPreferedInfo");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.add_acnt_submit) {
            validateAccountDetails(view);
        } else if (view.getId() == R.id.add_acnt_cancel) {
            sendResult(view, "ADD_ACCOUNT_CANCEL");
        } else if (view.getId() == R.id.iv_routing_number_info) {
            showTheRoutingNumberHintDialog();
        }
    }


    /**
     * Opens an ImageHintDialog with the routing_info drawable id in its bundle under
     * "drawable_id". The dialog is tagged with its class's simple name in the activity's fragment
     * manager.
     */
    private void showTheRoutingNumberHintDialog(){
        Bundle bundle = new Bundle();
        bundle.putInt("drawable_id", R.drawable.routing_info);
        ImageHintDialog imageHintDialog = ImageHintDialog.newInstance(bundle);

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        String hintDialogue = ImageHintDialog.class.getSimpleName();
        imageHintDialog.show(fragmentManager, hintDialogue);
    }

    /**
     * Applies the button check's rule again to the current text, so a click submits only when all
     * three fields pass. The confirmation value is checked but not sent.
     */
    private void validateAccountDetails(View view) {
            String bankAccountNumber = binding.edtBankAccountNumber.getText().toString();
            String confirmBankAccountNumber = binding.edtConfirmBankAccountNumber.getText().toString();
            String routingNumber = binding.routingNumber.getText().toString();
            if (vipPreferredInfoRes.validationForAddAccount(bankAccountNumber, routingNumber, confirmBankAccountNumber)) {
                // Request timeout in seconds from config, 30 when not configured
                int mobileTimeOutSecs = SingleInitConfig.instance().getConfigSettings().getMobileServiceAppVIPPreferredTimeout() != null && SingleInitConfig.instance().getConfigSettings().getMobileServiceAppVIPPreferredTimeout().length() > 0 ?  Integer.valueOf(SingleInitConfig.instance().getConfigSettings().getMobileServiceAppVIPPreferredTimeout()) : 30;
                submitAddAccount(view, bankAccountNumber, routingNumber, mobileTimeOutSecs);
            }
    }

    /**
     * Builds the request body, shows the loader, and hands the body and callback to
     * registerVIPPreferredBankAccount. For example, account "12345678", routing "123456789" and
     * timeout 30 give
     * {"CheckAccountNumber":"12345678","CheckRoutingNumber":"123456789","RequestTimeout":30}.
     */
    private void submitAddAccount(final View view, String bankAccountNumber, String routingNumber, int mobileTimeOutSecs) {
        JsonObject accountObject = new JsonObject();
        accountObject.addProperty("CheckAccountNumber", bankAccountNumber);
        accountObject.addProperty("CheckRoutingNumber", routingNumber);
        accountObject.addProperty("RequestTimeout", mobileTimeOutSecs);

        loadingDialog.showDialog();
        NetWorkService.getInstance(getContext()).registerVIPPreferredBankAccount(new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                // The loader is hidden first. The result is sent only when the user presses the
                // dialog button, and the captured view is used to find the NavController.
                loadingDialog.hideDialog();
                UiHelper.showDialog(getActivity(), "Success", "Account Added Successfully",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sendResult(view, "ADD_ACCOUNT_SUCEESS");
                            }
                        });
            }

            @Override
            public void onFailure(Object errorResponse) {
                // Failure hides the loader and shows a message. The user stays on this screen
                // with the inputs kept.
                loadingDialog.hideDialog();
                // NetWorkService shows its own dialog for a fault or no connection.
                if (errorResponse instanceof String) {
                    // Only a String error gets this retry message. Other error objects get no
                    // dialog from this callback.
                    UiHelper.showDialog(getActivity(), "Error", "Account could not be added. Please try again.",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                }
            }
        }, accountObject);
    }

    private void sendResult(View view, String from) {
        // This will send the data to previous fragment and goes to that fragment.
        Bundle result = new Bundle();
        result.putString("from", from);
        // The result is set before navigateUp, with "from" as ADD_ACCOUNT_CANCEL or
        // ADD_ACCOUNT_SUCEESS, so a listener registered for this key can tell how the screen
        // closed.
        getParentFragmentManager().setFragmentResult("ADD_ACCOUNT_REQUEST_KEY", result);
        Navigation.findNavController(view).navigateUp();
    }

    /**
     * Reads all three fields. If validationForAddAccount accepts them, the submit button is
     * enabled with brand colours; otherwise it is disabled with grey colours. Runs after every
     * edit and once at creation.
     */
    private void addBankAccountBtnEnableDisable() {
        String bankAccountNumber = binding.edtBankAccountNumber.getText().toString();
        String confirmBankAccountNumber = binding.edtConfirmBankAccountNumber.getText().toString();
        String routingNumber = binding.routingNumber.getText().toString();

        if (vipPreferredInfoRes.validationForAddAccount(bankAccountNumber, routingNumber, confirmBankAccountNumber)) {
            binding.addAcntSubmit.setEnabled(true);
            binding.addAcntSubmit.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.brand_color));
            binding.addAcntSubmit.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        } else {
            binding.addAcntSubmit.setEnabled(false);
            binding.addAcntSubmit.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.grey_light));
            binding.addAcntSubmit.setTextColor(ContextCompat.getColor(getActivity(), R.color.nv_inactive_btn_text_color));
        }
    }

    private void loadValuesFromStringResources() {
    }
}
