/*
 * Exposes seven views of the fragment_withdrawal layout that carry ids, as public final fields,
 * and carries one bindable StringResourcesService. A subclass supplies the views through the
 * protected constructor in field-name order and implements setStringResources. Callers get an
 * instance from the static inflate or bind overloads, which default the component and forward to
 * ViewDataBinding with R.layout.fragment_withdrawal.
 */
package com.dalmenia.betdroid_lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Binding for the fragment_withdrawal layout: payment logo, account id, amount field with clear
 * icon, the error row and the proceed button, and one variable, stringResources.
 */
public abstract class FragmentWithdrawalBinding extends ViewDataBinding {
  /**
   * Like every view field here, it is assigned once in the constructor and marked NonNull, so the
   * subclass has to pass a view for each.
   */
  @NonNull
  public final AppCompatImageView ivClear;

  @NonNull
  public final AppCompatImageView ivPayment;

  @NonNull
  public final TextView paypalAccountId;

  @NonNull
  public final MaterialButton proceedPayment;

  @NonNull
  public final AppCompatEditText withdrawalAmount;

  @NonNull
  public final LinearLayout withdrawalErrorLayout;

  @NonNull
  public final TextView withdrawalErrorText;

  /**
   * Null until setStringResources is called; it is declared here but written by the subclass.
   */
  @Bindable
  protected StringResourcesService mStringResources;

  /**
   * Arguments follow field-name order, with ivClear first and withdrawalErrorText last. Swapping
   * two arguments of the same type would compile but bind the wrong view.
   */
  protected FragmentWithdrawalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivClear, AppCompatImageView ivPayment, TextView paypalAccountId,
      MaterialButton proceedPayment, AppCompatEditText withdrawalAmount,
      LinearLayout withdrawalErrorLayout, TextView withdrawalErrorText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClear = ivClear;
    this.ivPayment = ivPayment;
    this.paypalAccountId = paypalAccountId;
    this.proceedPayment = proceedPayment;
    this.withdrawalAmount = withdrawalAmount;
    this.withdrawalErrorLayout = withdrawalErrorLayout;
    this.withdrawalErrorText = withdrawalErrorText;
  }

  /**
   * Accepts null; the subclass decides whether setting it triggers a rebind.
   */
  public abstract void setStringResources(@Nullable StringResourcesService stringResources);

  @NonNull
  public static FragmentWithdrawalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentWithdrawalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root gives the inflated view its layout parameters even when attachToRoot is
    // false; true also adds the view to root.
    return ViewDataBinding.<FragmentWithdrawalBinding>inflateInternal(inflater, R.layout.fragment_withdrawal, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWithdrawalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentWithdrawalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and nothing is attached; the caller adds the returned root view itself.
    return ViewDataBinding.<FragmentWithdrawalBinding>inflateInternal(inflater, R.layout.fragment_withdrawal, null, false, component);
  }

  /**
   * The view must be the root of a fragment_withdrawal layout.
   */
  public static FragmentWithdrawalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWithdrawalBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentWithdrawalBinding)bind(component, view, R.layout.fragment_withdrawal);
  }
}
