/*
 * Offers only factory methods for the KYC-pending layout. The inflate overloads go through
 * ViewDataBinding.inflateInternal with the neveda_kyc_pending_fragment resource id, and the bind
 * overloads attach to an existing root view. Each overload without a component argument passes
 * DataBindingUtil's default component.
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
 * Binding for the neveda_kyc_pending_fragment layout. Its dialog looks its views up by id, so
 * the binding exposes none and has no variables.
 */
public abstract class NevedaKycPendingFragmentBinding extends ViewDataBinding {
  /**
   * The constructor takes no views, only what ViewDataBinding itself needs.
   */
  protected NevedaKycPendingFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static NevedaKycPendingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the view is added to root; with false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NevedaKycPendingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The resource id here decides which XML is inflated, and the result is cast to this type.
    return ViewDataBinding.<NevedaKycPendingFragmentBinding>inflateInternal(inflater, R.layout.neveda_kyc_pending_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static NevedaKycPendingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout parameters apply.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NevedaKycPendingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false flag leave the view unattached for the caller to place.
    return ViewDataBinding.<NevedaKycPendingFragmentBinding>inflateInternal(inflater, R.layout.neveda_kyc_pending_fragment, null, false, component);
  }

  /**
   * The view must be the root of a neveda_kyc_pending_fragment layout.
   */
  public static NevedaKycPendingFragmentBinding bind(@NonNull View view) {
    // Uses the same default component as the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NevedaKycPendingFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view being the root of neveda_kyc_pending_fragment.
    return (NevedaKycPendingFragmentBinding)bind(component, view, R.layout.neveda_kyc_pending_fragment);
  }
}
