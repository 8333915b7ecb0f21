/*
 * Holds the withdrawal screen's views as final fields, together with the bindings of its two
 * included layouts, so callers reach every view without findViewById.
 * SightlineWithdrawalFragmentBindingImpl builds it from a mapped array of views. The constructor
 * stores each argument and registers the two included bindings as contained, so their rebind
 * requests go through this binding. Instances come from inflate, which creates the layout, or from
 * bind, which wraps a root already inflated from sightline_withdrawal_fragment.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalmenia.betdroid_lib.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for the sightline_withdrawal_fragment layout: the included problem view and
 * enrollment layout, the wagering and Pay+ balances, the amount field, the reason text and the
 * withdraw button. It declares no variables.
 */
public abstract class SightlineWithdrawalFragmentBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnWithdraw;

  /**
   * Holds no amount of its own, so callers read the typed text from the field itself.
   */
  @NonNull
  public final AppCompatEditText edtWithdrawAmount;

  /**
   * This is the binding of the included enrollment layout, not a view, and its views and setter
   * are reached through it. For example, enrollView.setIsVisible(false) hides that whole included
   * layout.
   */
  @NonNull
  public final SightlineEnrollmentFragmentBinding enrollView;

  @NonNull
  public final TextView sightlineBalance;

  @NonNull
  public final TextView sightlineBalanceAsOf;

  @NonNull
  public final TextView sightlineBalanceAsOfCaption;

  @NonNull
  public final TextView sightlineBalanceCaption;

  @NonNull
  public final TextView sightlineBalanceMayChangeText;

  /**
   * This is the binding of the included problem view, and sightlineProblemView.tvError is its
   * error text.
   */
  @NonNull
  public final SightlineProblemViewBinding sightlineProblemView;

  @NonNull
  public final TextView tvCanotWithdrawReason;

  @NonNull
  public final TextView tvSightLineWithdrawalAmountLable;

  @NonNull
  public final TextView wageringAccountBalance;

  @NonNull
  public final TextView wageringAccountBalanceCaption;

  @NonNull
  public final LinearLayout withdrawalView;

  /**
   * Parameters come in field-name order, not layout order. The subclass maps array slots to them,
   * for example btnWithdraw from slot 15 and enrollView from slot 3.
   */
  protected SightlineWithdrawalFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnWithdraw, AppCompatEditText edtWithdrawAmount,
      SightlineEnrollmentFragmentBinding enrollView, TextView sightlineBalance,
      TextView sightlineBalanceAsOf, TextView sightlineBalanceAsOfCaption,
      TextView sightlineBalanceCaption, TextView sightlineBalanceMayChangeText,
      SightlineProblemViewBinding sightlineProblemView, TextView tvCanotWithdrawReason,
      TextView tvSightLineWithdrawalAmountLable, TextView wageringAccountBalance,
      TextView wageringAccountBalanceCaption, LinearLayout withdrawalView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnWithdraw = btnWithdraw;
    this.edtWithdrawAmount = edtWithdrawAmount;
    this.enrollView = enrollView;
    // Registering the included binding makes it route its rebind requests to this binding instead
    // of scheduling its own.
    setContainedBinding(this.enrollView);
    this.sightlineBalance = sightlineBalance;
    this.sightlineBalanceAsOf = sightlineBalanceAsOf;
    this.sightlineBalanceAsOfCaption = sightlineBalanceAsOfCaption;
    this.sightlineBalanceCaption = sightlineBalanceCaption;
    this.sightlineBalanceMayChangeText = sightlineBalanceMayChangeText;
    this.sightlineProblemView = sightlineProblemView;
    // The same applies to the problem view, and the field must be assigned first because the call
    // uses it.
    setContainedBinding(this.sightlineProblemView);
    this.tvCanotWithdrawReason = tvCanotWithdrawReason;
    this.tvSightLineWithdrawalAmountLable = tvSightLineWithdrawalAmountLable;
    this.wageringAccountBalance = wageringAccountBalance;
    this.wageringAccountBalanceCaption = wageringAccountBalanceCaption;
    this.withdrawalView = withdrawalView;
  }

  @NonNull
  public static SightlineWithdrawalFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SightlineWithdrawalFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes the parent and attach flag straight to inflation, and with attachToRoot false the
    // parent only supplies layout parameters.
    return ViewDataBinding.<SightlineWithdrawalFragmentBinding>inflateInternal(inflater, R.layout.sightline_withdrawal_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static SightlineWithdrawalFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SightlineWithdrawalFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach the result.
    return ViewDataBinding.<SightlineWithdrawalFragmentBinding>inflateInternal(inflater, R.layout.sightline_withdrawal_fragment, null, false, component);
  }

  /**
   * The view must be the root of a sightline_withdrawal_fragment layout.
   */
  public static SightlineWithdrawalFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SightlineWithdrawalFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the layout ID so the library can build the matching binding, then casts its general
    // result to this type.
    return (SightlineWithdrawalFragmentBinding)bind(component, view, R.layout.sightline_withdrawal_fragment);
  }
}
