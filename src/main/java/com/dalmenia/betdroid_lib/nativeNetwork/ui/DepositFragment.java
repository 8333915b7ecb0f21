/*
 * Lets the user pick a deposit amount for the payment type passed in the fragment arguments,
 * checks it against configured limits, and starts a hosted payment flow. onCreateView reads the
 * PaymentType argument and loads the limits for that type. It also wires the preset buttons, the
 * clear button and the text watcher, and registers an activity-result launcher. Preset taps and
 * typed input both write the shared totalAmount field, which validationForAmount checks against
 * minimumAmount and maximumAmount to drive the error text and the proceed button. Proceeding asks
 * the network service for redirect data and opens NevadaWebViewActivity through the launcher. The
 * returned status goes to the parent fragment manager under "requestKey" before navigating up,
 * while server faults become in-page errors, dialogs, a local broadcast or that same status path.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.ui;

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
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.databinding.FragmentDepositBinding;
import com.dalmenia.betdroid_lib.eventbus.PaymentEvent;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SingleInitConfig;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkCallBacks;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkService;
import com.dalmenia.betdroid_lib.nativeNetwork.NevadaWebViewActivity;
import com.dalmenia.betdroid_lib.nativeNetwork.StringResourcesService;
import com.dalmenia.betdroid_lib.nativeNetwork.api_fault.ApiFaultException2;
import com.dalmenia.betdroid_lib.nativeNetwork.api_fault.ApiFaultReason;
import com.dalmenia.betdroid_lib.nativeNetwork.model.ConfigSettings;
import com.dalmenia.betdroid_lib.nativeNetwork.model.PXPRedirectDataResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.model.PXPTptcStatusResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.model.TptcTransStatus;
import com.dalmenia.betdroid_lib.nativeNetwork.response.PayNearMeRedirectResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.response.PayPalRedirectResponse;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.LoadingDialog;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.PaymentView;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.PaymentView.PaymentType;
import com.dalmenia.common_lib.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Handles its own clicks, so onClick must tell the five wired views apart by id.
 */
