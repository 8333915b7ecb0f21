/*
 * Lets a player enter a PayPal withdrawal amount, checks it against configured and balance-based
 * limits, submits the request and hands a transaction status back to the previous screen.
 * onCreateView reads the payment type and account info from the arguments, applies config limits,
 * starts an asynchronous balance fetch that can lower the maximum, and installs a text watcher
 * that trims input and re-validates it. A click on proceed re-validates, then posts a JSON
 * request. Success and failure paths become a TptcTransStatus that sendStatusResult publishes as a
 * fragment result before navigating up.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.ui.cashier;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.databinding.FragmentWithdrawalBinding;
import com.dalmenia.betdroid_lib.eventbus.PaymentEvent;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SingleInitConfig;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkCallBacks;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkService;
import com.dalmenia.betdroid_lib.nativeNetwork.NevadaWebViewActivity;
import com.dalmenia.betdroid_lib.nativeNetwork.StringResourcesService;
import com.dalmenia.betdroid_lib.nativeNetwork.api_fault.ApiFaultException2;
import com.dalmenia.betdroid_lib.nativeNetwork.api_fault.ApiFaultReason;
import com.dalmenia.betdroid_lib.nativeNetwork.model.Balance;
import com.dalmenia.betdroid_lib.nativeNetwork.model.ConfigSettings;
import com.dalmenia.betdroid_lib.nativeNetwork.model.PXPTptcStatusResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.model.TptcTransStatus;
import com.dalmenia.betdroid_lib.nativeNetwork.response.PayPalWithdrawalInitResp;
import com.dalmenia.betdroid_lib.nativeNetwork.response.PaypalAccountInfo;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.LoadingDialog;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.PaymentView;
import com.dalmenia.common_lib.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.DecimalFormat;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Also receives clicks for the proceed and clear views, which onClick tells apart by view id.
 */
