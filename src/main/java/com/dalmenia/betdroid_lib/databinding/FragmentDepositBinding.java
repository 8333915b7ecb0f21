/*
 * Exposes the ten views of fragment_deposit that carry ids, and carries one bindable variable, a
 * StringResourcesService. FragmentDepositBindingImpl maps the tree and passes the views through
 * the protected constructor in field-name order. The variable arrives through setStringResources,
 * either directly or via setVariable with BR.stringResources. The static inflate and bind
 * overloads fall back to the default component and forward to ViewDataBinding with this layout's
 * id.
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
 * Binding for the fragment_deposit layout: payment logo, amount field with clear icon, three
 * quick amount buttons, the error row and the proceed button, and one variable,
 * stringResources.
 */
public abstract class FragmentDepositBinding extends ViewDataBinding {
  /**
   * Filled from id deposit_amount, slot 3.
   */
  @NonNull
  public final AppCompatEditText depositAmount;

  /**
   * Filled from id deposit_amount_value100, slot 6.
   */
  @NonNull
  public final MaterialButton depositAmountValue100;

  /**
   * Filled from id deposit_amount_value200, slot 7.
   */
  @NonNull
  public final MaterialButton depositAmountValue200;

  /**
   * Declared after the 100 and 200 buttons because the fields sort by name, yet it is slot 5, the
   * first of the three in the layout.
   */
  @NonNull
  public final MaterialButton depositAmountValue50;

  /**
   * Filled from id deposit_error_layout, slot 8.
   */
  @NonNull
  public final LinearLayout depositErrorLayout;

  /**
   * Filled from id deposit_error_text, slot 9.
   */
  @NonNull
  public final TextView depositErrorText;

  /**
   * Filled from id deposit_info_layout, slot 2.
   */
  @NonNull
  public final LinearLayout depositInfoLayout;

  /**
   * Filled from id iv_clear, slot 4.
   */
  @NonNull
  public final AppCompatImageView ivClear;

  /**
   * Filled from id iv_payment, slot 1.
   */
  @NonNull
  public final AppCompatImageView ivPayment;

  /**
   * Filled from id proceed_payment, slot 10, the highest slot.
   */
  @NonNull
  public final MaterialButton proceedPayment;

  /**
   * Null until a value is set; only setStringResources in the Impl writes it.
   */
  @Bindable
  protected StringResourcesService mStringResources;

  /**
   * The Impl fills these ten parameters from slots 3, 6, 7, 5, 8, 9, 2, 4, 1 and 10, in that
   * sequence.
   */
  protected FragmentDepositBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatEditText depositAmount, MaterialButton depositAmountValue100,
      MaterialButton depositAmountValue200, MaterialButton depositAmountValue50,
      LinearLayout depositErrorLayout, TextView depositErrorText, LinearLayout depositInfoLayout,
      AppCompatImageView ivClear, AppCompatImageView ivPayment, MaterialButton proceedPayment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.depositAmount = depositAmount;
    this.depositAmountValue100 = depositAmountValue100;
    this.depositAmountValue200 = depositAmountValue200;
    this.depositAmountValue50 = depositAmountValue50;
    this.depositErrorLayout = depositErrorLayout;
    this.depositErrorText = depositErrorText;
    this.depositInfoLayout = depositInfoLayout;
    this.ivClear = ivClear;
    this.ivPayment = ivPayment;
    this.proceedPayment = proceedPayment;
  }

  /**
   * Takes null as well. The Impl stores the value without marking anything dirty.
   */
  public abstract void setStringResources(@Nullable StringResourcesService stringResources);

  @NonNull
  public static FragmentDepositBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDepositBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A component passed here goes to the library in place of the default one.
    return ViewDataBinding.<FragmentDepositBinding>inflateInternal(inflater, R.layout.fragment_deposit, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDepositBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDepositBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDepositBinding>inflateInternal(inflater, R.layout.fragment_deposit, null, false, component);
  }

  /**
   * The view must be the root of a fragment_deposit layout.
   */
  public static FragmentDepositBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDepositBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentDepositBinding)bind(component, view, R.layout.fragment_deposit);
  }
}
