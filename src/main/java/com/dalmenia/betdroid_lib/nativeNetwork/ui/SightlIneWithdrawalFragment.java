/*
 * Drives a screen that moves money from the wagering balance to a Play+ account through Sightline.
 * Withdrawal info can come from the fragment arguments, from the web enrollment result or from a
 * finished withdrawal. Each time, it is stored in sightlineWithdrawalInfoResponse and updateUi
 * recomputes the limits and the allowed flag, then shows one of three panels. A text watcher
 * enables the withdraw button only for amounts inside the limits. Pressing the button asks for
 * confirmation, calls the network service, refreshes the screen and shows a success dialog that
 * navigates up.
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
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.databinding.SightlineWithdrawalFragmentBinding;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SingleInitConfig;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkCallBacks;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkService;
import com.dalmenia.betdroid_lib.nativeNetwork.NevadaWebViewActivity;
import com.dalmenia.betdroid_lib.nativeNetwork.ResponseHanlderService;
import com.dalmenia.betdroid_lib.nativeNetwork.StringResourcesService;
import com.dalmenia.betdroid_lib.nativeNetwork.cashier.EnrollmentStatus;
import com.dalmenia.betdroid_lib.nativeNetwork.model.SightlineInfo;
import com.dalmenia.betdroid_lib.nativeNetwork.model.SightlinePostEnrollmentFundingResp;
import com.dalmenia.betdroid_lib.nativeNetwork.response.SightlineWithdrawalBaseResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.response.SightlineWithdrawalInfoResponse;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.LoadingDialog;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.PaymentView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import retrofit2.Response;

/**
 * One onClick serves the join, withdraw and fund buttons and tells them apart by view id.
 */
