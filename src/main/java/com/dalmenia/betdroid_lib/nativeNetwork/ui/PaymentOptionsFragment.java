/*
 * Shows the payment methods for either a deposit or a withdrawal, as set by the transaction type
 * in the shared deposit info, and routes each tap to the next screen. MasterCard, VisaCard, PayPal
 * and PayNearMe taps on a deposit navigate at once. PayPal withdrawals and VIP and PayPlus taps
 * first fetch account data through NetWorkService while a loading dialog shows, then pass that
 * data on in a Bundle. Child screens can send a TptcTransStatus back under requestKey for the
 * status banner. PayPal API faults also show there, except authorization faults, which are
 * broadcast locally instead.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentResultListener;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.Navigation;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.databinding.PaymentOpionsFragmentBinding;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SingleInitConfig;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkCallBacks;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkService;
import com.dalmenia.betdroid_lib.nativeNetwork.StringResourcesService;
import com.dalmenia.betdroid_lib.nativeNetwork.api_fault.ApiFaultException2;
import com.dalmenia.betdroid_lib.nativeNetwork.api_fault.ApiFaultReason;
import com.dalmenia.betdroid_lib.nativeNetwork.cashier.EnrollmentStatus;
import com.dalmenia.betdroid_lib.nativeNetwork.model.GetDepositWithDrawInfo;
import com.dalmenia.betdroid_lib.nativeNetwork.model.TptcTransStatus;
import com.dalmenia.betdroid_lib.nativeNetwork.response.GetVIPPreferredInfoBaseResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.response.PaypalAccountInfo;
import com.dalmenia.betdroid_lib.nativeNetwork.response.SightlineDepositInfoResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.response.SightlineWithdrawalInfoResponse;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.LoadingDialog;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.PaymentView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Response;

public class PaymentOptionsFragment extends Fragment implements PaymentView.OnClickListenerOfPaymentView {

    private PaymentOpionsFragmentBinding binding;


    private StringResourcesService stringResources;


    /**
     * Deposit or Withdrawal, set once in onCreateView. Every label, title and click decision reads
     * it, so it must be set before loadValuesFromStringResources runs.
     */
    private GetDepositWithDrawInfo.TransactionType transactionType;

    /**
     * Set to the host activity in onAttach and cleared in onDetach.
     */
    Communicator communicator;


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Created in onCreateView. Each network request shows it, and every success or failure
     * callback hides it before doing anything else.
     */
    private LoadingDialog loadingDialog;
    private String mParam1;
    private String mParam2;


    public PaymentOptionsFragment() {
        // Required empty public constructor
    }


    /**
     * Stores both strings as fragment arguments so they survive recreation; onCreate reads them
     * back into mParam1 and mParam2.
     */
    public static PaymentOptionsFragment newInstance(String param1, String param2) {
        PaymentOptionsFragment fragment = new PaymentOptionsFragment();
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
        binding = DataBindingUtil.inflate(inflater, R.layout.payment_opions_fragment, container, false);
         stringResources = StringResourcesService.getInstance();
        binding.setStringResources(stringResources);
        binding.setDepositInfo(SingleInitConfig.getInstance().getDepositInfo());

         // This type picks deposit or withdrawal text, routes and requests for the rest of the
         // fragment's life.
         transactionType = SingleInitConfig.instance().getDepositInfo().getTransactionType();

        loadValuesFromStringResources();
        loadingDialog = new LoadingDialog(getActivity());
        // The status banner starts hidden and only showStatusView makes it visible.
        binding.layoutStatus.depositErrorLayout.setVisibility(View.GONE);

        // Picks the deposit or withdrawal menu title. The host must be an AppCompatActivity with a
        // support action bar, or the next line throws.
        String pageTitle = (transactionType == GetDepositWithDrawInfo.TransactionType.Deposit) ? (stringResources.getString("DepositMenu.PageTitle")) : stringResources.getString("WithdrawalMenu.PageTitle");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(pageTitle);
        // Listens on the parent fragment manager for results under requestKey, tied to this
        // fragment's lifecycle. A result with a TptcTransStatus under status fills the banner; a
        // result without it changes nothing.
        getParentFragmentManager().setFragmentResultListener("requestKey", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                TptcTransStatus status = (TptcTransStatus) result.getSerializable("status");
                if(status != null){
                    showStatusView(status);
                }
            }
        });
        return binding.getRoot();
    }

    /**
     * Background, title, message and icon all come from the TptcTransStatus itself, so each status
     * carries its own styling.
     */
    private void showStatusView(TptcTransStatus status) {
        binding.layoutStatus.depositErrorLayout.setVisibility(View.VISIBLE);


        binding.layoutStatus.depositErrorLayout.setBackgroundResource(status.getBackgroundColor());
        binding.layoutStatus.depositErrorTitle.setText(status.getTitle());

        binding.layoutStatus.errorDescription.setText(status.getMessage());
        binding.layoutStatus.depositErrorImage.setImageResource(status.getIcon());
    }

    /**
     * Gives each PaymentView its label for the current transaction type and makes this fragment
     * its click listener. The visa and mastercard labels use the deposit keys in both modes, and
     * paynearme gets an empty label on a withdrawal. Nothing is set when stringResources is null.
     */
    private void loadValuesFromStringResources() {

        if (stringResources != null) {
            binding.payPlus.setPaymentText((transactionType == GetDepositWithDrawInfo.TransactionType.Deposit) ? (stringResources.getString("DepositMenu.SightlineText")) : stringResources.getString("WithdrawalMenu.SightlineText"));
            binding.visa.setPaymentText(stringResources.getString("DepositMenu.VisaCardText"));
            binding.mastercard.setPaymentText(stringResources.getString("DepositMenu.MasterCardText"));
            binding.vipPrefered.setPaymentText((transactionType == GetDepositWithDrawInfo.TransactionType.Deposit) ? (stringResources.getString("DepositMenu.VIPPrefferedText")) : stringResources.getString("WithdrawalMenu.VIPPrefferedText"));
            binding.paypal.setPaymentText((transactionType == GetDepositWithDrawInfo.TransactionType.Deposit) ? (stringResources.getString("DepositMenu.PaypalMenuText")) : stringResources.getString("WithdrawalMenu.PaypalText"));
            binding.paynearme.setPaymentText((transactionType == GetDepositWithDrawInfo.TransactionType.Deposit) ? (stringResources.getString("DepositMenu.PayNearMeSubtext")) : "");

            binding.payPlus.setDetailsClicklistener(this);
            binding.visa.setDetailsClicklistener(this);
            binding.mastercard.setDetailsClicklistener(this);
            binding.vipPrefered.setDetailsClicklistener(this);
            binding.paypal.setDetailsClicklistener(this);
            binding.paynearme.setDetailsClicklistener(this);


        }

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement Communicator, or this cast throws ClassCastException during
        // attach.
        communicator = (Communicator) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        communicator = null;
    }


    @Override
    public void onClick(View view, PaymentView.PaymentType type) {
        // Writes the current transaction type onto the tapped PaymentType before routing. For
        // example, a VisaCard tap on a deposit goes straight to the deposit and withdrawal screen
        // with the type in the bundle. A VisaCard tap on a withdrawal matches the first branch but
        // neither inner case, so no navigation happens.
        type.setTransactionType(transactionType);
        if (type == PaymentView.PaymentType.MasterCard || type == PaymentView.PaymentType.VisaCard || type == PaymentView.PaymentType.PayPal ||  type == PaymentView.PaymentType.PayNearMe) {

            if(transactionType == GetDepositWithDrawInfo.TransactionType.Deposit) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("PaymentType", type);
                Navigation.findNavController(view).navigate(R.id.action_paymentOptionsFrag_to_depositAndWithdrawalFrag, bundle);
            }else{
                if (type == PaymentView.PaymentType.PayPal){
                    getPaypalPlayerInfo(view);
                }
            }


        } else if (type == PaymentView.PaymentType.VIP_PREFERED) {
            // VIP taps fetch enrollment info for both transaction types; the callback then picks
            // enrollment or the VIP deposit and withdrawal screen.
            getVipPrefferedInfo(view, type);
        } else if (type == PaymentView.PaymentType.PayPlus) {
            // PayPlus uses a separate request for each direction, but both end in
            // navigateToSightLine.
            if (transactionType == GetDepositWithDrawInfo.TransactionType.Deposit) {
                getSightlineDepositInfo(view, type);
            } else {
                getSightlineWithdrawalInfo(view, type);
            }

        }
    }

    /**
     * Fetches the player's account info for a withdrawal. On a successful reply, it passes the
     * body as a Parcelable, together with PaymentType.PayPal, to the withdrawal screen. Exceptions
     * thrown while starting the request are caught and printed.
     */
    private void getPaypalPlayerInfo(View v) {

        loadingDialog.showDialog();
        try {
            JsonObject req = new JsonObject();
            NetWorkService.getInstance(getContext()).payPalPlayerInfo(new NetWorkCallBacks() {
                @Override
                public void onSuccess(Response response) {
                    // Hidden first, so the dialog closes on every reply, whether it succeeds or
                    // not.
                    loadingDialog.hideDialog();
                    if (response.isSuccessful()) {
                        PaypalAccountInfo paypalAccountInfo = (PaypalAccountInfo) response.body();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("PaypalPlayerInfo", paypalAccountInfo);
                        bundle.putSerializable("PaymentType", PaymentView.PaymentType.PayPal);
                        Navigation.findNavController(v).navigate(R.id.action_paymentOptionsFragment_to_withdrawalFragment, bundle);

                    } else {
                        Gson gson = new Gson();
                        try {
                            // Error replies are parsed as JSON, and only a body whose
                            // ExceptionType is ApiFaultException2 is handled. A null errorBody, a
                            // body that is not JSON, or a missing key raises an exception that is
                            // caught and printed, so the screen stays as it is.
                            JSONObject errorBody = new JSONObject(response.errorBody().string());
                            if (errorBody.getString("ExceptionType").equalsIgnoreCase("ApiFaultException2")) {
                                ApiFaultException2 exception = gson.fromJson(errorBody.toString(), ApiFaultException2.class);
                                // NotAuthorized and InvalidPlayerSession are not shown on this
                                // screen but sent through navigateToHome. Any other fault reason
                                // puts the server message into the Fail status and shows it in the
                                // banner.
                                if (exception.getFaultReason() == ApiFaultReason.NotAuthorized) {
                                    navigateToHome(ApiFaultReason.NotAuthorized);
                                } else if (exception.getFaultReason() == ApiFaultReason.InvalidPlayerSession) {
                                    navigateToHome(ApiFaultReason.InvalidPlayerSession);
                                } else {
                                    TptcTransStatus fail = TptcTransStatus.Fail;
                                    fail.setMessage(exception.getMessage());
                                    showStatusView(fail);
                                }

                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Object error) {
                    // A transport failure only closes the dialog; no message is shown.
                    loadingDialog.hideDialog();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * On a successful reply, a fund status equal to the name of EnrollmentStatus.Unknown shows a
     * try-again dialog. Any other status navigates with the response under SIGHTLINE_INFO and the
     * payment type under PaymentType. Unsuccessful replies and failures only close the dialog.
     */
    private void getSightlineWithdrawalInfo(View v, PaymentView.PaymentType paymentType) {
        loadingDialog.showDialog();
        NetWorkService.getInstance(getContext()).sightlineWithdrawalInfo(new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                loadingDialog.hideDialog();
                if (response.isSuccessful()) {
                    SightlineWithdrawalInfoResponse sightlineWithdrawalInfoResponse = (SightlineWithdrawalInfoResponse) response.body();
                    // The check compares against the exact enum name, so a status string that
                    // differs only in case is not treated as Unknown.
                    if (EnrollmentStatus.Unknown.name().equals(sightlineWithdrawalInfoResponse.getSightlineInfo().getEnrollFundStatus())) {
                        UiHelper.showDialog(getContext(), "Play+", "We are having trouble contacting the Play+ system at this time. Please try again later.", null, null, "OK");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("SIGHTLINE_INFO", sightlineWithdrawalInfoResponse);
                        bundle.putSerializable("PaymentType", paymentType);
                        navigateToSightLine(v, bundle);
                    }
                }
            }

            @Override
            public void onFailure(Object error) {
                loadingDialog.hideDialog();
            }
        });
    }

    /**
     * Deposit counterpart of getSightlineWithdrawalInfo. It uses the same Unknown check and bundle
     * keys, but carries a SightlineDepositInfoResponse.
     */
    private void getSightlineDepositInfo(View v, PaymentView.PaymentType paymentType) {
        loadingDialog.showDialog();
        NetWorkService.getInstance(getContext()).getSightlineDepositInfo(new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                loadingDialog.hideDialog();
                if (response.isSuccessful()) {
                    SightlineDepositInfoResponse sightlineDepositInfoResponse = (SightlineDepositInfoResponse) response.body();
                    if (EnrollmentStatus.Unknown.name().equals(sightlineDepositInfoResponse.getSightlineInfo().getEnrollFundStatus())) {
                        UiHelper.showDialog(getContext(), "Play+", "We are having trouble contacting the Play+ system at this time. Please try again later.", null, null, "OK");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("SIGHTLINE_INFO", sightlineDepositInfoResponse);
                        bundle.putSerializable("PaymentType", paymentType);
                        navigateToSightLine(v, bundle);
                    }
                }
            }

            @Override
            public void onFailure(Object error) {
                loadingDialog.hideDialog();
            }
        });
    }

    /**
     * Picks the destination from transactionType, not from the bundle contents; a type that is
     * neither Deposit nor Withdrawal navigates nowhere.
     */
    private void navigateToSightLine(View view, Bundle b) {
        if (transactionType == GetDepositWithDrawInfo.TransactionType.Deposit) {
            Navigation.findNavController(view).navigate(R.id.action_paymentOptionsFragment_to_sightLIneDepositAndWithdrawalFragment, b);

        } else if (transactionType == GetDepositWithDrawInfo.TransactionType.Withdrawal) {
            Navigation.findNavController(view).navigate(R.id.action_paymentOptionsFragment_to_sightlIneWithdrawalFragment, b);

        }
    }

    /**
     * On a successful reply, the bundle carries the VIP info and the payment type. An enroll
     * status of Enrolled, in any letter case, opens the VIP deposit and withdrawal screen, and any
     * other value opens VIP enrollment. A null enroll status throws inside the callback.
     */
    private void getVipPrefferedInfo(View view, PaymentView.PaymentType paymentType) {
        loadingDialog.showDialog();
        NetWorkService.getInstance(getContext()).getVIPPreferredInfo(new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                loadingDialog.hideDialog();
                if (response.isSuccessful()) {
                    GetVIPPreferredInfoBaseResponse getVIPPreferredInfoBaseResponse = (GetVIPPreferredInfoBaseResponse) response.body();
                        Bundle b = new Bundle();
                        b.putParcelable("VipPreferedInfo", getVIPPreferredInfoBaseResponse);
                        b.putSerializable("PaymentType", paymentType);
                        if (getVIPPreferredInfoBaseResponse.getEnrollStatus().equalsIgnoreCase("Enrolled")) {

                            Navigation.findNavController(view).navigate(R.id.action_paymentOptionsFragment_to_vipDepositWithdrawalFragment,b);
                        } else {
                            Navigation.findNavController(view).navigate(R.id.action_paymentOptionsFragment_to_vipEnrollmentFragment, b);
                        }
                }
            }

            @Override
            public void onFailure(Object error) {
                loadingDialog.hideDialog();
            }
        });


    }

    private void showErrorInfoDialog(String title, String message) {
        UiHelper.showDialog(getActivity(), title, message, null, null, "ok");
    }

    private void navigateToHome(ApiFaultReason reason) {
        // Sends the fault reason under ExceptionType as a local broadcast with the
        // NEVADA_API_FAULT_EXCEPTION_HANLDER action. Only receivers registered for that action in
        // the same process get it.
        Intent intent = new Intent("NEVADA_API_FAULT_EXCEPTION_HANLDER");
        intent.putExtra("ExceptionType", reason);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

    }
}
