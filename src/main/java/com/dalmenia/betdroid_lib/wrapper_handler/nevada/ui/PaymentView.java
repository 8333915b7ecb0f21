/*
 * A reusable payment-method row: it inflates its data-bound layout into itself, reads icon, title,
 * title colour and payment type from XML attributes, and reports clicks together with the current
 * PaymentType. Every constructor calls init, so the binding exists before any setter or listener
 * method runs. The nested PaymentType enum pairs each method with a title and drawable, and holds
 * a transaction direction that callers set at runtime.
 */
package com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.databinding.PaymentViewLayoutBinding;
import com.dalmenia.betdroid_lib.nativeNetwork.model.GetDepositWithDrawInfo;

public class PaymentView extends ConstraintLayout {
    /**
     * Stays null for a view built without attributes until setPaymentType is called; the click
     * listener reads it at click time.
     */
    private PaymentType paymentType;
    private PaymentViewLayoutBinding binding;

    public PaymentView(Context context) {
        super(context);
        init(context,null);
    }

    public PaymentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public PaymentView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    public void init(Context context, AttributeSet attrs){
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated layout becomes a child of this ConstraintLayout
        // and the binding root is that child.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.payment_view_layout,this,true);

        // Views built in code pass null attrs, so icon, title and type all stay unset in that
        // case.
        if(attrs != null){
            TypedArray typedArray = context.obtainStyledAttributes(attrs,  R.styleable.PaymentType);
            try {
                int iconResovurceId = typedArray.getResourceId(R.styleable.PaymentType_payment_icon,-1);
                // getNonResourceString returns null when the attribute is a resource reference
                // rather than a literal string, leaving the title empty.
                String textTitle = typedArray.getNonResourceString(R.styleable.PaymentType_payment_text);
                binding.ivDetailsIcon.setImageResource(R.drawable.ic_baseline_arrow_forward_24);
                binding.ivPaymentIcon.setImageResource(iconResovurceId);
                // An unset colour falls back to 0, which is fully transparent.
                binding.tvPaymentTitle.setTextColor(typedArray.getColor(R.styleable.PaymentType_payment_text_color,0));
                binding.tvPaymentTitle.setText(textTitle);
                // payment_type is an index into values(): absent or 0 gives PayPlus, 2 gives
                // MasterCard, and 6 or more throws ArrayIndexOutOfBoundsException, so the
                // attribute order must match the enum order.
                paymentType = PaymentType.values()[typedArray.getInt(R.styleable.PaymentType_payment_type,0)];

            }finally {
                // Recycled in finally so the TypedArray is released even if a lookup throws.
                typedArray.recycle();
            }

        }
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public void setDetailsClicklistener(OnClickListenerOfPaymentView clicklistener){
        InstrumentationCallbacks.setOnClickListenerCalled(binding.getRoot(), new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type is read when the click happens, not when the listener is set, so a
                // later setPaymentType still reaches the callback.
                clicklistener.onClick(view,getPaymentType());
            }
        });
    }

    public void setPaymentText(String text){
        binding.tvPaymentTitle.setText(text);
    }

    public interface  OnClickListenerOfPaymentView{
        void onClick(View view, PaymentType paymentType);
    }
    public enum  PaymentType{

        PayPlus("Pay+",R.drawable.img_playplus_lightbg),
        VisaCard("Visa Card" , R.drawable.visa),
        MasterCard("Master Card ",R.drawable.mastercard),
        VIP_PREFERED("Vip",R.drawable.vipprefered),
        PayPal("PayPal" ,R.drawable.paypal),
        PayNearMe("PayNearMe",R.drawable.paynearme);

        private String title;
        private int resoutceId;
        /**
         * Enum constants are single shared instances, so setting this on one constant changes it
         * for every view and caller holding that constant.
         */
        private GetDepositWithDrawInfo.TransactionType transactionType;

        public GetDepositWithDrawInfo.TransactionType getTransactionType() {
            return transactionType;
        }

        public void setTransactionType(GetDepositWithDrawInfo.TransactionType transactionType) {
            this.transactionType = transactionType;
        }

        PaymentType() {
        }

        PaymentType(String title, int resoutceId) {
            this.title = title;
            this.resoutceId = resoutceId;
        }

        public String getTitle() {
            return title;
        }

        public int getResoutceId() {
            return resoutceId;
        }

        /**
         * Both this check and isWithdrawal are false while transactionType is still null.
         */
        public boolean isDeposit(){
            return transactionType == GetDepositWithDrawInfo.TransactionType.Deposit;
        }

        public boolean isWithdrawal(){
            return transactionType == GetDepositWithDrawInfo.TransactionType.Withdrawal;
        }

    }
}
