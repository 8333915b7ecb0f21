/*
 * Exposes the fourteen views of fragment_vip_deposit_withdrawal that carry ids, and carries one
 * bindable StringResourcesService. FragmentVipDepositWithdrawalBindingImpl maps the tree and
 * passes the views to the protected constructor in field-name order, so the final fields are fixed
 * once built. The variable comes in through setStringResources. The static inflate and bind
 * overloads default the component and forward to ViewDataBinding with this layout's id.
 */
package com.dalmenia.betdroid_lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.nativeNetwork.StringResourcesService;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for the fragment_vip_deposit_withdrawal layout: bank selection, amount field, the
 * important notes, the terms row, the error row and the proceed button, and one variable,
 * stringResources.
 */
public abstract class FragmentVipDepositWithdrawalBinding extends ViewDataBinding {
  /**
   * Filled from id add_bank_acount, slot 3 in the Impl's table.
   */
  @NonNull
  public final MaterialButton addBankAcount;

  /**
   * Filled from id amount_vip_terms_checkbox, slot 10.
   */
  @NonNull
  public final CheckBox amountVipTermsCheckbox;

  /**
   * Filled from id deposit_error_layout, slot 12. It has the same id and field name as in
   * FragmentDepositBinding but belongs to a different layout.
   */
  @NonNull
  public final LinearLayout depositErrorLayout;

  /**
   * Filled from id deposit_error_text, slot 13.
   */
  @NonNull
  public final TextView depositErrorText;

  /**
   * Filled from id edt_amount, slot 5.
   */
  @NonNull
  public final AppCompatEditText edtAmount;

  /**
   * Filled from id iv_clear, slot 6.
   */
  @NonNull
  public final AppCompatImageView ivClear;

  /**
   * Filled from id lay_terms_conditions, slot 9.
   */
  @NonNull
  public final LinearLayout layTermsConditions;

  /**
   * Filled from id proceed_payment, slot 14. As the highest slot, it sets the array size of 15 in
   * the Impl.
   */
  @NonNull
  public final MaterialButton proceedPayment;

  /**
   * Filled from id tv_terms_conditions, slot 11.
   */
  @NonNull
  public final TextView tvTermsConditions;

  /**
   * Filled from id vip_amount_text, slot 4.
   */
  @NonNull
  public final TextView vipAmountText;

  /**
   * Filled from id vip_important, slot 7.
   */
  @NonNull
  public final TextView vipImportant;

  /**
   * Filled from id vip_important_desc, slot 8.
   */
  @NonNull
  public final TextView vipImportantDesc;

  /**
   * Filled from id vip_logo, slot 1.
   */
  @NonNull
  public final AppCompatImageView vipLogo;

  /**
   * Filled from id vip_select_bank, slot 2.
   */
  @NonNull
  public final TextView vipSelectBank;

  /**
   * Null until set; only the Impl's setStringResources writes it.
   */
  @Bindable
  protected StringResourcesService mStringResources;

  /**
   * Fourteen views in name order; the Impl passes slots 3, 10, 12, 13, 5, 6, 9, 14, 11, 4, 7, 8, 1
   * and 2, in that sequence.
   */
  protected FragmentVipDepositWithdrawalBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton addBankAcount, CheckBox amountVipTermsCheckbox,
      LinearLayout depositErrorLayout, TextView depositErrorText, AppCompatEditText edtAmount,
      AppCompatImageView ivClear, LinearLayout layTermsConditions, MaterialButton proceedPayment,
      TextView tvTermsConditions, TextView vipAmountText, TextView vipImportant,
      TextView vipImportantDesc, AppCompatImageView vipLogo, TextView vipSelectBank) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addBankAcount = addBankAcount;
    this.amountVipTermsCheckbox = amountVipTermsCheckbox;
    this.depositErrorLayout = depositErrorLayout;
    this.depositErrorText = depositErrorText;
    this.edtAmount = edtAmount;
    this.ivClear = ivClear;
    this.layTermsConditions = layTermsConditions;
    this.proceedPayment = proceedPayment;
    this.tvTermsConditions = tvTermsConditions;
    this.vipAmountText = vipAmountText;
    this.vipImportant = vipImportant;
    this.vipImportantDesc = vipImportantDesc;
    this.vipLogo = vipLogo;
    this.vipSelectBank = vipSelectBank;
  }

  /**
   * Accepts null. setVariable with BR.stringResources also ends up here.
   */
  public abstract void setStringResources(@Nullable StringResourcesService stringResources);

  @NonNull
  public static FragmentVipDepositWithdrawalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentVipDepositWithdrawalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentVipDepositWithdrawalBinding>inflateInternal(inflater, R.layout.fragment_vip_deposit_withdrawal, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVipDepositWithdrawalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentVipDepositWithdrawalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentVipDepositWithdrawalBinding>inflateInternal(inflater, R.layout.fragment_vip_deposit_withdrawal, null, false, component);
  }

  /**
   * The view must be the root of a fragment_vip_deposit_withdrawal layout.
   */
  public static FragmentVipDepositWithdrawalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVipDepositWithdrawalBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentVipDepositWithdrawalBinding)bind(component, view, R.layout.fragment_vip_deposit_withdrawal);
  }
}