public class WithdrawalFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private FragmentWithdrawalBinding binding;
    private StringResourcesService stringResources;
    private Button button;
    private PaymentView.PaymentType paymentType;
    /**
     * Stays at this tiny positive default unless setConfigValues finds PayPal config, so any
     * amount above zero passes the minimum check.
     */
    private double minimumAmount = Double.MIN_VALUE;
    /**
     * Narrowed twice: first to the configured PayPal maximum, then to the fetched balance if that
     * is lower.
     */
    private double maximumAmount = Double.MAX_VALUE;
    private String currencyCode;
    private Double playerLimit;
    /**
     * The parsed value of the amount field, updated by the text watcher and reset to 0 by
     * clearValues.
     */
    private double totalAmount;
    private DecimalFormat decimalFormat;
    /**
     * Number of integer digits decimalConversion keeps. It is set only in setConfigValues from the
     * length of the configured maximum string, e.g. a string of length 4 such as "5000" allows
     * four digits.
     */
    private int MAX_BEFORE_POINT;
    private int MAX_DECIMAL = 2;
    private ConfigSettings configSettings;
    private Balance balance;
    private LoadingDialog loadingDialog;
    private PaypalAccountInfo payPalAccountInfo;
    /**
     * Starts the web view activity and routes its "status" extra into sendStatusResult.
     */
    private ActivityResultLauncher<Intent> mLauncher;

    public WithdrawalFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment WithdrawalFragment.
     */
    public static WithdrawalFragment newInstance(String param1, String param2) {
        // Stores both strings under their keys so onCreate can read them back.
        WithdrawalFragment fragment = new WithdrawalFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built through the empty constructor without
        // setArguments.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Registered once per fragment instance, so onDestroy must unregister the same object.
        BetdroidApplication.instance().getEventBus().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToParent is false because the fragment returns the root and the container attaches
        // it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_withdrawal, container, false);
        // Must be assigned before setDataFromBundle, which uses it to build the action bar title.
        stringResources = StringResourcesService.getInstance();
        binding.setStringResources(stringResources);
        loadingDialog = new LoadingDialog(getActivity());
        // Runs before setConfigValues because that method only applies limits once paymentType is
        // known.
        setDataFromBundle();
        configSettings = SingleInitConfig.getInstance().getConfigSettings();
        setConfigValues();
        // Always shows two decimals, e.g. 5 becomes "5.00" and 0.5 becomes "0.50".
        decimalFormat = new DecimalFormat("0.00");
        InstrumentationCallbacks.setOnClickListenerCalled(binding.proceedPayment, this);
        InstrumentationCallbacks.setOnClickListenerCalled(binding.ivClear, this);
        textWatcherForWithdrawAmount();
        // Asynchronous, so the maximum can shrink after the view is already on screen.
        settingMinMaxWithdrawalLimit();
        mLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult res) {
                        // A result without data, such as a cancelled activity, is ignored and no
                        // status is sent.
                        if ( res!=null && res.getData()!=null ) {
                            TptcTransStatus status = (TptcTransStatus) res.getData().getSerializableExtra("status");
                            sendStatusResult(status);
                        }
                    }
                });
        // Depends on payPalAccountInfo, which setDataFromBundle sets only when the
        // "PaypalPlayerInfo" argument exists.
        setAccountInfo();
        return binding.getRoot();
    }

    private void setAccountInfo() {
       binding.paypalAccountId.setText(payPalAccountInfo.getEmailAddress());
    }

    /**
     * Shows the loading dialog and requests the balance. On a successful response the maximum
     * becomes the lower of the current maximum and the available balance, e.g. a config max of 500
     * and a balance of 120.5 give 120.5. Every path hides the dialog, and an unsuccessful
     * response, a failure or an exception leaves the maximum unchanged.
     */
    private void settingMinMaxWithdrawalLimit() {
        loadingDialog.showDialog();
        NetWorkService.getInstance(getActivity()).getBalance(new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                try {
                    loadingDialog.hideDialog();
                    if (response.isSuccessful()) {
                        balance = (Balance)response.body();
                        double avaliableBalance = balance.getBalance();
                        maximumAmount = Math.min(maximumAmount, avaliableBalance);
                    }
                } catch (Exception e) {
                    loadingDialog.hideDialog();
                }
            }

            @Override
            public void onFailure(Object error) {
                loadingDialog.hideDialog();
            }
        });
    }

    /**
     * Only the PayPal payment type with loaded config overrides the default limits and the digit
     * count.
     */
    private void setConfigValues() {
        if (configSettings != null && paymentType == PaymentView.PaymentType.PayPal) {
            minimumAmount = configSettings.getMobilePayPalMinWithdraw();
            maximumAmount = configSettings.getMobilePayPalMaxWithdraw();
            MAX_BEFORE_POINT = configSettings.getMobilePayPalMaxWithdrawString().length();
        }
    }

    /**
     * Publishes the status under "requestKey" to the parent fragment manager, then pops this
     * screen through the nav controller of the activity's fragment_container_view host.
     */
    private void sendStatusResult(TptcTransStatus status) {
        Bundle result = new Bundle();
        result.putSerializable("status", status);
        getParentFragmentManager().setFragmentResult("requestKey", result);
        NavHostFragment navHostFragment = (NavHostFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
        NavController navController = navHostFragment.getNavController();
        navController.navigateUp();
    }

    /**
     * Calls getArguments() without a null check, so the fragment needs an argument bundle by the
     * time onCreateView runs.
     */
    private void setDataFromBundle() {
        if (getArguments().containsKey("PaymentType")) {
            // The title is looked up with a key made of the type's title, a space and its
            // transaction type name.
            paymentType = (PaymentView.PaymentType) getArguments().getSerializable("PaymentType");
            if (paymentType != null) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(stringResources.getString(paymentType.getTitle() + " " + paymentType.getTransactionType().name()));
                binding.ivPayment.setImageResource(paymentType.getResoutceId());
            }
        }
        if (getArguments().containsKey("PaypalPlayerInfo")) {
            payPalAccountInfo = getArguments().getParcelable("PaypalPlayerInfo");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.proceed_payment) {
            proceedPayment();
        } else if (id == R.id.iv_clear) {
            clearValues();
        }
    }

    /**
     * Validation runs again on click so that a maximum lowered by the balance fetch still applies.
     */
    private void proceedPayment() {
        if (validationForAmount()) {
            withdrawalCommandExecute();
        }
    }

    /**
     * The order matters here: proceedBtnEnableDisable validates the now-empty field, which shows
     * the error layout, so hiding it has to come afterwards.
     */
    private void clearValues() {
        totalAmount = 0;
        binding.withdrawalAmount.setText("");
        proceedBtnEnableDisable();
        binding.withdrawalErrorLayout.setVisibility(View.GONE);
    }

    /**
     * Clears the input first, then starts NevadaWebViewActivity through mLauncher so its result
     * comes back to the callback registered in onCreateView. The notification extras are added
     * only when webhookUrl is non-empty.
     */
    private void launchWebView(String url, String RedirectValue, String webhookUrl, long tptcId) {
        clearValues();
        Intent launchFS = new Intent(BetdroidApplication.instance(), NevadaWebViewActivity.class);
        launchFS.putExtra("PaymentType", paymentType);
        launchFS.putExtra("cashisr_url", url);
        launchFS.putExtra("RedirectValue", RedirectValue);
        if (!TextUtils.isEmpty(webhookUrl)) {
            launchFS.putExtra("NotificationUrl", webhookUrl);
        }
        if (!TextUtils.isEmpty(webhookUrl)) {
            launchFS.putExtra("TpctId", tptcId);
        }
        mLauncher.launch(launchFS);
    }

    /**
     * Rewrites the field as a two-decimal string and moves the cursor to its end before refreshing
     * the button state.
     */
    private void updateAmount() {
        binding.withdrawalAmount.setText(decimalFormat.format(totalAmount));
        binding.withdrawalAmount.setSelection(binding.withdrawalAmount.getText().length());
        proceedBtnEnableDisable();
    }

    /**
     * The checks run in order: empty text, then below the minimum, then above the maximum, and the
     * first failure wins. For example, with min 10 and max 120.5, an entry of 150 shows the
     * maximum message with the configured currency code. Each check also changes the visibility of
     * the error layout as a side effect.
     */
    private boolean validationForAmount() {
        if (binding.withdrawalAmount.getText().length() == 0) {
            binding.withdrawalErrorLayout.setVisibility(View.VISIBLE);
            binding.withdrawalErrorText.setText("Invalid Amount");
            return false;
        } else if (totalAmount < minimumAmount) {
            binding.withdrawalErrorLayout.setVisibility(View.VISIBLE);
            String errStr = String.format("Please enter an amount greater than the minimum deposit of %s %s", configSettings.getMobilePXPCardCurrencyCode(), decimalFormat.format(minimumAmount));
            binding.withdrawalErrorText.setText(errStr);
            return false;
        } else if (totalAmount > maximumAmount) {
            binding.withdrawalErrorLayout.setVisibility(View.VISIBLE);
            String errStr = String.format("The maximum deposit for this option is %s %s", configSettings.getMobilePXPCardCurrencyCode(), decimalFormat.format(maximumAmount));
            binding.withdrawalErrorText.setText(errStr);
            return false;
        }
        binding.withdrawalErrorLayout.setVisibility(View.GONE);
        return true;
    }

    /**
     * Because the check calls validationForAmount, it also shows or hides the error message, not
     * just the button styling.
     */
    private void proceedBtnEnableDisable() {
        if (validationForAmount()) {
            binding.proceedPayment.setEnabled(true);
            binding.proceedPayment.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.brand_color));
            binding.proceedPayment.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        } else {
            binding.proceedPayment.setEnabled(false);
            binding.proceedPayment.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.grey_light));
            binding.proceedPayment.setTextColor(ContextCompat.getColor(getActivity(), R.color.nv_inactive_btn_text_color));
        }
    }

    private void textWatcherForWithdrawAmount() {
        binding.withdrawalAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String enteredAmount = binding.withdrawalAmount.getText().toString();
                // Skips parsing for "" and a lone ".", since Double.parseDouble would throw on
                // either input.
                if (enteredAmount.isEmpty() || (enteredAmount != null && enteredAmount.length() == 1 && enteredAmount.startsWith("."))) {
                    proceedBtnEnableDisable();
                } else {
                    // setText inside afterTextChanged fires this watcher again. On that second
                    // pass the trimmed text equals its own conversion, so no further setText
                    // happens and the recursion stops.
                    String returnedValue = decimalConversion(enteredAmount);
                    if (!returnedValue.equals(enteredAmount)) {
                        binding.withdrawalAmount.setText(returnedValue);
                        int len = binding.withdrawalAmount.getText().length();
                        binding.withdrawalAmount.setSelection(len);
                    }
                    // returnedValue holds the trimmed text, so totalAmount matches what is displayed.
                    double value = Double.parseDouble(returnedValue);
                    totalAmount = value;
                    validationForAmount();
                    proceedBtnEnableDisable();
                }
            }
        });

        // The event is null for IME actions such as Done. Returning false leaves the default
        // editor handling in place after the field is reformatted.
        binding.withdrawalAmount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    binding.withdrawalAmount.setText(decimalFormat.format(totalAmount));
                }
                return false;
            }
        });
    }

    /**
     * Copies characters until a part grows too long, and then stops the whole scan. With
     * MAX_BEFORE_POINT 4 and MAX_DECIMAL 2, "12.345" becomes "12.34" and "12345.6" becomes "1234".
     * Input must be non-empty because charAt(0) is read first, and afterTextChanged guarantees
     * this.
     */
    public String decimalConversion(String input) {
        String result = "";
        // A leading point gets a zero, so ".5" becomes "0.5" and can be parsed.
        if (input.charAt(0) == '.')
            input = "0" + input;
        int len = input.length();
        int lenBeforeDecimal = 0;
        int lenAfterDecimal = 0;
        int i = 0;
        boolean beforPoint = true;
        for (i = 0; i < len; i++) {
            char a = input.charAt(i);
            if (a != '.' && beforPoint) {
                lenBeforeDecimal++;
                if (lenBeforeDecimal > MAX_BEFORE_POINT) {
                    break;
                }

            } else if (a == '.') {
                beforPoint = false;

            } else {
                lenAfterDecimal++;
                if (lenAfterDecimal > MAX_DECIMAL) {
                    break;
                }
            }
            result += a;
        }
        return result;
    }

    /**
     * Handles PaymentEvent posts from the event bus registered in onCreate by logging them only.
     */
    public void onEvent(PaymentEvent event) {
        Logger.d("payment event", "event recived");
    }

    @Override
    public void onDestroy() {
        // This matches the register call in onCreate.
        BetdroidApplication.instance().getEventBus().unregister(this);
        super.onDestroy();
    }

    private void showErrorPopUp(String title, String message) {
        UiHelper.showDialog(getActivity(), title, message, null, null, null);
    }

    /**
     * Maps the numeric status to a TptcTransStatus and attaches the friendly message, if present,
     * before publishing it.
     */
    private void sendEventTo(PXPTptcStatusResponse data) {
        TptcTransStatus status = TptcTransStatus.getStatusEnuum(data.getStatus());
        if (data != null && data.getISOFriendlyMessage() != null) {
            status.setMessage(data.getISOFriendlyMessage());
        }
        sendStatusResult(status);
    }

    /**
     * Hands the fault reason to any local broadcast receiver listening for this action string.
     */
    private void navigateToHome(ApiFaultReason reason) {
        Intent exceptionIntent = new Intent("NEVADA_API_FAULT_EXCEPTION_HANLDER");
        exceptionIntent.putExtra("ExceptionType", reason);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(exceptionIntent);
    }

    private void withdrawalCommandExecute() {
        configSettings.getMobilePaypalWithdrawalPollinterval();
        configSettings.getMobilePaypalWithdrawalMaxPollCount();
        // The dialog is hidden in both network callbacks but not when building the request throws.
        loadingDialog.showDialog();
        try {
            // The request body holds AccountInfo as a nested object serialized from the PayPal
            // account, the Amount as a number and an empty RequestTimeout.
            JsonObject jsonObject = new JsonObject();
            String accountData = new Gson().toJson(payPalAccountInfo, PaypalAccountInfo.class);
            jsonObject.add("AccountInfo", new JsonParser().parse(accountData));
            jsonObject.addProperty("Amount", totalAmount);
            jsonObject.addProperty("RequestTimeout", "");
            NetWorkService.getInstance(getActivity()).paypalWithdraw(jsonObject, new NetWorkCallBacks() {
                @Override
                public void onSuccess(Response response) {
                    loadingDialog.hideDialog();
                    // The body is cast but not read further. The status sent back is built locally
                    // with code 6 and a fixed message.
                    if (response.isSuccessful()) {
                        PayPalWithdrawalInitResp result = (PayPalWithdrawalInitResp) response.body();
                        PXPTptcStatusResponse status = new PXPTptcStatusResponse();
                        status.setStatus(6);
                        status.setISOFriendlyMessage("Your withdrawal is requested. Your funds will be with you in 2 hours.");
                        sendEventTo(status);
                    } else {
                        // A non-empty error body is parsed as an API fault. Without one, a local
                        // status with code 5 and a generic message is sent instead.
                        ResponseBody body = response.errorBody();
                        if (body != null) {
                            handleException(body);
                        } else {
                            PXPTptcStatusResponse status = new PXPTptcStatusResponse();
                            status.setStatus(5);
                            status.setISOFriendlyMessage("There is a Problem with Service. Please try after some time");
                            sendEventTo(status);
                        }
                    }
                }

                @Override
                public void onFailure(Object error) {
                    loadingDialog.hideDialog();
                    // Only String errors produce a popup. Any other failure object just closes the
                    // dialog.
                    if (error instanceof String) {
                        showErrorPopUp("Error", "There is a Problem with Service. Please try after some time");
                    }
                }
            });
        } catch (Exception e) {
            showErrorPopUp("Error", e.getMessage());
        }
    }

    /**
     * Reads the error body as a string and parses it into an ApiFaultException2, then branches on
     * its fault reason. A body that fails to parse, or a null reason in the switch, throws and
     * ends in the generic error popup.
     */
    private void handleException(ResponseBody body) {
        Gson gson = new Gson();
        try {
            String errorValue = body.string();
            ApiFaultException2 exception = gson.fromJson(errorValue, ApiFaultException2.class);
            ApiFaultReason reason = exception.getFaultReason();
            String excMsg = "";
            switch (reason) {
                // An invalid session only shows a popup and stays on this screen.
                case InvalidPlayerSession:
                    showErrorPopUp("Invalid Session", "Your session has been logged out.");
                    break;
                // Insufficient funds is reported back as a failed status with code 5, which also
                // closes this screen.
                case NSF:
                    PXPTptcStatusResponse status = new PXPTptcStatusResponse();
                    status.setStatus(5);
                    status.setISOFriendlyMessage("Your account has insufficient funds for this transaction.");
                    sendEventTo(status);
                    break;
                // An authorization fault is passed on through the local broadcast.
                case NotAuthorized:
                    navigateToHome(ApiFaultReason.NotAuthorized);
                    break;
                // This fault and the next one show their message inline in the error layout
                // instead of a popup.
                case PayPalAccountAlreadyMapped:
                    excMsg = exception.getMessage();
                    binding.withdrawalErrorLayout.setVisibility(View.VISIBLE);
                    binding.withdrawalErrorText.setText(excMsg);
                    break;
                case RgDepositLimitExceeded:
                    // The message comes from the string resources service under this key.
                    String errorMessages = stringResources.getString("Fault.Message.RgDepositLimitExceeded");
                    binding.withdrawalErrorLayout.setVisibility(View.VISIBLE);
                    binding.withdrawalErrorText.setText(errorMessages);
                    break;
                // Any other reason shows the server message in a popup.
                default:
                    excMsg = exception.getMessage();
                    showErrorPopUp("Error", excMsg);
                    break;
            }
        } catch (Exception e) {
            showErrorPopUp("Error", e.getMessage());
        }
    }
}
