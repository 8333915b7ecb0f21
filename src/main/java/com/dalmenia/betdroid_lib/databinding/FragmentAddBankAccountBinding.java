/*
 * Gives callers typed, final access to the six views of fragment_add_bank_account that carry ids.
 * FragmentAddBankAccountBindingImpl maps the view tree and hands the views to the protected
 * constructor, so the fields stay fixed for the binding's life. The static inflate and bind
 * overloads supply the default component when none is passed and forward to ViewDataBinding with
 * this layout's id.
 */
package com.dalmenia.betdroid_lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalmenia.betdroid_lib.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for the fragment_add_bank_account layout: routing number with its info icon, account
 * number and its confirmation, and the submit and cancel buttons. It has no variables.
 */
public abstract class FragmentAddBankAccountBinding extends ViewDataBinding {
  /**
   * Filled from id add_acnt_cancel, which the Impl's table maps to slot 6.
   */
  @NonNull
  public final MaterialButton addAcntCancel;

  /**
   * Filled from id add_acnt_submit, slot 5.
   */
  @NonNull
  public final MaterialButton addAcntSubmit;

  /**
   * Filled from id edt_bank_account_number, slot 3.
   */
  @NonNull
  public final AppCompatEditText edtBankAccountNumber;

  /**
   * Filled from id edt_confirm_bank_account_number, slot 4.
   */
  @NonNull
  public final AppCompatEditText edtConfirmBankAccountNumber;

  /**
   * Filled from id iv_routing_number_info, slot 2.
   */
  @NonNull
  public final AppCompatImageView ivRoutingNumberInfo;

  /**
   * Filled from id routing_number, slot 1.
   */
  @NonNull
  public final AppCompatEditText routingNumber;

  /**
   * Parameters run in field-name order, not layout order: the Impl passes bindings[6] first, for
   * addAcntCancel, and bindings[1] last, for routingNumber.
   */
  protected FragmentAddBankAccountBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton addAcntCancel, MaterialButton addAcntSubmit,
      AppCompatEditText edtBankAccountNumber, AppCompatEditText edtConfirmBankAccountNumber,
      AppCompatImageView ivRoutingNumberInfo, AppCompatEditText routingNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addAcntCancel = addAcntCancel;
    this.addAcntSubmit = addAcntSubmit;
    this.edtBankAccountNumber = edtBankAccountNumber;
    this.edtConfirmBankAccountNumber = edtConfirmBankAccountNumber;
    this.ivRoutingNumberInfo = ivRoutingNumberInfo;
    this.routingNumber = routingNumber;
  }

  @NonNull
  public static FragmentAddBankAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAddBankAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root lends layout parameters to the inflated view even when attachToRoot is
    // false; true also adds the view to it.
    return ViewDataBinding.<FragmentAddBankAccountBinding>inflateInternal(inflater, R.layout.fragment_add_bank_account, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAddBankAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAddBankAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAddBankAccountBinding>inflateInternal(inflater, R.layout.fragment_add_bank_account, null, false, component);
  }

  /**
   * The view must be the root of a fragment_add_bank_account layout.
   */
  public static FragmentAddBankAccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAddBankAccountBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentAddBankAccountBinding)bind(component, view, R.layout.fragment_add_bank_account);
  }
}
