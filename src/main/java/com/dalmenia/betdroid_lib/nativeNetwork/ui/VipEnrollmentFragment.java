/*
 * Runs the VIP Preferred enrollment form, which collects a driving license, a bank account number
 * and a routing number (each routing and account number typed twice), a US state and acceptance of
 * the terms. onCreateView reads the VIP info and payment type from the arguments, attaches one
 * text watcher per field and starts an asynchronous fetch of US subdivisions. When that fetch
 * returns, setEnrollFields prefills the license and state. Every watcher, and the terms checkbox,
 * checks its input against the validation methods of vipPreferredInfoRes and recomputes whether
 * the enroll button is enabled. The enroll click posts a JSON body. Only an Enrolled status leads
 * on to the deposit and withdrawal screen; a fault response becomes a dialog or an inline error.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentResultListener;
import androidx.navigation.Navigation;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.databinding.VipEnrollBinding;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SingleInitConfig;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkCallBacks;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkService;
import com.dalmenia.betdroid_lib.nativeNetwork.StringResourcesService;
import com.dalmenia.betdroid_lib.nativeNetwork.api_fault.ApiFaultException2;
import com.dalmenia.betdroid_lib.nativeNetwork.api_fault.ApiFaultReason;
import com.dalmenia.betdroid_lib.nativeNetwork.cashier.EnrollmentStatus;
import com.dalmenia.betdroid_lib.nativeNetwork.model.CountrySubdiv;
import com.dalmenia.betdroid_lib.nativeNetwork.model.GetDepositWithDrawInfo;
import com.dalmenia.betdroid_lib.nativeNetwork.response.GetVIPPreferredInfoBaseResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.ui.util.EditTextTextWatcher;
import com.dalmenia.betdroid_lib.ui.fragment.ImageHintDialog;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.LoadingDialog;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.PaymentView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Response;

public class VipEnrollmentFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private VipEnrollBinding binding;
    private LoadingDialog loadingDialog;
    private StringResourcesService stringResources;
    /**
     * Mirrors the terms checkbox. It is the last condition in validaEnroll, so the button stays
     * disabled until the box is checked.
     */
    private boolean isTermsAndConditionsAccepted;
    /**
     * Starts empty and is replaced by the loadStates response. While it is empty, showStates opens
     * nothing and findMatchingSubdiv always returns null.
     */
    private ArrayList<CountrySubdiv> subdivArrayList = new ArrayList<>();
    private PaymentView.PaymentType paymentType;
    private GetDepositWithDrawInfo.TransactionType transactionType;

    Communicator communicator;
    /**
     * Set either by the prefill lookup or by a pick in the state dialog. onClick refuses to enroll
     * while it is null, and its code is sent as IDState.
     */
    private CountrySubdiv selectedCountrySubdiv;
    /**
     * Comes only from the arguments. It supplies both the per-field validation rules and the
     * prefill values, and validaEnroll and the watchers call it without a null check.
     */
    private GetVIPPreferredInfoBaseResponse vipPreferredInfoRes;
    private String drivingLicense;
    private String stateCode;


    public VipEnrollmentFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments packed here hold only the two param keys, so setDataFromBundle finds no
     * VipPreferedInfo key and leaves the VIP info and payment type null.
     */
    public static VipEnrollmentFragment newInstance(String param1, String param2) {
        VipEnrollmentFragment fragment = new VipEnrollmentFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.vip_enroll, container, false);
        // Must be set before the two calls that read string resources,
        // loadValuesFromStringResources and setTermsAndConditonsClickableText.
        stringResources = StringResourcesService.getInstance();
        // Runs before the watchers are attached so that vipPreferredInfoRes exists by the time any
        // text change fires validation.
        setDataFromBundle();
        loadValuesFromStringResources();
        loadingDialog = new LoadingDialog(getActivity());
        // Each watcher validates only its own field, shows the message as that field's error, then
        // recomputes the enroll button.
        binding.edtDrivingLicense.addTextChangedListener(new DrivingLicenseValidation());
        binding.edtAccountNumber.addTextChangedListener(new BankAccountNumberValidaton());
        binding.edtVerifyAccountNumber.addTextChangedListener(new ConfirmBankAccountNumberValidaton());
        binding.edtRoutingNumber.addTextChangedListener(new RoutingNumberValidaton());
        binding.edtVerifyRoutingNumber.addTextChangedListener(new VerifyRoutingNumberValidaton());
        binding.btnVipEnroll.setOnClickListener(this);
        binding.btnVipEnrollCancel.setOnClickListener(this);
        binding.tvSelectedState.setOnClickListener(this);
        binding.depositEnrollRoutingnoInfo.setOnClickListener(this);
        binding.depositEnrollVerifyRoutingnoInfo.setOnClickListener(this);
        setTermsAndConditonsClickableText();
        binding.depositEnrollTermsCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isTermsAndConditionsAccepted = b;
                enrollBtnEnableDisable();
            }
        });

        getParentFragmentManager().setFragmentResultListener("requestKey", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(
                    @NonNull String requestKey,
                    @NonNull Bundle bundle) {
            }
        });
        // call to load sub divisions while creating this fragment
        loadStates();
        return binding.getRoot();
    }

    private void loadStates() {
        // Load for US code
        NetWorkService.getInstance(getActivity()).listCountrySubdivs("\"US\"", new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                if (response.body() != null) {
                    // Unchecked cast; the body is expected to be a list of CountrySubdiv.
                    subdivArrayList = (ArrayList<CountrySubdiv>) response.body();
                }
                setEnrollFields();
            }

            @Override
            public void onFailure(Object data) {

            }
        });
    }

    private void loadValuesFromStringResources() {
        binding.tvVipPrefferedInfo.setText(stringResources.getString("PXPVIPEnrollment.VIPPreferredInfo2"));
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        if (id == R.id.btn_vip_enroll) {
            // validaEnroll does not cover the state, so the button can be enabled with no state
            // chosen. That case is caught here with an info dialog instead.
            if (validaEnroll()) {
                if (selectedCountrySubdiv != null) {
                    // Clears any inline error from an earlier attempt before the new request
                    // starts.
                    hideErrorStatus();
                    enrolollVip(view);
                } else {
                    UiHelper.showDialog(getActivity(), "Info", "Please Select State");
                }
            }

        } else if (id == R.id.btn_vip_enroll_cancel) {
            Navigation.findNavController(view).navigateUp();

        } else if (id == R.id.tv_selected_state) {
            showStates();

        } else if (id == R.id.deposit_enroll_routingno_info || id == R.id.deposit_enroll_verify_routingno_info) {
            // Both routing-number info icons open the same image hint.
            showTheRoutingNumberHintDialog();
        }
    }

    private void showTheRoutingNumberHintDialog() {
        Bundle arg = new Bundle();
        arg.putInt("drawable_id", R.drawable.routing_info);
        ImageHintDialog dialog = ImageHintDialog.newInstance(arg);
        dialog.show(getActivity().getSupportFragmentManager(), ImageHintDialog.class.getSimpleName());
    }

    private void enrolollVip(View v) {

        // The timeout comes from a config string, for example "45" gives 45. A null or empty
        // setting falls back to 30.
        int timeout;
        if ((SingleInitConfig.instance().getConfigSettings().getMobileServiceAppVIPPreferredTimeout() != null) && (SingleInitConfig.instance().getConfigSettings().getMobileServiceAppVIPPreferredTimeout().length() > 0)) {
            timeout = Integer.valueOf(SingleInitConfig.instance().getConfigSettings().getMobileServiceAppVIPPreferredTimeout());
        } else timeout = 30;
        // Shown before the request; both callbacks hide it again.
        loadingDialog.showDialog();

        // IDType is always "DL". IDState cannot be null here because onClick checked
        // selectedCountrySubdiv first.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("IDNumber", binding.edtDrivingLicense.getText().toString());
        jsonObject.addProperty("IDType", "DL");
        jsonObject.addProperty("CheckAccountNumber", binding.edtAccountNumber.getText().toString());
        jsonObject.addProperty("CheckRoutingNumber", binding.edtRoutingNumber.getText().toString());
        jsonObject.addProperty("IDState", selectedCountrySubdiv.getSubDivCode());
        jsonObject.addProperty("RequestTimeout", timeout);
        NetWorkService.getInstance(getActivity()).enrollVIPPreferred(new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                loadingDialog.hideDialog();

                if (response.isSuccessful()) {
                    GetVIPPreferredInfoBaseResponse vipPreferredInfo = (GetVIPPreferredInfoBaseResponse) response.body();
                    // The status is compared with the Enrolled enum name ignoring case. Any other
                    // status, or a null body, leaves the form as it is once the loading dialog is
                    // hidden.
                    if ((vipPreferredInfo != null) && (vipPreferredInfo.getEnrollStatus().equalsIgnoreCase(EnrollmentStatus.Enrolled.name()))) {
                        UiHelper.showDialog(getActivity(), "Success", "Congratulations! You are now a part of VIP Preferred Program!", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Bundle bundle = new Bundle();
                                // Uses the same keys that setDataFromBundle reads, so the next
                                // screen gets the VIP info and payment type in the same shape.
                                bundle.putParcelable("VipPreferedInfo", vipPreferredInfo);
                                bundle.putSerializable("PaymentType", paymentType);
                                Navigation.findNavController(v).navigate(R.id.action_vipEnrollmentFragment_to_vipDepositWithdrawalFragment, bundle);
                            }
                        });
                    }

                } else {
                    if (response.errorBody() != null) {
                        Gson gson = new Gson();
                        try {
                            // The error body is read as a string and parsed with Gson. An empty
                            // body parses to null and the method returns without showing anything.
                            ApiFaultException2 errorResponse = gson.fromJson(response.errorBody().string(), ApiFaultException2.class);
                            if (errorResponse == null) {
                                return;
                            }

                            // NotAuthorized shows the fault's reason as the title with a message
                            // built by getErrorMessage. InvalidPlayerSession shows a fixed logout
                            // notice. Any other fault goes to the inline status area.
                            if (errorResponse.getFaultReason() == ApiFaultReason.NotAuthorized) {
                                String errorMessage = ApiFaultReason.getErrorMessage(errorResponse);
                                UiHelper.showDialog(getActivity(), errorResponse.getReason(), errorMessage);

                            } else if (errorResponse.getFaultReason() == ApiFaultReason.InvalidPlayerSession) {
                                UiHelper.showDialog(getActivity(), "Invalid Session", "Your session has been logged out.");

                            } else {
                                showErrorStatus(errorResponse.getMessage());
                            }
                        } catch (IOException e) {
                            // If the error body cannot be read, the trace is printed and nothing
                            // is shown.
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Object data) {
                // A transport failure only hides the loading dialog; no message appears.
                loadingDialog.hideDialog();
            }
        }, jsonObject);

    }

    private void showErrorStatus(String message) {
        // The inline error stays visible until the next button recompute or enroll click hides it.
        binding.layoutStatus.depositErrorLayout.setVisibility(View.VISIBLE);
        binding.layoutStatus.errorDescription.setText(message);
    }

    private void hideErrorStatus() {
        binding.layoutStatus.depositErrorLayout.setVisibility(View.GONE);
    }

    private boolean validaEnroll() {
        // Each validation method returns null when its input is valid and a message otherwise. The
        // && chain stops at the first failing check, and every check must pass with the terms
        // accepted.
        return (vipPreferredInfoRes.drivingLicenseNumberValidations(binding.edtDrivingLicense.getText().toString()) == null)
                && (vipPreferredInfoRes.bankAccountNumberValidations(binding.edtAccountNumber.getText().toString()) == null)
                && (vipPreferredInfoRes.confirmBankAccountNumber(binding.edtAccountNumber.getText().toString(), binding.edtVerifyAccountNumber.getText().toString()) == null)
                && (vipPreferredInfoRes.routingNumberValidations(binding.edtRoutingNumber.getText().toString()) == null)
                && (vipPreferredInfoRes.confirroutingNumber(binding.edtRoutingNumber.getText().toString(), binding.edtVerifyRoutingNumber.getText().toString()) == null)
                && (isTermsAndConditionsAccepted);
    }


    /*
    This method is use for set enroll btn status
     * */
    private void enrollBtnEnableDisable() {
        // Hiding the error first means any keystroke, checkbox change or state pick clears a
        // server error left on screen.
        hideErrorStatus();
        if (validaEnroll()) {
            binding.btnVipEnroll.setEnabled(true);
            binding.btnVipEnroll.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.brand_color));
            binding.btnVipEnroll.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        } else {
            binding.btnVipEnroll.setEnabled(false);
            binding.btnVipEnroll.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.grey_light));
            binding.btnVipEnroll.setTextColor(ContextCompat.getColor(getActivity(), R.color.nv_inactive_btn_text_color));
        }
    }

    private String setTermsAndConditonsClickableText() {
        // The URL is read once and captured by the span, which opens it through an ACTION_VIEW
        // intent.
        String url = stringResources.getString("PXPVipPrefered.EnrollmentTermsConditionsUrl");

        ClickableSpan myClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        };
        // indexOf returns 37 for this sentence, and 20 is the length of "Terms and Conditions", so
        // the link covers characters 37 to 57. Changing the wording means updating both the phrase
        // and that length.
        String startClickingHere = "I agree to the VIP Preferred Program Terms and Conditions of use.";
        int startIndex = startClickingHere.indexOf("Terms and Conditions");
        SpannableString spannableString = new SpannableString(startClickingHere);
        spannableString.setSpan(myClickableSpan, startIndex, startIndex + 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        binding.depositEnrollTermsText.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        binding.depositEnrollTermsText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.depositEnrollTermsText.setHighlightColor(Color.BLUE);
        return spannableString.toString();


    }

    private void showStates() {
        if ((subdivArrayList != null) && (subdivArrayList.size() > 0)) {
            StatesListDialogFragment df = new StatesListDialogFragment();
            df = StatesListDialogFragment.getInstance("SELECT STATE", subdivArrayList);
            // The dialog is copied into a final local so the anonymous listener can dismiss it.
            final StatesListDialogFragment finalDf = df;
            df.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    finalDf.dismiss();
                    // The clicked position indexes into subdivArrayList, the same list given to
                    // the dialog.
                    selectedCountrySubdiv = subdivArrayList.get(i);
                    if (selectedCountrySubdiv != null) {
                        binding.tvSelectedState.setText(selectedCountrySubdiv.toString());
                    }
                    enrollBtnEnableDisable();

                }
            });
            // Shows the dialog only when no fragment with that tag is already present, so repeated
            // taps do not stack dialogs.
            if (getActivity().getSupportFragmentManager().findFragmentByTag(BankAccountsListDialogFragment.TAG) == null) {
                finalDf.show(getActivity().getSupportFragmentManager(), BankAccountsListDialogFragment.TAG);
            }
        }
    }

    /**
     * Run through EditTextTextWatcher.validate on text changes. The error is set only when a
     * message comes back; a valid value never clears it here.
     */
    class DrivingLicenseValidation extends EditTextTextWatcher {

        @Override
        public void validate(Editable editable) {

            String validationMessage = vipPreferredInfoRes.drivingLicenseNumberValidations(editable.toString());
            if (validationMessage != null)
                binding.edtDrivingLicense.setError(validationMessage);
            enrollBtnEnableDisable();
        }

    }

    class BankAccountNumberValidaton extends EditTextTextWatcher {

        @Override
        public void validate(Editable editable) {

            String validationMessage = vipPreferredInfoRes.bankAccountNumberValidations(editable.toString());
            if (validationMessage != null)
                binding.edtAccountNumber.setError(validationMessage);
            enrollBtnEnableDisable();
        }

    }

    class ConfirmBankAccountNumberValidaton extends EditTextTextWatcher {

        @Override
        public void validate(Editable editable) {

            // Compares the current primary account text with this field. Editing the primary field
            // later does not rerun this watcher, but validaEnroll re-checks the pair when the
            // button is recomputed.
            String validationMessage = vipPreferredInfoRes.confirmBankAccountNumber(binding.edtAccountNumber.getText().toString(), editable.toString());
            if (validationMessage != null)
                binding.edtVerifyAccountNumber.setError(validationMessage);
            enrollBtnEnableDisable();
        }

    }

    class RoutingNumberValidaton extends EditTextTextWatcher {

        @Override
        public void validate(Editable editable) {

            String validationMessage = vipPreferredInfoRes.routingNumberValidations(editable.toString());
            if (validationMessage != null)
                binding.edtRoutingNumber.setError(validationMessage);
            enrollBtnEnableDisable();
        }

    }

    class VerifyRoutingNumberValidaton extends EditTextTextWatcher {

        @Override
        public void validate(Editable editable) {

            // Same pairing as the account confirmation, checked against the current routing number
            // text.
            String validationMessage = vipPreferredInfoRes.confirroutingNumber(binding.edtRoutingNumber.getText().toString(), editable.toString());
            if (validationMessage != null)
                binding.edtVerifyRoutingNumber.setError(validationMessage);
            enrollBtnEnableDisable();
        }

    }

    private void setDataFromBundle() {
        // Assumes the arguments are non-null. The payment type and the transaction type derived
        // from it are read only when the VIP info key is present, and the payment type must be
        // present too or getTransactionType is called on null.
        if (getArguments().containsKey("VipPreferedInfo")) {
            paymentType = (PaymentView.PaymentType) getArguments().getSerializable("PaymentType");
            transactionType = paymentType.getTransactionType();
            vipPreferredInfoRes = getArguments().getParcelable("VipPreferedInfo");
        }
    }

    private void setEnrollFields() {

        // Runs inside the subdivision callback, so the list is already loaded when the state is
        // matched.
        if ((vipPreferredInfoRes != null) && (vipPreferredInfoRes.getEnrollmentFormFields() != null)) {

            if (vipPreferredInfoRes.getEnrollmentFormFields().getDrivingLicense() != null && vipPreferredInfoRes.getEnrollmentFormFields().getDrivingLicense().length() > 0) {
                drivingLicense = vipPreferredInfoRes.getEnrollmentFormFields().getDrivingLicense();
                // Setting the text triggers the license watcher, which validates the prefilled
                // value and recomputes the button.
                binding.edtDrivingLicense.setText(drivingLicense);
            }

            if (vipPreferredInfoRes.getEnrollmentFormFields().getIDState() != null && vipPreferredInfoRes.getEnrollmentFormFields().getIDState().length() > 0) {
                stateCode = vipPreferredInfoRes.getEnrollmentFormFields().getIDState();
                // Example: a stored IDState of "NV" matches a subdivision whose code is "nv",
                // because the match ignores case. With no match the state stays unselected.
                selectedCountrySubdiv = findMatchingSubdiv(stateCode);
                if (selectedCountrySubdiv != null) {
                    binding.tvSelectedState.setText(selectedCountrySubdiv.toString());
                }
            }
        }
    }

    private CountrySubdiv findMatchingSubdiv(String subdivCode) {
        // Returns the first subdivision whose code matches, or null when none does or the list is
        // empty.
        for (CountrySubdiv subdiv : subdivArrayList) {
            if (subdiv.getSubDivCode().equalsIgnoreCase(subdivCode)) {
                return subdiv;

            }
        }
        return null;
    }
}