public class DepositFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private FragmentDepositBinding binding;
    private double totalAmount;
    private PaymentView.PaymentType paymentType;
    private LoadingDialog loadingDialog;
    private ActivityResultLauncher<Intent> mLauncher;

    private StringResourcesService stringResources;
    private Button button;
    private ConfigSettings configSettings;
    /**
     * Widest bounds used until setConfigValues replaces them; they stay in place when the config
     * or the payment type is missing.
     */
    private double minimumAmount = Double.MIN_VALUE;
    private double maximumAmount = Double.MAX_VALUE;
    private DecimalFormat decimalFormat;
    /**
     * Digit caps used by decimalConversion: MAX_DECIMAL limits digits after the point, and
     * MAX_BEFORE_POINT limits digits before it, staying 0 unless setConfigValues assigns it.
     */
    private int MAX_DECIMAL = 2;
    private int MAX_BEFORE_POINT;
    private String currencyCode;

    /**
     * Only the two strings go into the arguments here, but setDataFromBundle also expects a
     * "PaymentType" entry in the same Bundle, so callers that need a payment type must put it
     * there.
     */
    public static DepositFragment newInstance(String param1, String param2) {
        DepositFragment fragment = new DepositFragment();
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
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_deposit, container, false);
        stringResources = StringResourcesService.getInstance();
        binding.setStringResources(stringResources);
        loadingDialog = new LoadingDialog(getActivity());
        // Order matters: stringResources must be set before this call because the title lookup
        // uses it, and paymentType must be read before setConfigValues because the limits are
        // chosen by type.
        setDataFromBundle();
        configSettings = SingleInitConfig.getInstance().getConfigSettings();
        setConfigValues();
        // Every later formatting step uses this two-decimal pattern, for example 150 shows as
        // "150.00".
        decimalFormat = new DecimalFormat("0.00");
        InstrumentationCallbacks.setOnClickListenerCalled(binding.depositAmountValue50, this);
        InstrumentationCallbacks.setOnClickListenerCalled(binding.depositAmountValue100, this);
        InstrumentationCallbacks.setOnClickListenerCalled(binding.depositAmountValue200, this);
        InstrumentationCallbacks.setOnClickListenerCalled(binding.proceedPayment, this);
        InstrumentationCallbacks.setOnClickListenerCalled(binding.ivClear, this);
        textWatcherForDepositAmount();
        // Paired with the unregister in onDestroy, which uses the same object.
        BetdroidApplication.instance().getEventBus().register(this);
        // The launcher is used by launchWebView. A result whose Intent carries data is expected to
        // hold a serialized TptcTransStatus under "status"; a result with no data leaves the
        // fragment where it is.
        mLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {

                        if (result != null && result.getData() != null) {
                            TptcTransStatus status = (TptcTransStatus) (result.getData()).getSerializableExtra("status");
                            sendStatusResult(status);
                        }
                    }
                });

        return binding.getRoot();
    }

    /**
     * Card types parse their limits from config strings, while PayPal and PayNearMe read numeric
     * getters. PayNearMe also stores the currency code and gives the proceed button its label and
     * green styling.
     */
    private void setConfigValues() {
        if (configSettings != null) {
            if (paymentType == PaymentType.VisaCard || paymentType == PaymentType.MasterCard) {
                minimumAmount = Double.parseDouble(configSettings.getMobilePXPCardMinDeposit());
                maximumAmount = Double.parseDouble(configSettings.getMobilePXPCardMaxDeposit());
                // The integer-digit cap is the character length of the maximum string, so a
                // maximum of "5000" allows 4 digits before the point.
                MAX_BEFORE_POINT = configSettings.getMobilePXPCardMaxDeposit().length();
            } else if (paymentType == PaymentType.PayPal) {
                minimumAmount = configSettings.getMobilePayPalMinDeposit();
                maximumAmount = configSettings.getMobilePayPalMaxDeposit();
                MAX_BEFORE_POINT = configSettings.getMobilePXPCardMaxDeposit().length();
            } else if (paymentType == PaymentType.PayNearMe) {
                currencyCode = configSettings.getMobilePXPCardCurrencyCode();
                minimumAmount = configSettings.getMobilePayNearMeMinDeposit();
                maximumAmount = configSettings.getMobilePayNearMeMaxDeposit();
                MAX_BEFORE_POINT = configSettings.getMobilePayNearMeMaxDepositString().length();
                binding.proceedPayment.setText(stringResources.getString("PXPCardDeposit.PayNearMeDeposit") + " " + currencyCode);
                enablePayNearMeButton();
            }
        }
    }

    /**
     * Publishes the status under the "requestKey" result key for a listener on the parent fragment
     * manager, then pops this destination. It needs the activity to host a NavHostFragment at
     * R.id.fragment_container_view.
     */
    private void sendStatusResult(TptcTransStatus status) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("status", status);
        getParentFragmentManager()
                .setFragmentResult("requestKey", bundle);
        NavController navController = ((NavHostFragment)
                getActivity().getSupportFragmentManager()
                        .findFragmentById(R.id.fragment_container_view))
                .getNavController();
        navController.navigateUp();
    }

    private void setDataFromBundle() {

        // Assumes arguments were set; payment type stays null when the key is absent, and then no
        // limits or title are applied.
        if (getArguments().containsKey("PaymentType")) {
            paymentType = (PaymentType) getArguments().getSerializable("PaymentType");

            if (paymentType != null) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().
                        setTitle(stringResources.getString(paymentType.getTitle() + " " + paymentType.getTransactionType().name()));
                binding.ivPayment.setImageResource(paymentType.getResoutceId());
                // The deposit info panel is shown only for the two card types.
                if (paymentType == PaymentType.VisaCard || paymentType == PaymentType.MasterCard) {
                    binding.depositInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    binding.depositInfoLayout.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Presets add to the running total rather than replace it: tapping 50 and then 100 gives
     * 150.00.
     */
    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.deposit_amount_value50) {
            addAmount(50);
        } else if (id == R.id.deposit_amount_value100) {
            addAmount(100);
        } else if (id == R.id.deposit_amount_value200) {
            addAmount(200);
        } else if (id == R.id.proceed_payment) {
            proceedPayment();
        } else if (id == R.id.iv_clear) {
            clearValues();
        }
    }


    /**
     * Setting empty text makes the watcher call proceedBtnEnableDisable, which shows the "Invalid
     * Amount" error. The last line hides it again, so a cleared form shows no error.
     */
    private void clearValues() {
        totalAmount = 0.0;
        if (paymentType == PaymentType.PayNearMe) {
            binding.proceedPayment.setText(stringResources.getString("PXPCardDeposit.PayNearMeDeposit") + " " + currencyCode);
        }
        binding.depositAmount.setText("");
        proceedBtnEnableDisable();
        binding.depositErrorLayout.setVisibility(View.GONE);
    }

    /**
     * Payment types other than the four handled here do nothing on proceed.
     */
    private void proceedPayment() {
        if (paymentType == PaymentType.PayPal) {
            payPalPaymentInitiation();
        } else if (paymentType == PaymentType.VisaCard || paymentType == PaymentType.MasterCard) {
            pxpCardsPaymentInitiation();
        } else if (paymentType == PaymentType.PayNearMe) {
            payNearMePaymentInitiation();
        }


    }

    /**
     * Sends {"Amount": totalAmount}. On success the redirect URL serves as both the target and the
     * requestData value, and the notification URL is passed as the notification argument with a
     * transaction id of 0. On failure only the dialog is hidden.
     */
    private void payNearMePaymentInitiation() {
        loadingDialog.showDialog();
        JsonObject object = new JsonObject();
        object.addProperty("Amount", totalAmount);
        NetWorkService.getInstance(getActivity()).payNearMeDepositRedirect(object, new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response network) {
                loadingDialog.hideDialog();
                if (network.isSuccessful()) {
                    Object body = network.body();
                    String transId;
                    PayNearMeRedirectResponse response = (PayNearMeRedirectResponse) body;
                    String redirectUrl = response.getRedirectUrl();
                    String requestData = "requestData=" + response.getRedirectUrl();
                    transId = response.getNotificationUrl();
                    launchWebView(redirectUrl, requestData, transId, 0);
                }else {
                    handleException(network.errorBody());
                }
            }

            @Override
            public void onFailure(Object network) {
                loadingDialog.hideDialog();
            }
        });
    }

    /**
     * The amount is sent as String.valueOf of the double, so 150 becomes "150.0", together with
     * the enum constant's name.
     */
    private void pxpCardsPaymentInitiation() {
        loadingDialog.showDialog();
        NetWorkService.getInstance(getActivity()).getPXPRedirectData(String.valueOf(totalAmount), paymentType.name(), new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response network) {
                loadingDialog.hideDialog();
                if (network.isSuccessful()) {
                    Object body = network.body();

                    // When no first-deposit preference is stored yet, the deposit is reported
                    // through the application-scoped service instance.
                    if (Prefs.getIsFirstTimeDeposit(getContext()) == null)
                        NetWorkService.getInstance(BetdroidApplication.instance()).checkForOnlineFirstDeposit(totalAmount, paymentType.getTitle());
                    PXPRedirectDataResponse pxpDataResponse = (PXPRedirectDataResponse) body;
                    String redirectUrl = pxpDataResponse.getRedirectUrl();
                    String requestData = "requestData=" + pxpDataResponse.getRedirectValue();
                    // Passes an empty notification URL, so launchWebView adds neither the
                    // NotificationUrl nor the TpctId extra for cards.
                    launchWebView(redirectUrl, requestData, "", pxpDataResponse.getTptcId().intValue());
                } else {
                    handleException(network.errorBody());
                }
            }

            @Override
            public void onFailure(Object network) {
                loadingDialog.hideDialog();
            }
        });
    }

    /**
     * Clears the form first, so the total is back to 0 when the user returns. Both optional extras
     * are added only when notificationUrl is non-empty.
     */
    private void launchWebView(String redirectUrl, String requestData, String notificationUrl, long taptId) {
        clearValues();
        Intent intent = new Intent(BetdroidApplication.instance(), NevadaWebViewActivity.class);

        intent.putExtra("PaymentType", paymentType);
        intent.putExtra("cashisr_url", redirectUrl);
        intent.putExtra("RedirectValue", requestData);
        if (!TextUtils.isEmpty(notificationUrl))
            intent.putExtra("NotificationUrl", notificationUrl);
        if (!TextUtils.isEmpty(notificationUrl))
            intent.putExtra("TpctId", taptId);
        mLauncher.launch(intent);
    }

    private void addAmount(double value) {
        totalAmount += value;
        updateAmount();
    }

    /**
     * Setting the text fires the watcher, which re-parses it into totalAmount. The cursor is then
     * moved to the end so further typing appends.
     */
    private void updateAmount() {
        binding.depositAmount.setText(decimalFormat.format(totalAmount));
        binding.depositAmount.setSelection(binding.depositAmount.getText().length());
        proceedBtnEnableDisable();
    }

    /**
     * PayNearMe always gets the green styling and is never disabled here, whether or not the
     * amount is valid. Other types are enabled with brand colours when valid and disabled in grey
     * when not.
     */
    private void proceedBtnEnableDisable() {

        if (validationForAmount()) {
            binding.proceedPayment.setEnabled(true);
            binding.proceedPayment.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.brand_color));
            binding.proceedPayment.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
            if (paymentType == PaymentType.PayNearMe) {
                enablePayNearMeButton();
            }
        } else {
            if (paymentType == PaymentType.PayNearMe) {
                enablePayNearMeButton();
            } else {
                binding.proceedPayment.setEnabled(false);
                binding.proceedPayment.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.grey_light));
                binding.proceedPayment.setTextColor(ContextCompat.getColor(getActivity(), R.color.nv_inactive_btn_text_color));
            }
        }
    }

    private void enablePayNearMeButton() {
        binding.proceedPayment.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green));
        binding.proceedPayment.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
    }

    /**
     * Checks in order: empty text, below minimum, above maximum. Each failure shows the error
     * layout as a side effect. For example, with a minimum of 10 and a total of 5, it shows the
     * minimum-deposit message with the currency code and "10.00". The currency in both messages
     * always comes from the card currency getter.
     */
    private boolean validationForAmount() {
        if (binding.depositAmount.getText().length() == 0) {
            binding.depositErrorLayout.setVisibility(View.VISIBLE);
            binding.depositErrorText.setText("Invalid Amount");
            return false;
        }
        if (totalAmount < minimumAmount) {
            binding.depositErrorLayout.setVisibility(View.VISIBLE);
            String error = String.format("Please enter an amount greater than the minimum deposit of %s %s",
                    configSettings.getMobilePXPCardCurrencyCode(),
                    decimalFormat.format(minimumAmount));
            binding.depositErrorText.setText(error);
            return false;
        }
        if (totalAmount > maximumAmount) {
            binding.depositErrorLayout.setVisibility(View.VISIBLE);
            String error = String.format("The maximum deposit for this option is %s %s",
                    configSettings.getMobilePXPCardCurrencyCode(),
                    decimalFormat.format(maximumAmount));
            binding.depositErrorText.setText(error);
            return false;
        }

        binding.depositErrorLayout.setVisibility(View.GONE);
        return true;
    }

    private void textWatcherForDepositAmount() {
        binding.depositAmount.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String amount = binding.depositAmount.getText().toString();
                // Skips empty text and a lone ".", which the conversion and parse below would not
                // handle; both cases only refresh the button.
                if (!amount.isEmpty() && (amount == null || !(amount.length() == 1 && amount.startsWith(".")))) {
                    // When trimming changes the text, setText re-enters this method with the
                    // trimmed string, which converts to itself, so the recursion stops after one
                    // level.
                    String amt = decimalConversion(amount);
                    if (!amt.equals(amount)) {
                        binding.depositAmount.setText(amt);
                        int len = binding.depositAmount.getText().length();
                        binding.depositAmount.setSelection(len);
                    }
                    // Typed text replaces totalAmount, unlike the presets, which add to it.
                    double result = Double.parseDouble(amt);
                    totalAmount = result;
                    validationForAmount();
                    if (paymentType == PaymentType.PayNearMe) {
                        // The label appends the raw double, so 25.5 shows as "25.5" rather than
                        // "25.50".
                        binding.proceedPayment.setText(stringResources.getString("PXPCardDeposit.PayNearMeDeposit") + " " + currencyCode + " " + totalAmount);
                    }
                    proceedBtnEnableDisable();
                } else {
                    proceedBtnEnableDisable();
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

        });
        // A null key event (an IME action) or an Enter key reformats the field to two decimals,
        // for example "7.5" becomes "7.50". Returning false lets the default editor handling
        // continue.
        binding.depositAmount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (keyEvent == null || keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER || keyEvent.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    binding.depositAmount.setText(decimalFormat.format(totalAmount));
                }
                return false;
            }
        });
    }

    // Truncates the input to MAX_BEFORE_POINT integer digits and MAX_DECIMAL fraction digits.
    public String decimalConversion(String str) {
        // A leading point gets a zero so the integer-digit count starts correctly: ".5" becomes
        // "0.5".
        if (str.charAt(0) == '.') {
            str = "0" + str;
        }
        int len = str.length();


        String finalString = "";
        int beforePointCount = 0;
        int afterPointCount = 0;
        boolean pointCame = false;
        // Characters are copied until a cap is first exceeded, and the rest is dropped. With
        // MAX_BEFORE_POINT 4, "12345.6" gives "1234", and "12.345" gives "12.34".
        for (int i = 0; i < len; i++) {
            char c = str.charAt(i);
            if (c == '.' || pointCame) {
                if (c == '.') {
                    pointCame = true;
                } else {
                    afterPointCount++;
                    if (afterPointCount > MAX_DECIMAL) {
                        break;
                    }
                }
            } else {
                beforePointCount++;
                if (beforePointCount > MAX_BEFORE_POINT) {
                    break;
                }
            }
            finalString = finalString + c;
        }
        return finalString;
    }

    /**
     * Event-bus handler registered in onCreateView; it only logs.
     */
    public void onEvent(PaymentEvent paymentEvent) {
        Logger.d("payment event", "event recived");
    }

    @Override
    public void onDestroy() {
        // Uses the same instance that was registered, so this fragment stops receiving
        // PaymentEvent.
        BetdroidApplication.instance().getEventBus().unregister(this);
        super.onDestroy();
    }

    private void showErrorPopUp(String title, String errorMessage) {
        UiHelper.showDialog(getActivity(), title, errorMessage,
                null, null, null);
    }


    /**
     * Maps the numeric status to a TptcTransStatus, attaches the friendly message, and leaves
     * through the same path as a web-view result.
     */
    private void sendEventTo(PXPTptcStatusResponse data) {
        TptcTransStatus type = TptcTransStatus.getStatusEnuum(data.getStatus());
        if (data != null && data.getISOFriendlyMessage() != null) {
            type.setMessage(data.getISOFriendlyMessage());
        }
        sendStatusResult(type);
    }


    /**
     * Hands the fault reason to whatever receiver is registered locally for this action.
     */
    private void navigateToHome(ApiFaultReason actionString) {
        Intent intent = new Intent("NEVADA_API_FAULT_EXCEPTION_HANLDER");
        intent.putExtra("ExceptionType", actionString);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }


    /**
     * Unlike the card path, the response's tptcId and notification URL are both passed on, so both
     * extras are set when the URL is non-empty.
     */
    public void payPalPaymentInitiation() {
        loadingDialog.showDialog();
        JsonObject object = new JsonObject();
        object.addProperty("Amount", totalAmount);
        NetWorkService.getInstance(getActivity()).payPalDepositRedirect(object, new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response network) {
                loadingDialog.hideDialog();
                if (network.isSuccessful()) {
                    Object body = network.body();
                    long transId;
                    PayPalRedirectResponse payPalRedirectResponse = (PayPalRedirectResponse) body;
                    String redirectUrl = payPalRedirectResponse.getRedirectUrl();
                    String requestData = "requestData=" + payPalRedirectResponse.getRedirectUrl();
                    transId = (payPalRedirectResponse.getTptcId());
                    launchWebView(redirectUrl, requestData, payPalRedirectResponse.getNotificationUrl(), transId);
                } else {
                    handleException(network.errorBody());
                }
            }

            @Override
            public void onFailure(Object network) {
                loadingDialog.hideDialog();
            }
        });
    }

    /**
     * Reads the error body as JSON into ApiFaultException2 and acts on its reason. Any exception
     * while reading, parsing or switching, including a null reason, shows a generic error dialog
     * with the exception's message.
     */
    private void handleException(ResponseBody errorBody) {
        Gson gson = new Gson();
        try {
            ApiFaultException2 fault;
            fault = gson.fromJson(errorBody.string(), ApiFaultException2.class);
            ApiFaultReason ruleAction = fault.getFaultReason();
            switch (ruleAction) {
                case NSF:
                    // An insufficient-funds fault is turned into a synthetic status-5 result, so
                    // the screen closes as it would for a finished transaction.
                    PXPTptcStatusResponse data = new PXPTptcStatusResponse();
                    data.setStatus(5);
                    data.setISOFriendlyMessage("Your account has insufficient funds for this transaction.");
                    sendEventTo(data);
                    break;
                case NotAuthorized:
                    navigateToHome(ApiFaultReason.NotAuthorized);
                    break;
                case InvalidPlayerSession:
                    showErrorPopUp("Invalid Session", "Your session has been logged out.");
                    break;
                // A deposit-limit fault stays on this screen and shows a localized message in the
                // error area.
                case RgDepositLimitExceeded:
                    String msg = stringResources.getString("Fault.Message.RgDepositLimitExceeded");
                    binding.depositErrorLayout.setVisibility(View.VISIBLE);
                    binding.depositErrorText.setText(msg);
                    break;
                // An already-mapped-account fault shows the server's own message inline instead of
                // a dialog.
                case PayPalAccountAlreadyMapped:
                    String message = fault.getMessage();
                    binding.depositErrorLayout.setVisibility(View.VISIBLE);
                    binding.depositErrorText.setText(message);
                    break;
                default:
                    showErrorPopUp("Error", fault.getMessage());
            }

        } catch (Exception e) {
            showErrorPopUp("Error", e.getMessage());
        }
    }
}
