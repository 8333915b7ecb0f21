/*
 * Inflates or attaches the deposit_menu layout and returns a typed binding for it. The overloads
 * without a component fetch DataBindingUtil's default component and forward to the deprecated
 * overloads. Those call ViewDataBinding with R.layout.deposit_menu and type or cast the result.
 * DepositMenuBindingImpl, the concrete class for this layout, holds all of the binding's state.
 */
package com.dalmenia.betdroid_lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalmenia.betdroid_lib.R;

/**
 * Binding for the deposit_menu layout. No code reads its views, so it exposes none and has no
 * variables.
 */
public abstract class DepositMenuBinding extends ViewDataBinding {
  /**
   * Only subclasses build it. The count tells the base class how many observable fields to track,
   * and DepositMenuBindingImpl passes zero.
   */
  protected DepositMenuBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static DepositMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DepositMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, a non-null root still supplies layout parameters for the inflated
    // view; with true, the view is also added to root.
    return ViewDataBinding.<DepositMenuBinding>inflateInternal(inflater, R.layout.deposit_menu, root, attachToRoot, component);
  }

  @NonNull
  public static DepositMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DepositMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent given, nothing is attached, and the caller adds the returned root view where
    // it needs it.
    return ViewDataBinding.<DepositMenuBinding>inflateInternal(inflater, R.layout.deposit_menu, null, false, component);
  }

  /**
   * The view must be the root of a deposit_menu layout.
   */
  public static DepositMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DepositMenuBinding bind(@NonNull View view, @Nullable Object component) {
    return (DepositMenuBinding)bind(component, view, R.layout.deposit_menu);
  }
}
