/*
 * Provides typed access to the views of the sightline_deposit_fragment layout. It covers deposit
 * and fund buttons, amount and SSN inputs, balance texts with their captions, a text for why a
 * deposit is not possible, and two included layouts: an enrollment view and a problem view. The
 * constructor stores each view and registers both included bindings as contained in this one. The
 * static inflate and bind overloads all forward to ViewDataBinding with the same layout id. No
 * bindable variables are declared, so the fields only hold views.
 */
package com.dalmenia.betdroid_lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalmenia.betdroid_lib.R;
import com.google.android.material.button.MaterialButton;

public abstract class SightlineDepositFragmentBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnDeposit;

  @NonNull
  public final MaterialButton btnFund;

  @NonNull
  public final RelativeLayout depositBalanceLayout;

  @NonNull
  public final TextView depositDepositTitle;

  @NonNull
  public final LinearLayout depositView;

  @NonNull
  public final AppCompatEditText edtDepositAmount;

  @NonNull
  public final AppCompatEditText edtSsnNumber;

  /**
   * Holds the binding of the included enrollment layout, not a plain view, so its own views are
   * reached through this object.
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
   * Holds the binding of the included problem layout; like the enrollment view it is registered
   * with this binding in the constructor.
   */
  @NonNull
  public final SightlineProblemViewBinding sightlineProblemView;

  @NonNull
  public final TextView tvCanotDepositReason;

  @NonNull
  public final TextView tvSightLineDepositDepositAmountLabel;

  @NonNull
  public final TextView tvSsnLable;

  protected SightlineDepositFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnDeposit, MaterialButton btnFund,
      RelativeLayout depositBalanceLayout, TextView depositDepositTitle, LinearLayout depositView,
      AppCompatEditText edtDepositAmount, AppCompatEditText edtSsnNumber,
      SightlineEnrollmentFragmentBinding enrollView, TextView sightlineBalance,
      TextView sightlineBalanceAsOf, TextView sightlineBalanceAsOfCaption,
      TextView sightlineBalanceCaption, TextView sightlineBalanceMayChangeText,
      SightlineProblemViewBinding sightlineProblemView, TextView tvCanotDepositReason,
      TextView tvSightLineDepositDepositAmountLabel, TextView tvSsnLable) {
    // The local field count comes from the subclass and is the number of observed fields the base
    // class tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDeposit = btnDeposit;
    this.btnFund = btnFund;
    this.depositBalanceLayout = depositBalanceLayout;
    this.depositDepositTitle = depositDepositTitle;
    this.depositView = depositView;
    this.edtDepositAmount = edtDepositAmount;
    this.edtSsnNumber = edtSsnNumber;
    this.enrollView = enrollView;
    // Registers the enrollment binding with this binding as its container, so the included layout
    // is not left unmanaged.
    setContainedBinding(this.enrollView);
    this.sightlineBalance = sightlineBalance;
    this.sightlineBalanceAsOf = sightlineBalanceAsOf;
    this.sightlineBalanceAsOfCaption = sightlineBalanceAsOfCaption;
    this.sightlineBalanceCaption = sightlineBalanceCaption;
    this.sightlineBalanceMayChangeText = sightlineBalanceMayChangeText;
    this.sightlineProblemView = sightlineProblemView;
    // The problem view is registered the same way; both included bindings need this call, not only
    // one.
    setContainedBinding(this.sightlineProblemView);
    this.tvCanotDepositReason = tvCanotDepositReason;
    this.tvSightLineDepositDepositAmountLabel = tvSightLineDepositDepositAmountLabel;
    this.tvSsnLable = tvSsnLable;
  }

  @NonNull
  public static SightlineDepositFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, which may be null when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SightlineDepositFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root, attaching only when attachToRoot is true,
    // and returns the binding registered for this layout id.
    return ViewDataBinding.<SightlineDepositFragmentBinding>inflateInternal(inflater, R.layout.sightline_deposit_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static SightlineDepositFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SightlineDepositFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the returned root is detached and gets no layout params from a container;
    // the caller adds it to a hierarchy.
    return ViewDataBinding.<SightlineDepositFragmentBinding>inflateInternal(inflater, R.layout.sightline_deposit_fragment, null, false, component);
  }

  public static SightlineDepositFragmentBinding bind(@NonNull View view) {
    // Forwards with the default component to the overload that performs the lookup.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SightlineDepositFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated sightline_deposit_fragment layout, since the lookup
    // and the cast both rest on that layout id.
    return (SightlineDepositFragmentBinding)bind(component, view, R.layout.sightline_deposit_fragment);
  }
}
