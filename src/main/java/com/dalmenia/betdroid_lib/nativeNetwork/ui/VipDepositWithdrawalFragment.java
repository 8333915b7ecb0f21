/*
 * Runs a screen where the user enters an amount, picks one of their VIP Preferred bank accounts,
 * and submits a deposit or a withdrawal. At view creation it reads the payment type and a
 * preloaded preferred-info response from the fragment arguments, then derives the limits, the
 * available amount, the digit limit and the labels from them. A text watcher truncates the typed
 * amount, stores it in totalAmount and re-runs validationForAmount and proceedBtnEnableDisable,
 * which gate the proceed button together with the chosen account and, for deposits, the terms
 * checkbox. Proceeding builds a request from the chosen account and sends it through
 * NetWorkService. Success and known faults go back to the parent screen as a fragment result
 * followed by navigating up; other outcomes become inline messages, dialogs or a local broadcast.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentResultListener;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.databinding.FragmentVipDepositWithdrawalBinding;
import com.dalmenia.betdroid_lib.eventbus.PaymentEvent;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SingleInitConfig;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkCallBacks;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkService;
import com.dalmenia.betdroid_lib.nativeNetwork.StringResourcesService;
import com.dalmenia.betdroid_lib.nativeNetwork.api_fault.ApiFaultException2;
import com.dalmenia.betdroid_lib.nativeNetwork.api_fault.ApiFaultReason;
import com.dalmenia.betdroid_lib.nativeNetwork.model.AccountInfo;
import com.dalmenia.betdroid_lib.nativeNetwork.model.BankAccount;
import com.dalmenia.betdroid_lib.nativeNetwork.model.ConfigSettings;
import com.dalmenia.betdroid_lib.nativeNetwork.model.TptcTransStatus;
import com.dalmenia.betdroid_lib.nativeNetwork.model.VIPPreferredDepositReq;
import com.dalmenia.betdroid_lib.nativeNetwork.response.GetVIPPreferredInfoBaseResponse;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.LoadingDialog;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.PaymentView;
import com.dalmenia.common_lib.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;

import retrofit2.Response;

/**
 * One onClick handles all four clickable views by comparing view ids. The same instance is also
 * registered on the application event bus from onCreateView until onDestroy.
 */
