/*
 * Drives a screen for moving money from an external funding account into the wagering account. The
 * deposit-info response arrives through the fragment arguments, a web-view enrollment result, or a
 * completed deposit. Each time, updateUi recomputes the limits and the deposit permission, then
 * shows exactly one of three views: enroll, problem, or deposit. In the deposit view, two text
 * watchers revalidate the amount and SSN fields on each edit and toggle the deposit button. A
 * confirmed deposit is sent to the network service, and the returned info feeds back into updateUi
 * before a success dialog navigates up.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.databinding.SightlineDepositFragmentBinding;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkCallBacks;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkService;
import com.dalmenia.betdroid_lib.nativeNetwork.NevadaWebViewActivity;
import com.dalmenia.betdroid_lib.nativeNetwork.ResponseHanlderService;
import com.dalmenia.betdroid_lib.nativeNetwork.StringResourcesService;
import com.dalmenia.betdroid_lib.nativeNetwork.cashier.EnrollmentStatus;
import com.dalmenia.betdroid_lib.nativeNetwork.model.SightlineInfo;
import com.dalmenia.betdroid_lib.nativeNetwork.model.SightlinePostEnrollmentFundingResp;
import com.dalmenia.betdroid_lib.nativeNetwork.response.SightlineDepositBaseResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.response.SightlineDepositInfoResponse;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.LoadingDialog;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.PaymentView;

import java.text.DecimalFormat;
import java.text.ParseException;

import retrofit2.Response;

public class SightlIneDepositFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Built with pattern "0.00" in onCreateView. It formats limits such as 20 as "20.00" and
     * parses typed amounts back into numbers.
     */
    private DecimalFormat decimalFormat;
    private SightlineDepositFragmentBinding binding;
    private StringResourcesService stringResources;
    private PaymentView.PaymentType paymentType;

    private String sightlineBalanceAsOf;

    /**
     * Set by init on every updateUi pass. It is read by setAccountInfo and by the button-enable
     * check, so it must be computed before either runs.
     */
    private boolean isDepositAllowed;
    private SightlineInfo.SightlineCannotDepositReason notAllowedReason;

    /**
     * Limits taken from the current deposit-info response. effectiveMaxDepositAmount is the real
     * upper bound used for validation and for the on-screen range text.
     */
    private double minDepositAmount, sightlineMaxDepositAmount, effectiveMaxDepositAmount, rgMaxDepositAmount, sightlineBalance;
    /**
     * Current deposit-info response that all views and validators read. It is replaced from the
     * arguments, the enrollment activity result, or a successful deposit response, and each
     * replacement is followed by updateUi.
     */
    private SightlineDepositInfoResponse sightlineDepositInfoResponse;
    private LoadingDialog loadingDialog;
    private ActivityResultLauncher launcher;
    /**
     * Kept as single final instances so setAccountInfo can remove and re-add the same object. This
     * keeps repeated updateUi calls from stacking duplicate listeners on the fields.
     */
    private final DepositAmountWatcher depositAmountWatcher = new DepositAmountWatcher();
    private final SSNNumberWatcher ssnNumberWatcher = new SSNNumberWatcher();

    Communicator communicator;

    public SightlIneDepositFragment() {
        // Required empty public constructor
    }

    public static SightlIneDepositFragment newInstance(String param1, String param2) {
        SightlIneDepositFragment fragment = new SightlIneDepositFragment();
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
        binding = DataBindingUtil.inflate(inflater, R.layout.sightline_deposit_fragment, container, false);
        stringResources = StringResourcesService.getInstance();
        decimalFormat = new DecimalFormat("0.00");

        // Reads the arguments before the loading dialog and launcher exist. If SIGHTLINE_INFO is
        // present, the first render happens here.
        getDataFromBundle();
        loadingDialog = new LoadingDialog(getActivity());
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(stringResources.getString("SightlineDeposit.PageTitle"));

        // Receives the result of the enrollment web view started by payPlusJoin. When the returned
        // extras carry POST_ENROLLMENT_REPONSE, its deposit info replaces the current response and
        // the screen is rebuilt. A result without data or without that key leaves the screen
        // unchanged.
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if(result != null && result.getData() != null && result.getData().getExtras() !=null){
                            Bundle extra = result.getData().getExtras();
                            if(extra.containsKey("POST_ENROLLMENT_REPONSE")){
                                SightlinePostEnrollmentFundingResp postEnrollmentFundingResp = extra.getParcelable("POST_ENROLLMENT_REPONSE");
                                sightlineDepositInfoResponse = postEnrollmentFundingResp.getDepositInfo();
                                updateUi();
                            }
                        }
                    }
                });
        // Sets the deposit button's initial enabled state and colors from the empty fields.
        depositBtnEnableDisable();
        return binding.getRoot();
    }

    /**
     * Assumes arguments were supplied, since the bundle is read without a null check. The payment
     * type's title plus its transaction type name overrides the default page title set afterwards
     * in onCreateView only if it runs later; here it runs first, so the later setTitle call in
     * onCreateView wins.
     */
    private void getDataFromBundle() {
        Bundle bundle = getArguments();
        if (bundle.containsKey("PaymentType")) {
            paymentType = (PaymentView.PaymentType) getArguments().getSerializable("PaymentType");
            if(paymentType != null)
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(stringResources.getString(paymentType.getTitle()) + paymentType.getTransactionType().name());
        }
        if (bundle.containsKey("SIGHTLINE_INFO")) {
            sightlineDepositInfoResponse = bundle.getParcelable("SIGHTLINE_INFO");
            updateUi();
        }

    }

    /**
     * Does nothing when no response is loaded. Otherwise, init runs first so the permission and
     * reason are ready for setAccountInfo. The limits are also computed before the switch, because
     * showDepositView displays them.
     */
    private void updateUi() {
        if (sightlineDepositInfoResponse != null) {
            init();
            sightlineBalance = sightlineDepositInfoResponse.getSightlineInfo().getBalance();
            minDepositAmount = sightlineDepositInfoResponse.getMinDeposit();
            double maxDepositAmount = sightlineDepositInfoResponse.getMaxDeposit();
            sightlineMaxDepositAmount = sightlineDepositInfoResponse.getMaxDepositRg();
            rgMaxDepositAmount = sightlineDepositInfoResponse.getMaxDepositRg();
            // Takes the smallest of the general max, the RG max, and the balance; an RG max of
            // zero or less counts as no limit. Example: max 500, RG 0, balance 120 gives min(500,
            // min(MAX_VALUE, 120)) = 120. With RG 80, the result is 80.
            effectiveMaxDepositAmount = Math.min(maxDepositAmount, Math.min(rgMaxDepositAmount > 0 ? rgMaxDepositAmount : Double.MAX_VALUE, sightlineBalance));
            // Only NotEnrolled, Enrolled, Failed, Declined and Unknown change the visible view.
            // Any other status leaves whatever was shown before.
            switch (sightlineDepositInfoResponse.getSightlineInfo().getStatus()) {
                case NotEnrolled:
                    showEnrollview();
                    break;
                case Enrolled:
                    showDepositView();
                    break;
                case Failed:
                case Declined:
                case Unknown:
                    showProblemView();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Decides whether a deposit is allowed and why not, checking in order: enrollment, balance
     * against the minimum, then the RG limit against the minimum. Example: enrolled with balance
     * 15 and minimum 20 gives SightlineBalanceBelowMinDeposit. Balance 100, minimum 20 and RG 10
     * gives RgLimitBelowMinDeposit. An RG value of zero or less never blocks.
     */
    private void init() {
        SightlineInfo sightlineInfo = sightlineDepositInfoResponse.getSightlineInfo();
        if (sightlineInfo.getStatus() != EnrollmentStatus.Enrolled) {
            isDepositAllowed = false;
            notAllowedReason = SightlineInfo.SightlineCannotDepositReason.NotEnrolled;
        } else if (sightlineInfo.getBalance() < sightlineDepositInfoResponse.getMinDeposit()) {
            isDepositAllowed = false;
            notAllowedReason = SightlineInfo.SightlineCannotDepositReason.SightlineBalanceBelowMinDeposit;
        } else {
            double effectiveMaxDeposit = sightlineDepositInfoResponse.getMaxDepositRg() > 0 ? sightlineDepositInfoResponse.getMaxDepositRg() : Double.MAX_VALUE;
            if (effectiveMaxDeposit < sightlineDepositInfoResponse.getMinDeposit()) {
                isDepositAllowed = false;
                notAllowedReason = SightlineInfo.SightlineCannotDepositReason.RgLimitBelowMinDeposit;
            } else {
                isDepositAllowed = true;
                notAllowedReason = SightlineInfo.SightlineCannotDepositReason.None;
            }
        }
    }

    private void showDepositView() {
        binding.enrollView.setIsVisible(false);
        binding.sightlineProblemView.setIsVisible(false);
        binding.depositView.setVisibility(View.VISIBLE);
        setAccountInfo();
    }

    /**
     * Fills the deposit view's captions from the string service and wires both field watchers and
     * both buttons. It shows either the allowed range or the reason a deposit is refused.
     */
    private void setAccountInfo() {
        // Only the first element of the display pair is shown as the balance-as-of text.
        sightlineBalanceAsOf = sightlineDepositInfoResponse.getSightlineInfo().getBalanceAsOfDisplayString().first;
        binding.sightlineBalanceCaption.setText(stringResources.getString("Sightline.SightlineBalanceCaption"));
        binding.sightlineBalance.setText(String.valueOf(sightlineBalance));
        binding.sightlineBalanceAsOfCaption.setText(stringResources.getString("Sightline.SightlineBalanceAsOfCaption"));
        binding.sightlineBalanceAsOf.setText(sightlineBalanceAsOf);
        binding.sightlineBalanceMayChangeText.setText(stringResources.getString("Sightline.SightlineBalanceMayHaveChanged"));
        binding.tvSightLineDepositDepositAmountLabel.setText(stringResources.getString("SightlineDeposit.DepositAmountLabel"));
        binding.edtDepositAmount.setHint(stringResources.getString("SightlineDeposit.DepositAmountPlaceholder"));
        binding.tvSsnLable.setText(stringResources.getString("SightlineDeposit.SsnLabel"));
        binding.edtSsnNumber.setHint(stringResources.getString("SightlineDeposit.SsnPlaceholder"));
        // Remove before add, because this method runs on every updateUi pass that reaches the
        // deposit view.
        binding.edtDepositAmount.removeTextChangedListener(depositAmountWatcher);
        binding.edtDepositAmount.addTextChangedListener(depositAmountWatcher);
        binding.edtSsnNumber.removeTextChangedListener(ssnNumberWatcher);
        binding.edtSsnNumber.addTextChangedListener(ssnNumberWatcher);
        binding.btnDeposit.setText(stringResources.getString("SightlineDeposit.DepositButtonCaption"));
        binding.btnFund.setText(stringResources.getString("SightlineDeposit.FundButtonCaption"));

        InstrumentationCallbacks.setOnClickListenerCalled(binding.btnDeposit, this);
        InstrumentationCallbacks.setOnClickListenerCalled(binding.btnFund, this);
        String text = "";
        // Example: minimum 20 and effective max 120 produce "You may transfer 20.00 to 120.00
        // ...". When not allowed, the localized reason from getReasonString is shown instead.
        if (isDepositAllowed)
            text = String.format("You may transfer %.2f to %.2f from your Play+ account to your wagering account.", minDepositAmount, effectiveMaxDepositAmount);
        else
            text = getReasonString();
        binding.tvCanotDepositReason.setText(text);
    }

    private void showProblemView() {
        binding.enrollView.setIsVisible(false);
        binding.sightlineProblemView.setIsVisible(true);
        binding.depositView.setVisibility(View.GONE);
        binding.sightlineProblemView.tvError.setText(stringResources.getString("Sightline.ErrorText"));
    }

    private void showEnrollview() {
        binding.enrollView.setIsVisible(true);
        binding.sightlineProblemView.setIsVisible(false);
        binding.depositView.setVisibility(View.GONE);
        binding.enrollView.sightlineNotEnrolledText.setText(stringResources.getString("Sightline.NotEnrolledText"));
        binding.enrollView.payplusJoinButton.setText(stringResources.getString("Sightline.EnrollButtonCaption"));
        InstrumentationCallbacks.setOnClickListenerCalled(binding.enrollView.payplusJoinButton, this);
    }

    /**
     * The enroll button and the fund button both start the same pre-enrollment funding flow. Only
     * the deposit button asks for confirmation.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.payplus_join_button) {
            payPlusJoin();
        } else if (v.getId() == R.id.btn_deposit) {
            showConfirmDepositPopUp(v);
        } else if (v.getId() == R.id.btn_fund) {
            payPlusJoin();
        }
    }

    /**
     * Parses the typed amount for display only. "25" parses to a Long and prints as "25", while
     * "25.5" prints as "25.5". The one listener supplied to the dialog starts the deposit with the
     * clicked view, which is later used to find the navigation controller.
     */
    private void showConfirmDepositPopUp(View viewParam) {
        String depositAmount = null;
        try {
            Number number = decimalFormat.parse(binding.edtDepositAmount.getText().toString());
            depositAmount = number.toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String message = stringResources.getString("SightlineDeposit.ConfirmMessageFormat").replace("{0}", depositAmount);

        UiHelper.showDialog(getContext(),
                stringResources.getString("SightlineDeposit.ConfirmTitle"),
                message, null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        depositAmount(viewParam);
                    }
                }, "No", "Yes");
    }

    /**
     * Sends the raw field text, not the parsed value, together with the SSN. The loading dialog is
     * hidden on every callback path. A response that is not successful changes nothing else.
     */
    private void depositAmount(View viewParam) {
        String depositAmount = binding.edtDepositAmount.getText().toString();
        loadingDialog.showDialog();
        NetWorkService.getInstance(getContext()).sightlineDeposit(binding.edtSsnNumber.getText().toString(), depositAmount, new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                loadingDialog.hideDialog();
                if (response.isSuccessful()) {
                    SightlineDepositBaseResponse sightlineDepositBaseResponse = (SightlineDepositBaseResponse) response.body();
                    // The response is replaced before the fields are cleared. Clearing triggers
                    // both watchers, which then validate against the new data while
                    // effectiveMaxDepositAmount still holds the old limit until updateUi runs.
                    sightlineDepositInfoResponse = sightlineDepositBaseResponse.getProcessorData().getGetSightlineDepositInfoResponseResp();
                    binding.edtDepositAmount.getText().clear();
                    binding.edtSsnNumber.getText().clear();
                    // The first-deposit check runs only while the stored first-time flag is null.
                    // It uses the integer part of the returned amount and the payment type's
                    // title.
                    if (Prefs.getIsFirstTimeDeposit(getContext()) == null)
                        NetWorkService.getInstance(BetdroidApplication.instance()).checkForOnlineFirstDeposit(sightlineDepositBaseResponse.getAmount().intValue(), paymentType.getTitle());
                    // Re-renders with the post-deposit info, which may switch views or change the
                    // limits, before the success dialog is shown.
                    updateUi();
                    showSuccessPopup(depositAmount, viewParam);
                }
            }

            @Override
            public void onFailure(Object response) {
                loadingDialog.hideDialog();
            }
        });
    }

    /**
     * Parses the amount again so the message shows the parsed form. If parsing fails, the
     * placeholder is replaced with an empty string. Dismissing the dialog navigates up from the
     * screen.
     */
    private void showSuccessPopup(String amount, View viewParam) {
        String amountString = "";
        try {
            amountString = decimalFormat.parse(amount).toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String message = stringResources.getString("SightlineDeposit.SuccessMessageFormat").replace("{0}", amountString);
        UiHelper.showDialog(getContext(),
                stringResources.getString("SightlineDeposit.SuccessTitle"),
                message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Navigation.findNavController(viewParam).navigateUp();
                    }
                });
    }

    /**
     * Asks the response handler service for pre-enrollment funding data. A successful body is a
     * Pair of the web-view URL and the redirect value, both passed as extras to the web view.
     * Launching through the launcher routes the result back to the callback registered in
     * onCreateView. Failures are ignored silently.
     */
    private void payPlusJoin() {
        ResponseHanlderService.getInstance(getActivity()).sightlinePreEnrollmentFunding(new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                if (response.isSuccessful()) {
                    Pair responseData = (Pair) response.body();
                    Intent intent = new Intent(getActivity(), NevadaWebViewActivity.class);
                    intent.putExtra("cashisr_url", (String) responseData.first);
                    intent.putExtra("RedirectValue", (String) responseData.second);
                    launcher.launch(intent);
                }
            }

            @Override
            public void onFailure(Object response) {

            }
        });
    }

    private void loadValuesFromStringResources() {

    }

    /**
     * On each amount edit, shows the validation message from the current response against
     * effectiveMaxDepositAmount, then recomputes the button state.
     */
    class DepositAmountWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            binding.edtDepositAmount.setError(sightlineDepositInfoResponse.depositFieldValidation(binding.edtDepositAmount.getText().toString(), effectiveMaxDepositAmount));
            depositBtnEnableDisable();
        }
    }

    /**
     * On each SSN edit, shows the SSN validation message from the current response, then
     * recomputes the button state.
     */
    class SSNNumberWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            binding.edtSsnNumber.setError(sightlineDepositInfoResponse.ssnFieldValidation(binding.edtSsnNumber.getText().toString()));
            depositBtnEnableDisable();
        }
    }

    /**
     * Maps notAllowedReason to localized text and fills numbered placeholders with 0.00-formatted
     * values. Example: minimum 20 and RG 10 turn {0} and {1} into "20.00" and "10.00". Reasons
     * without a dedicated case use the string key that the enum itself supplies.
     */
    public String getReasonString() {
        String reason = null;
        switch (notAllowedReason) {
            case RgLimitBelowMinDeposit:
                reason = stringResources.getString("SightlineDeposit.CantDeposit.RgLimitBelowMin");
                reason = reason.replace("{0}", decimalFormat.format(minDepositAmount));
                reason = reason.replace("{1}", decimalFormat.format(rgMaxDepositAmount));
                break;
            case SightlineBalanceBelowMinDeposit:
                reason = stringResources.getString("SightlineDeposit.CantDeposit.SightlineBalanceBelowMin");
                reason = reason.replace("{0}", decimalFormat.format(minDepositAmount));
                break;
            case NotEnrolled:
                reason = stringResources.getString("SightlineDeposit.CantDeposit.NotEnrolled");
                break;
            default:
                reason = stringResources.getString(notAllowedReason.getReasonString());
                break;
        }

        return reason;
    }

    /**
     * Enables the deposit button only when the response judges the combination of permission,
     * amount text, SSN text and effective max to be valid. The enabled and disabled states each
     * get their own background and text colors.
     */
    private void depositBtnEnableDisable() {
        if (sightlineDepositInfoResponse.isValidDeposit(isDepositAllowed, binding.edtDepositAmount.getText().toString(), binding.edtSsnNumber.getText().toString(), effectiveMaxDepositAmount)) {
            binding.btnDeposit.setEnabled(true);
            binding.btnDeposit.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.brand_color));
            binding.btnDeposit.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));
        } else {
            binding.btnDeposit.setEnabled(false);
            binding.btnDeposit.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.grey_light));
            binding.btnDeposit.setTextColor(ContextCompat.getColor(getActivity(),R.color.nv_inactive_btn_text_color));
        }
    }
}