public class SightlIneWithdrawalFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private StringResourcesService stringResources;

    private SightlineWithdrawalFragmentBinding binding;
    private String mParam1;
    private String mParam2;
    /**
     * Upper bound for a typed amount: the smaller of the Sightline maximum and the wagering
     * balance, recomputed on every updateUi.
     */
    private double maxWithdrawAmount;
    private double minWithdrawAmount;
    private SightlineWithdrawalInfoResponse sightlineWithdrawalInfoResponse;
    private PaymentView.PaymentType paymentType;
    /**
     * Set together with notAllowedReason by init; the watcher's validation and the limits text
     * both read it.
     */
    private boolean isWithDrawalAllowed;
    private SightlineInfo.SightlineCannotWithDrawReason notAllowedReason;
    private DecimalFormat decimalFormat;
    private double sightlineMaxWithdrawAmount;
    Communicator communicator;
    private String sightlineBalanceAsOf;
    private double sightlineBalance;
    private double rgMaxWithDrawAmount;
    private LoadingDialog loadingDialog;
    /**
     * Registered in onCreateView; payPlusJoin launches the web view through it so the enrollment
     * result comes back to the callback below.
     */
    private ActivityResultLauncher launcher;
    /**
     * A single final instance, so setAccountInfo can detach it before attaching it again.
     */
    private final WithDrawalAmountWatcher withDrawalAmountWatcher = new WithDrawalAmountWatcher();

    /**
     * Only the two param strings are stored here, while getDataFromBundle reads the "PaymentType"
     * and "SIGHTLINE_INFO" keys, so callers that want data shown must put those keys in the
     * arguments themselves.
     */
    public static SightlIneWithdrawalFragment newInstance(String param1, String param2) {
        SightlIneWithdrawalFragment fragment = new SightlIneWithdrawalFragment();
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
        // Binding, stringResources and decimalFormat must exist before getDataFromBundle, because
        // it may call updateUi, which writes to views, looks up strings and formats numbers.
        binding = DataBindingUtil.inflate(inflater, R.layout.sightline_withdrawal_fragment, container, false);
        stringResources = StringResourcesService.getInstance();
        // Pinned to Locale.US with no grouping, so 1234.5 always prints as "1234.50" with a dot,
        // whatever the device locale.
        decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        getDataFromBundle();
        loadingDialog = new LoadingDialog(getActivity());
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // Runs after getDataFromBundle, so this title replaces any title set there from the
        // payment type.
        actionBar.setTitle(stringResources.getString("SightlineWithdrawal.PageTitle"));
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Only a result carrying POST_ENROLLMENT_REPONSE changes state; a
                        // cancelled or empty result leaves the screen as it was.
                        Intent data = result != null ? result.getData() : null;
                        if (data != null) {
                            Bundle bundleData = data.getExtras();
                            if (bundleData != null && bundleData.containsKey("POST_ENROLLMENT_REPONSE")) {
                                SightlinePostEnrollmentFundingResp resp = bundleData.getParcelable("POST_ENROLLMENT_REPONSE");

                                sightlineWithdrawalInfoResponse = resp.getWithdrawalInfo();
                                updateUi();
                            }
                        }
                    }
                });
        // Sets the first button state; the amount field is empty at this point, so the button
        // starts disabled.
        withDrawBtnEnableDisable();
        return binding.getRoot();
    }

    private void getDataFromBundle() {
        Bundle data = getArguments();
        if (data.containsKey("PaymentType")) {
            paymentType = (PaymentView.PaymentType) getArguments().getSerializable("PaymentType");
            if (paymentType != null) {
                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                actionBar.setTitle(stringResources.getString(paymentType.getTitle()) + paymentType.getTransactionType().name());
            }
        }

        if (data.containsKey("SIGHTLINE_INFO")) {
            sightlineWithdrawalInfoResponse = data.getParcelable("SIGHTLINE_INFO");
            updateUi();
        }
    }

    /**
     * Does nothing until withdrawal info exists. Limits are computed before the switch because the
     * withdrawal panel formats them into its limits text.
     */
    private void updateUi() {
        if (sightlineWithdrawalInfoResponse != null) {

            init();
            sightlineBalance = sightlineWithdrawalInfoResponse.getSightlineInfo().getBalance();
            minWithdrawAmount = sightlineWithdrawalInfoResponse.getMinWithdrawal();
            sightlineMaxWithdrawAmount = sightlineWithdrawalInfoResponse.getMaxWithdrawal();
            // Example: a Sightline maximum of 500 and a wagering balance of 120.35 give a
            // maxWithdrawAmount of 120.35.
            maxWithdrawAmount = Math.min(sightlineMaxWithdrawAmount, SingleInitConfig.getInstance().getPlayerLoginResponse().getBalance().getBalance().doubleValue());


            // NotEnrolled shows the enroll panel, Enrolled shows the withdrawal form, and Unknown,
            // Failed and Declined show the error panel.
            switch (sightlineWithdrawalInfoResponse.getSightlineInfo().getStatus()) {
                case NotEnrolled:
                    showEnrollview();
                    break;
                case Enrolled:
                    showWithdrawalView();
                    break;
                case Unknown:
                case Failed:
                case Declined:
                    showProblemView();
                    break;
            }

        }
    }

    /**
     * Status is tested first, so a player who is not enrolled always gets NotEnrolled, whatever
     * the balance.
     */
    private void init() {
        SightlineInfo sightlineInfo = sightlineWithdrawalInfoResponse.getSightlineInfo();
        // The check uses the wagering balance, the account the money leaves; a balance equal to the
        // minimum is still allowed, e.g. 10.00 against min 10.00, but 9.99 is not.
        if (sightlineInfo.getStatus() != EnrollmentStatus.Enrolled) {
            isWithDrawalAllowed = false;
            notAllowedReason = SightlineInfo.SightlineCannotWithDrawReason.NotEnrolled;
        } else if (SingleInitConfig.getInstance().getPlayerLoginResponse().getBalance().getBalance().doubleValue() < sightlineWithdrawalInfoResponse.getMinWithdrawal()) {
            isWithDrawalAllowed = false;
            notAllowedReason = SightlineInfo.SightlineCannotWithDrawReason.AccountBalanceBelowMinDeposit;
        } else {
            isWithDrawalAllowed = true;
            notAllowedReason = SightlineInfo.SightlineCannotWithDrawReason.None;
        }
    }

    private void showWithdrawalView() {

        binding.enrollView.setIsVisible(false);
        binding.sightlineProblemView.setIsVisible(false);
        binding.withdrawalView.setVisibility(View.VISIBLE);
        setAccountInfo();

    }

    /**
     * Fills the withdrawal panel's labels and limits text, and wires the amount field and the
     * withdraw button.
     */
    private void setAccountInfo() {
        binding.wageringAccountBalanceCaption.setText(stringResources.getString("SightlineWithdrawal.AccountBalanceCaption"));
        // The wagering balance goes through decimalFormat, while the Sightline balance is shown
        // with String.valueOf, so 50.0 appears as "50.00" and "50.0" respectively.
        binding.wageringAccountBalance.setText(decimalFormat.format(SingleInitConfig.getInstance().getPlayerLoginResponse().getBalance().getBalance()));


        binding.sightlineBalance.setText(String.valueOf(sightlineBalance));
        // Only the first element of the pair is shown as the as-of text.
        sightlineBalanceAsOf = sightlineWithdrawalInfoResponse.getSightlineInfo().getBalanceAsOfDisplayString().first;

        binding.sightlineBalanceCaption.setText(stringResources.getString("Sightline.SightlineBalanceCaption"));
        binding.sightlineBalance.setText(String.valueOf(sightlineBalance));
        binding.sightlineBalanceAsOfCaption.setText(stringResources.getString("Sightline.SightlineBalanceAsOfCaption"));
        binding.sightlineBalanceAsOf.setText(sightlineBalanceAsOf);
        binding.sightlineBalanceMayChangeText.setText(stringResources.getString("Sightline.SightlineBalanceMayHaveChanged"));


        binding.tvSightLineWithdrawalAmountLable.setText(stringResources.getString("SightlineWithdrawal.WithdrawalAmountLabel"));
        binding.edtWithdrawAmount.setHint(stringResources.getString("SightlineWithdrawal.WithdrawalAmountPlaceholder"));
        // Removing before adding keeps repeated updateUi calls from stacking several watchers on
        // the same field.
        binding.edtWithdrawAmount.removeTextChangedListener(withDrawalAmountWatcher);
        binding.edtWithdrawAmount.addTextChangedListener(withDrawalAmountWatcher);

        binding.btnWithdraw.setText(stringResources.getString("SightlineWithdrawal.WithdrawButtonCaption"));
        binding.btnWithdraw.setOnClickListener(this);

        // Example: a minimum of 10 and a maximum of 120.35 give "You may transfer 10.00 to 120.35
        // ...". %.2f follows the default locale, unlike decimalFormat.
        String reason = isWithDrawalAllowed ? String.format("You may transfer %.2f to %.2f from your wagering account to your Play+ account", minWithdrawAmount, maxWithdrawAmount) : getReasonString();
        binding.tvCanotWithdrawReason.setText(reason);
    }

    /**
     * Each show method sets all three panels, so exactly one of them is visible after the switch
     * in updateUi.
     */
    private void showProblemView() {
        binding.enrollView.setIsVisible(false);
        binding.sightlineProblemView.setIsVisible(true);
        binding.withdrawalView.setVisibility(View.GONE);
        binding.sightlineProblemView.tvError.setText(stringResources.getString("Sightline.ErrorText"));
    }

    private void showEnrollview() {
        binding.enrollView.setIsVisible(true);
        binding.sightlineProblemView.setIsVisible(false);
        binding.withdrawalView.setVisibility(View.GONE);
        binding.enrollView.sightlineNotEnrolledText.setText(stringResources.getString("Sightline.NotEnrolledText"));
        binding.enrollView.payplusJoinButton.setText(stringResources.getString("Sightline.EnrollButtonCaption"));
        binding.enrollView.payplusJoinButton.setOnClickListener(this);
    }

    private void loadValuesFromStringResources() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.payplus_join_button) {
            payPlusJoin();
        } else if (view.getId() == R.id.btn_withdraw) {
            showConfirmWithDrawPopUp(view);
        } else if (view.getId() == R.id.btn_fund) {
            payPlusJoin();
        }
    }


    /**
     * The text is parsed and formatted once, so "25" becomes "25.00", and that same string is
     * shown in the dialog and sent to the server.
     */
    private void showConfirmWithDrawPopUp(View view) {
        String amount = decimalFormat.format(Double.valueOf(binding.edtWithdrawAmount.getText().toString()));

        String msg = stringResources.getString("SightlineWithdrawal.ConfirmMessageFormat").replace("{0}", amount);
        // The listener passed after the null sends the withdrawal with the already formatted
        // amount and the clicked button view.
        UiHelper.showDialog(getContext(), stringResources.getString("SightlineWithdrawal.ConfirmTitle"), msg, null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                withdrawalAmount(amount, view);
            }

        }, "No", "Yes");
    }

    /**
     * Shows the loading dialog while the request runs; both callbacks hide it.
     */
    private void withdrawalAmount(String amount, View view) {
        loadingDialog.showDialog();
        NetWorkService.getInstance(getContext()).sightlineWithdrawal(amount, new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                loadingDialog.hideDialog();
                SightlineWithdrawalBaseResponse res = ((SightlineWithdrawalBaseResponse) response.body());
                // Success means a null or empty exception type; any other value only hides the
                // loader and shows nothing.
                if (res.getExceptionType() == null || (res.getExceptionType() != null && res.getExceptionType().length() == 0)) {

                    sightlineWithdrawalInfoResponse = res.getProcessorData().getSightlineWithdrawalInfoResponseResp();
                    // Clearing fires the watcher, which disables the button again before the
                    // refreshed limits are drawn.
                    binding.edtWithdrawAmount.getText().clear();
                    updateUi();
                    showSuccessPopup(amount, view);
                }
            }

            @Override
            public void onFailure(Object failureMessage) {
                // A network failure only dismisses the loader; the typed amount stays in place.
                loadingDialog.hideDialog();
            }
        });
    }

    private void showSuccessPopup(String amount, View view) {
        // Reuses the confirm message format with the same formatted amount.
        String msg = stringResources.getString("SightlineWithdrawal.ConfirmMessageFormat").replace("{0}", amount);

        UiHelper.showDialog(getContext(), stringResources.getString("SightlineWithdrawal.SuccessTitle"), msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The NavController is found from the withdraw button view that started the flow.
                Navigation.findNavController(view).navigateUp();
            }
        });
    }

    /**
     * The response body is used as a pair of web view URL and redirect value; the outcome returns
     * through the launcher's callback in onCreateView.
     */
    private void payPlusJoin() {
        ResponseHanlderService.getInstance(getActivity()).sightlinePreEnrollmentFunding(new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                // An unsuccessful response or a failure does nothing, so the user stays on the
                // enroll panel.
                if (response.isSuccessful()) {
                    Pair<String, String> webLinkData = (Pair<String, String>) response.body();
                    Intent intent = new Intent(getActivity(), NevadaWebViewActivity.class);
                    intent.putExtra("cashisr_url", webLinkData.first);
                    intent.putExtra("RedirectValue", webLinkData.second);
                    launcher.launch(intent);
                }
            }

            @Override
            public void onFailure(Object failureMessage) {
            }
        });
    }


    /**
     * NotEnrolled and AccountBalanceBelowMinDeposit have their own keys; the balance message gets
     * the minimum, for example "{0}" becomes "10.00".
     */
    public String getReasonString() {
        switch (notAllowedReason) {
            case NotEnrolled:
                return stringResources.getString("SightlineWithdrawal.CantWithdraw.NotEnrolled");
            case AccountBalanceBelowMinDeposit:
                return stringResources.getString("SightlineWithdrawal.CantWithdraw.AccountBalanceBelowMin").replace("{0}", decimalFormat.format(minWithdrawAmount));
        }

        // Any other reason, None included, is looked up through the key the enum itself supplies.
        return stringResources.getString(notAllowedReason.getReasonString());
    }


    /**
     * The check is strictly greater, so an amount equal to maxWithdrawAmount passes: with a
     * maximum of 120.35, 120.35 is accepted and 120.36 is not.
     */
    private String maxWithdrawalValidation() {
        if (Double.parseDouble(binding.edtWithdrawAmount.getText().toString()) > maxWithdrawAmount)
            return "Minimum withdrawal amount is " + decimalFormat.format(maxWithdrawAmount);
        else return null;
    }

    /**
     * The check is strictly less, so an amount equal to the minimum passes.
     */
    private String minWithdrawalValidation() {
        if (Double.parseDouble(binding.edtWithdrawAmount.getText().toString()) < minWithdrawAmount)
            return " Maximum withdrawal amount is " + decimalFormat.format(minWithdrawAmount);
        else return null;
    }

    /**
     * Valid only when the text is non-empty, not a lone ".", withdrawal is allowed, and the amount
     * lies within [minWithdrawAmount, maxWithdrawAmount] inclusive.
     */
    public boolean isValidWithdrawal() {
        String amount = binding.edtWithdrawAmount.getText().toString();
        // Double.parseDouble throws on "" and on ".", so these cases are rejected before either
        // range check parses the text.
        if (amount.length() > 0 && !(amount.length() == 1 && amount.startsWith("."))) {
            // Checking isWithDrawalAllowed first means the range checks, and their parsing, are
            // skipped when withdrawal is not allowed.
            if (isWithDrawalAllowed &&
                    maxWithdrawalValidation() == null &&
                    minWithdrawalValidation() == null) {

                return true;
            }
        }

        return false;
    }


    /**
     * Only afterTextChanged does anything: it rechecks the button after every edit, including the
     * clear after a successful withdrawal.
     */
    class WithDrawalAmountWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            withDrawBtnEnableDisable();
        }
    }

    /**
     * An enabled button gets the brand colour with black text; a disabled one gets grey with the
     * inactive text colour.
     */
    private void withDrawBtnEnableDisable() {
        if (isValidWithdrawal()) {
            binding.btnWithdraw.setEnabled(true);
            binding.btnWithdraw.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.brand_color));
            binding.btnWithdraw.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        } else {
            binding.btnWithdraw.setEnabled(false);
            binding.btnWithdraw.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.grey_light));
            binding.btnWithdraw.setTextColor(ContextCompat.getColor(getActivity(), R.color.nv_inactive_btn_text_color));
        }
    }

}