public class VipDepositWithdrawalFragment extends Fragment implements View.OnClickListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private FragmentVipDepositWithdrawalBinding binding;

    private String mParam1;
    private String mParam2;
    private StringResourcesService stringResources;
    /**
     * Set only from the "PaymentType" argument. Labels, limits, the button rules and the choice of
     * request all branch on isDeposit or isWithdrawal, so the code that dereferences it assumes
     * the argument was supplied.
     */
    private PaymentView.PaymentType paymentType;
    /**
     * Holds the bank accounts and the deposit and withdrawal limits. It comes from the arguments
     * and is replaced by refreshVipDepositInfo after an account is added.
     */
    private GetVIPPreferredInfoBaseResponse vipPreferredInfoRes;
    /**
     * Double.MIN_VALUE is the smallest positive double, not the most negative one. Until the
     * limits load, an amount of 0 therefore fails the minimum check (0 < 4.9e-324), while any
     * positive amount passes.
     */
    private double minimumAmount = Double.MIN_VALUE;
    /**
     * With no limits loaded, the maximum check never rejects an amount.
     */
    private double maximumAmount = Double.MAX_VALUE;
    /**
     * Set when the user picks a row in the bank list dialog and cleared on RgDepositLimitExceeded.
     * While it is null the button stays grey, and the deposit and withdrawal methods do not send a
     * request.
     */
    private BankAccount selectedBakAccount;
    private Button button;
    /**
     * Taken only from the first bank account in the list. A value of 0 makes validationForAmount
     * reject every amount.
     */
    private double availableAmount = 0;

    /**
     * Pattern "0.00" always prints two decimals, so 5 becomes "5.00" and 12.5 becomes "12.50".
     */
    private DecimalFormat decimalFormat;
    private LoadingDialog loadingDialog;

    public VipDepositWithdrawalFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment VipDepositWithdrawalFragment.
     */
    public static VipDepositWithdrawalFragment newInstance(String param1, String param2) {
        // Only the two string keys are stored here. setDataFromBundle reads the "PaymentType" and
        // "VipPreferedInfo" keys, which this factory does not set.
        VipDepositWithdrawalFragment fragment = new VipDepositWithdrawalFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the no-argument constructor and
        // setArguments is never called.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_vip_deposit_withdrawal, container, false);
        // The string service and configSettings must be assigned before setDataFromBundle and the
        // terms text setup, because both read them.
        stringResources = StringResourcesService.getInstance();
        configSettings = SingleInitConfig.getInstance().getConfigSettings();
        binding.setStringResources(stringResources);
        // The dialog is tied to the host activity. Each network method shows it before its call
        // and hides it in both callbacks.
        loadingDialog=new LoadingDialog(getActivity());
        setDataFromBundle();
        setTermsAndConditonsClickableText();
        // decimalFormat is created here, after setDataFromBundle, so only later callbacks such as
        // the watcher, validation and the editor action use it.
        decimalFormat = new DecimalFormat("0.00");

        binding.ivClear.setOnClickListener(this);
        binding.proceedPayment.setOnClickListener(this);
        binding.addBankAcount.setOnClickListener(this);
        binding.vipSelectBank.setOnClickListener(this);
        // Checking or unchecking the terms box re-evaluates the button, because for deposits the
        // box is one of the enabling conditions.
        binding.amountVipTermsCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                proceedBtnEnableDisable();
            }
        });

        textWatcherForDepositAmount();
        // Paired with the unregister in onDestroy, which uses the same object.
        BetdroidApplication.instance().getEventBus().register(this);
        // Passing this as the lifecycle owner delivers results only while the fragment is started.
        // Only a "from" value equal to "ADD_ACCOUNT_SUCEESS", ignoring case, triggers a reload of
        // the preferred info.
        getParentFragmentManager().setFragmentResultListener("ADD_ACCOUNT_REQUEST_KEY", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                Logger.d("Result", "key " + requestKey);
                if (result.getString("from").equalsIgnoreCase("ADD_ACCOUNT_SUCEESS")) {
                    refreshVipDepositInfo();
                }
            }
        });
        return binding.getRoot();
    }

    /**
     * The new response replaces the one in the arguments, so setDataFromBundle recalculates the
     * limits, labels and digit limit from it.
     */
    private void refreshVipDepositInfo() {
        // The dialog is shown before the request and hidden first thing in both callbacks, so it
        // never outlives the call.
        loadingDialog.showDialog();
        NetWorkService.getInstance(getContext()).getVIPPreferredInfo(new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response res) {
                loadingDialog.hideDialog();
                // A non-successful response only hides the dialog; the previously loaded info and
                // limits stay in place.
                if (res.isSuccessful()) {
                    vipPreferredInfoRes = ((GetVIPPreferredInfoBaseResponse) res.body());
                    // setDataFromBundle uses the activity's action bar, so a reply that arrives
                    // after the fragment has detached is dropped. Writing the response back into
                    // the arguments lets setDataFromBundle pick it up and keeps it for later
                    // recreation.
                    if (getActivity() != null) {
                        getArguments().putParcelable("VipPreferedInfo", vipPreferredInfoRes);
                        setDataFromBundle();
                    }

                }
            }

            @Override
            public void onFailure(Object errorMessage) {
                // A transport failure leaves the screen unchanged apart from hiding the dialog.
                loadingDialog.hideDialog();


            }
        });


    }

    /**
     * Each key is read only when it is present, so a missing key keeps the earlier field value.
     * The method runs at view creation and again after every successful refresh.
     */
    private void setDataFromBundle() {
        if (getArguments() != null) {
            if (getArguments().containsKey("PaymentType")) {
                paymentType = (PaymentView.PaymentType) getArguments().getSerializable("PaymentType");

            }
            if (getArguments().containsKey("VipPreferedInfo")) {
                vipPreferredInfoRes = getArguments().getParcelable("VipPreferedInfo");
            }

            // The title is built as the type's title, a space and its transaction type, and that
            // text is used as a key into the string service. The cast requires the host to be an
            // AppCompatActivity.
            if (paymentType != null) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(stringResources.getString(paymentType.getTitle() + " " + paymentType.getTransactionType()));
                binding.vipLogo.setImageResource(paymentType.getResoutceId());
            }
            if (vipPreferredInfoRes != null) {
                // With an empty account list, availableAmount keeps its previous value, which is 0
                // on first load.
                if(vipPreferredInfoRes.getBankAccounts().size()>0){
                    availableAmount=vipPreferredInfoRes.getBankAccounts().get(0).getAvailableAmount();
                    // A zero balance shows its error immediately, before the user types anything.
                    if(availableAmount==0){
                        showDepositErrorMsg(stringResources.getString("PXPVIPEnrollment.VIPPreferredDepositErrorInfo"));
                    }
                }
                // When the info is present this dereferences paymentType, so both arguments are
                // expected together.
                if (paymentType.isDeposit()) {
                    minimumAmount = vipPreferredInfoRes.getDepositInfo().getMinAmount();
                    maximumAmount = vipPreferredInfoRes.getDepositInfo().getMaxAmount();
                    // The digit limit before the point becomes the length of the deposit info's
                    // toString text. For example, a 12-character text lets decimalConversion keep
                    // up to 12 integer digits.
                    MAX_BEFORE_POINT = vipPreferredInfoRes.getDepositInfo().toString().length();

                    // The double is concatenated directly, so an available amount of 500 is shown
                    // as "500.0".
                    binding.vipAmountText.setText("You can Deposit up to " + configSettings.getMobilePXPCardCurrencyCode() + " " + availableAmount);
                    binding.proceedPayment.setText(getString(R.string.proceed_to_pay));
                    // Deposits show the notes, the terms row and the add-account button.
                    // Withdrawals hide them, because the terms checkbox gates only deposits.
                    binding.vipImportant.setVisibility(View.VISIBLE);
                    binding.vipImportantDesc.setVisibility(View.VISIBLE);
                    binding.layTermsConditions.setVisibility(View.VISIBLE);
                    binding.addBankAcount.setVisibility(View.VISIBLE);

                } else if (paymentType.isWithdrawal()) {
                    minimumAmount = vipPreferredInfoRes.getWithdrawalInfo().getMinAmount();
                    maximumAmount = vipPreferredInfoRes.getWithdrawalInfo().getMaxAmount();
                    MAX_BEFORE_POINT = vipPreferredInfoRes.getWithdrawalInfo().toString().length();
                    binding.vipAmountText.setText("Account balance details \nWithdrawable balance :" + configSettings.getMobilePXPCardCurrencyCode() + " " + availableAmount + "\nTransaction Details");
                    binding.proceedPayment.setText(getString(R.string.withdraw));
                    binding.vipImportant.setVisibility(View.GONE);
                    binding.vipImportantDesc.setVisibility(View.GONE);
                    binding.layTermsConditions.setVisibility(View.GONE);
                    binding.addBankAcount.setVisibility(View.GONE);
                }


            }

        }

    }


    /**
     * Assigned in onCreateView and used only for the currency code in labels and error messages.
     */
    private ConfigSettings configSettings;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.proceed_payment) {
            proceed();
        } else if (id == R.id.iv_clear) {
            // The error is hidden first. Then emptying the field fires the watcher's empty branch,
            // which re-evaluates the button; empty text fails validation, so the button turns
            // grey.
            hideDepositErrorMsg();
            binding.edtAmount.setText("");
        } else if (id == R.id.vip_select_bank) {
            showBankAccouts();
        } else if (id == R.id.add_bank_acount) {
            checkMaximumAccountsCount(view);
        }

    }

    private void checkMaximumAccountsCount(View view) {
        // Fewer than 4 accounts opens the add-account screen with the current info. At 4 or more,
        // an information dialog opens instead of navigating.
        if (vipPreferredInfoRes.getBankAccounts().size() < 4) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("VipPreferedInfo", vipPreferredInfoRes);
            Navigation.findNavController(view).navigate(R.id.action_vipDepositWithdrawalFragment_to_addBankAccountFragment, bundle);
        } else {
            UiHelper.showDialog(getActivity(), "Information", "Please note that you can only have a maximum of 4 bank accounts active with VIP Preferred Program.  To deactivate any of the bank account(s), please call Global Payments helpdesk at 1-800-500-1973");

        }

    }

    private void showBankAccouts() {
        BankAccountsListDialogFragment df = new BankAccountsListDialogFragment();
        // df is reassigned, so it is not effectively final and the anonymous listener cannot
        // capture it. finalDf gives the listener a final reference it can dismiss.
        df = BankAccountsListDialogFragment.getInstance(vipPreferredInfoRes.getBankAccounts());
        BankAccountsListDialogFragment finalDf = df;
        df.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                finalDf.dismiss();
                // position indexes the same list that was handed to the dialog, so each row maps
                // back to its account.
                selectedBakAccount = vipPreferredInfoRes.getBankAccounts().get(position);
                binding.vipSelectBank.setText(selectedBakAccount.toString());
                proceedBtnEnableDisable();
            }
        });
        // The tag lookup stops a second copy of the dialog from being shown when one is already
        // attached.
        if (getActivity().getSupportFragmentManager().findFragmentByTag(BankAccountsListDialogFragment.TAG) == null)
            df.show(getActivity().getSupportFragmentManager(), BankAccountsListDialogFragment.TAG);
    }

    /**
     * In this declaration only MAX_DECIMAL gets an initializer. MAX_BEFORE_POINT is 0 until
     * setDataFromBundle assigns it.
     */
    private int MAX_BEFORE_POINT, MAX_DECIMAL = 2;

    private void proceed() {
        // If the type is neither a deposit nor a withdrawal, tapping proceed does nothing.
        if (paymentType.isDeposit()) {
            vipDeposit();
        } else if (paymentType.isWithdrawal()) {
            vIPPreferredWithdraw();
        }
    }

    /**
     * The selected account's fields are copied into an AccountInfo. The Gson round trip turns the
     * request object into a JsonObject tree, which is the form NetWorkService takes.
     */
    private void vipDeposit() {
        loadingDialog.showDialog();
        if (selectedBakAccount != null) {
            VIPPreferredDepositReq vipPreferredDeposit = new VIPPreferredDepositReq();
            // The amount is parsed again from the field rather than from totalAmount. The button
            // is enabled only after the watcher has parsed this text as a number.
            vipPreferredDeposit.setAmount(Double.valueOf(binding.edtAmount.getText().toString()));
            AccountInfo accountInfo = new AccountInfo();
            accountInfo.setVIPPreferredAccountNumber(selectedBakAccount.getVIPPreferredAccountNumber());
            accountInfo.setAvailableAmount(selectedBakAccount.getAvailableAmount());
            accountInfo.setCheckBankName(selectedBakAccount.getCheckBankName());
            accountInfo.setCheckAccountNumber(selectedBakAccount.getCheckAccountNumber());
            accountInfo.setCheckRoutingNumber(selectedBakAccount.getCheckRoutingNumber());
            accountInfo.setRequestTimeout(selectedBakAccount.getRequestTimeout());
            accountInfo.setUserId(selectedBakAccount.getUserId());
            vipPreferredDeposit.setAccountInfo(accountInfo);
            Gson gson = new Gson();
            String vip_deposti_jsonString = gson.toJson(vipPreferredDeposit);
            JsonObject jsonObject = gson.fromJson(vip_deposti_jsonString, JsonObject.class);
            NetWorkService.getInstance(getContext()).vIPPreferredDeposit(new NetWorkCallBacks() {
                @Override
                public void onSuccess(Response res) {
                    loadingDialog.hideDialog();
                    if (res.isSuccessful()) {
                        Bundle bundle = new Bundle();
                        // Status 6 carries the success message back to the parent screen and
                        // navigates up.
                        sendResult(6, stringResources.getString("PXPVipPrefered.DepositSuccessMessage"));
                        // The first-deposit check runs only when the preference has never been
                        // stored. It re-reads the amount from the field, which sendResult has not
                        // cleared.
                        if (Prefs.getIsFirstTimeDeposit(BetdroidApplication.instance()) == null)
                            NetWorkService.getInstance(BetdroidApplication.instance()).checkForOnlineFirstDeposit(Double.parseDouble(binding.edtAmount.getText().toString()), paymentType.getTitle());

                        Log.i("nevada@@", "vIPPreferredDeposit-" + res.body());
                    } else {
                        // A non-2xx reply is mapped to a message or action by handleException.
                        handleException(res);

                    }
                }

                @Override
                public void onFailure(Object errorMessage) {
                    // A transport failure only hides the dialog and logs; the form keeps its
                    // values so the user can retry.
                    loadingDialog.hideDialog();
                    Log.i("nevada@@", "vIPPreferredDeposit-" + errorMessage.toString());
                }
            }, jsonObject);
        }
    }

    /**
     * TptcTransStatus.getStatusEnuum maps the int status to a status value, and the message is
     * attached to it. The result is posted under "requestKey" before navigateUp, so the previous
     * destination's listener receives it when it starts. Codes used in this class: 6 success, 5
     * insufficient funds, 0 no error body.
     */
    private void sendResult(int status, String message) {
        // A reply that arrives after the user left the screen has nowhere to go.
        if (getActivity() == null) {
            return;
        }
        TptcTransStatus statusEnuum = TptcTransStatus.getStatusEnuum(status);
        statusEnuum.setMessage(message);
        Bundle bundle = new Bundle();
        bundle.putSerializable("status", statusEnuum);
        getParentFragmentManager().setFragmentResult("requestKey", bundle);
        NavController navController = ((NavHostFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_container_view)).getNavController();
        navController.navigateUp();
    }


    /**
     * Sends the same request type as the deposit, built from the same account fields, but to the
     * withdrawal call. The dialog is shown only once an account is selected.
     */
    public void vIPPreferredWithdraw() {
        if (selectedBakAccount != null) {
            loadingDialog.showDialog();
            VIPPreferredDepositReq vipPreferredDepositReq = new VIPPreferredDepositReq();
            vipPreferredDepositReq.setAmount(Double.parseDouble((binding.edtAmount.getText().toString())));
            com.dalmenia.betdroid_lib.nativeNetwork.model.AccountInfo accountInfo = new AccountInfo();
            accountInfo.setVIPPreferredAccountNumber(selectedBakAccount.getVIPPreferredAccountNumber());
            accountInfo.setAvailableAmount(selectedBakAccount.getAvailableAmount());
            accountInfo.setCheckBankName(selectedBakAccount.getCheckBankName());
            accountInfo.setCheckAccountNumber(selectedBakAccount.getCheckAccountNumber());
            accountInfo.setCheckRoutingNumber(selectedBakAccount.getCheckRoutingNumber());
            accountInfo.setRequestTimeout(selectedBakAccount.getRequestTimeout());
            accountInfo.setUserId(selectedBakAccount.getUserId());
            vipPreferredDepositReq.setAccountInfo(accountInfo);
            Gson gson = new Gson();
            String vip_deposti_jsonString = gson.toJson(vipPreferredDepositReq);
            JsonObject jsonObject = gson.fromJson(vip_deposti_jsonString, JsonObject.class);
            NetWorkService.getInstance(getContext()).vIPPreferredWithdraw(new NetWorkCallBacks() {
                @Override
                public void onSuccess(Response res) {
                    loadingDialog.hideDialog();

                    if (res.isSuccessful()) {

                        // A successful withdrawal uses a fixed English message instead of a string
                        // resource.
                        sendResult(6, "Your Withdrawal has been processed. The funds will be deposited into your account shortly");

                        Log.i("nevada@@", "vIPPreferredWithdraw-" + res.body());
                    } else {

                        handleException(res);
                    }
                }

                @Override
                public void onFailure(Object errorMessage) {
                    loadingDialog.hideDialog();
                    Log.i("nevada@@", "vIPPreferredWithdraw-" + errorMessage.toString());
                }
            }, jsonObject);
        }
    }

    /**
     * The error body is read once as a string and parsed as an ApiFaultException2. Any exception
     * while reading or parsing is swallowed, and the form stays as it was.
     */
    private void handleException(Response res) {
        if (getActivity() == null) {
            return;
        }
        if (res.errorBody() != null) {
            try {
                Gson gson1 = new Gson();
                ApiFaultException2 exception = gson1.fromJson(res.errorBody().string(), ApiFaultException2.class);
                if (exception != null) {

                    switch (exception.getFaultReason()) {

                        // The form is reset: the amount, the checkbox, the bank label and the
                        // selection. Clearing the field and the checkbox re-runs validation, which
                        // can show its own message, such as the zero-balance one. Calling
                        // showDepositErrorMsg last ensures the fault text is the one left visible.
                        case RgDepositLimitExceeded:
                            String faultMessage = stringResources.getString("Fault.Message.RgDepositLimitExceeded");
                            binding.edtAmount.setText("");
                            binding.amountVipTermsCheckbox.setChecked(false);
                            binding.vipSelectBank.setText(getString(R.string.select_bank_account));
                            selectedBakAccount = null;
                            showDepositErrorMsg(faultMessage);
                            break;
                        // Deposits get an insufficient-funds message; withdrawals get a generic
                        // retry message. Both leave the screen with status 5.
                        case NSF:
                            String message;
                            if (paymentType.isDeposit()) {
                                message = "Your account has insufficient funds for this transaction.";
                            } else {
                                message = "Sorry,there was an error when processing your request. Please try again!";
                            }
                            sendResult(5, message);
                            break;
                        // Session and authorization faults are broadcast so that a receiver
                        // elsewhere in the app can react.
                        case InvalidPlayerSession:
                            navigateToHome(ApiFaultReason.InvalidPlayerSession);
                            break;
                        case NotAuthorized:
                            navigateToHome(ApiFaultReason.NotAuthorized);
                            break;
                        // Any other fault reason shows the server's message in a dialog and keeps
                        // the user on the form.
                        default:
                            UiHelper.showDialog(getContext(), exception.getMessage());
                            break;
                    }
                }
            } catch (Exception ignored) {
            }
        } else {
            // A failed reply with no error body is reported as still processing, with status 0,
            // and the screen is left.
            String message;
            if (paymentType.isDeposit()) {
                message = "Payment is being proccessed. please wait";
            } else {
                message = "Withdrawal is being proccessed. please wait";
            }
            sendResult(0, message);
        }
    }

    /**
     * Rewrites the field with totalAmount in two-decimal form, which re-enters the text watcher,
     * and then re-evaluates the button.
     */
    private void updateAmount() {

        binding.edtAmount.setText(decimalFormat.format(totalAmount));


        proceedBtnEnableDisable();

    }


    private void proceedBtnEnableDisable() {


        // enableButton runs only when validation passes, an account is selected and, for a
        // deposit, the terms box is checked. The else branch greys the button out when validation
        // fails or no account is selected. Because validationForAmount shows its messages as it
        // checks, every call here can also update the error text.
        if (validationForAmount() && selectedBakAccount != null) {
            if (paymentType.isDeposit() && binding.amountVipTermsCheckbox.isChecked()) {
                enableButton();
            } else if (paymentType.isWithdrawal()) {
                enableButton();
            }
        } else {
            binding.proceedPayment.setEnabled(false);
            binding.proceedPayment.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.grey_light));
            binding.proceedPayment.setTextColor(ContextCompat.getColor(getActivity(), R.color.nv_inactive_btn_text_color));
        }


    }

    private void enableButton() {
        binding.proceedPayment.setEnabled(true);
        binding.proceedPayment.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.brand_color));
        binding.proceedPayment.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
    }

    /**
     * Only the watcher assigns it. The empty-text branch returns before assigning, so it keeps the
     * last parsed number.
     */
    private double totalAmount;

    /**
     * The upper bounds checked here are availableAmount, which comes from the first bank account,
     * and the loaded maximumAmount. Each failing branch also shows its message in the error layout, so
     * calling this method has visible effects. If no bank account is loaded, availableAmount stays
     * 0, and the first branch blocks every amount.
     */
    private boolean validationForAmount() {
        // The checks run in this order: zero balance, empty text, minimum, available amount,
        // maximum. For example, with available 500, minimum 10 and maximum 1000: 5 gives the
        // minimum message, and 600 gives the maximum message showing 500.00. The maximumAmount
        // message appears only when that limit is below the available amount.
        if(availableAmount==0){
            showDepositErrorMsg(stringResources.getString("PXPVIPEnrollment.VIPPreferredDepositErrorInfo"));
            return false;
        }
        else if (binding.edtAmount.getText().length() == 0) {
            return false;
        } else if (totalAmount < minimumAmount) {
            showDepositErrorMsg(String.format("Please enter an amount greater than the minimum %s of %s %s", paymentType.getTransactionType().name(), configSettings.getMobilePXPCardCurrencyCode(), decimalFormat.format(minimumAmount)));

            return false;
        } else if (totalAmount > availableAmount) {
            showDepositErrorMsg(String.format("The maximum %s for this option is %s %s", paymentType.getTransactionType().name(), configSettings.getMobilePXPCardCurrencyCode(), decimalFormat.format(availableAmount)));
            return false;
        } else if (totalAmount > maximumAmount) {
            showDepositErrorMsg(String.format("The maximum %s for this option is %s %s", paymentType.getTransactionType().name(), configSettings.getMobilePXPCardCurrencyCode(), decimalFormat.format(maximumAmount)));
            return false;

        } else {
            // The error layout is hidden only when every check passes.
            binding.depositErrorLayout.setVisibility(View.GONE);
        }
        return true;


    }

    /**
     * Every inline error on this screen goes through this method, and the last call's text wins.
     */
    public void showDepositErrorMsg(String message) {
        binding.depositErrorText.setText(message);
        binding.depositErrorLayout.setVisibility(View.VISIBLE);
    }

    public void hideDepositErrorMsg() {
        binding.depositErrorLayout.setVisibility(View.GONE);
        binding.depositErrorText.setText("");
    }

    private void textWatcherForDepositAmount() {
        binding.edtAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String depositAmount = binding.edtAmount.getText().toString();
                // An empty field or a lone "." would make Double.parseDouble throw, so the watcher
                // only re-evaluates the button for them.
                if (depositAmount.isEmpty() || depositAmount != null && depositAmount.length() == 1 && depositAmount.startsWith(".")) {
                    proceedBtnEnableDisable();
                    return;
                }
                {
                    // For example, ".5" becomes "0.5" and "12.345" becomes "12.34". With a digit
                    // limit of 4, "12345.6" becomes "1234".
                    String val = decimalConversion(depositAmount);
                    // setText fires this watcher again. On re-entry the text is already
                    // normalized, so the comparison is equal and the recursion stops. The cursor
                    // is then moved to the end.
                    if (!val.equals(depositAmount)) {
                        binding.edtAmount.setText(val);
                        int pos = binding.edtAmount.getText().length();
                        binding.edtAmount.setSelection(pos);
                    }
                    Double amount = Double.parseDouble(val);
                    totalAmount = amount;
                    validationForAmount();
                    proceedBtnEnableDisable();

                }

            }
        });



        binding.edtAmount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions such as Done arrive with a null event. Both those and Enter keys
                // reformat the field to two decimals, so 12.5 becomes "12.50".
                if (event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER || (event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER)) {

                    binding.edtAmount.setText(decimalFormat.format(totalAmount));
                }
                // Returning false lets the framework's default action for the editor key still
                // run.
                return false;
            }
        });


    }

    // Truncates the input to MAX_BEFORE_POINT digits before and MAX_DECIMAL digits after the point
    public String decimalConversion(String val) {
        // charAt(0) needs non-empty input; the watcher only calls this after its empty check.
        if (val.charAt(0) == '.') {
            val = "0" + val;
        }
        String res = "";
        int afterPointCount = 0;
        int beforePointCount = 0;
        boolean pointFound = false;
        for (int i = 0, len = val.length(); i < len; i++) {
            char c = val.charAt(i);
            // Once a point has been seen, every later character is counted as a decimal. The point
            // itself is copied but never counted.
            if (c == '.' || pointFound) {
                if (c == '.') {
                    pointFound = true;
                } else {
                    afterPointCount++;
                    if (afterPointCount > MAX_DECIMAL) {
                        break;
                    }
                }
            } else {
                beforePointCount++;
                if (beforePointCount > MAX_BEFORE_POINT)
                    break;
            }
            // Only characters within both limits reach the result. Hitting either limit stops the
            // scan, so everything after it is dropped.
            res += c;
        }
        return res;
    }

    /**
     * Receives PaymentEvent from the application event bus registered in onCreateView; it only
     * logs.
     */
    public void onEvent(PaymentEvent event) {

        Logger.d("payment event", "event recived");

    }

    @Override
    public void onDestroy() {
        // Unregisters the same instance that onCreateView registered.
        BetdroidApplication.instance().getEventBus().unregister(this);
        super.onDestroy();
    }

    private String setTermsAndConditonsClickableText() {
        // The URL is read once here and captured by the span, so it is fixed for the life of the
        // view.
        String url = stringResources.getString("PXPVipPrefered.EnrollmentTermsConditionsUrl");

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        };

        String finalText = "I agree to the VIP Preferred Program Terms and Conditions of use.";
        String specText = "Terms and Conditions";
        // The span covers exactly the phrase "Terms and Conditions" inside the fixed sentence.
        // LinkMovementMethod is required for the span to receive taps.
        int startIndex = finalText.indexOf(specText);
        int endIndex = startIndex + specText.length();
        SpannableString spannableString = new SpannableString(finalText);
        spannableString.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvTermsConditions.setText(spannableString);
        binding.tvTermsConditions.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvTermsConditions.setHighlightColor(Color.BLUE);
        return spannableString.toString();
    }

    private void navigateToHome(ApiFaultReason apiFaultReason) {
        // LocalBroadcastManager delivers the intent only within this app's process, carrying the
        // fault reason as the "ExceptionType" extra.
        Intent navigateToHome = new Intent("NEVADA_API_FAULT_EXCEPTION_HANLDER");
        navigateToHome.putExtra("ExceptionType", apiFaultReason);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(navigateToHome);
    }


}
