/*
 * Typed data-binding wrapper for the activity_nevada_payment layout that exposes its single
 * fragment container view. The inflate overloads create the view tree and its binding, attached to
 * a parent or standalone. The bind overloads wrap a view that was already inflated from this
 * layout. Overloads without a component use DataBindingUtil's default component and forward to the
 * deprecated ones, which perform the work through ViewDataBinding.
 */
package com.dalmenia.betdroid_lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.dalmenia.betdroid_lib.R;

public abstract class ActivityNevadaPaymentBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView fragmentContainerView;

  /**
   * Invoked by the generated implementation with the container view it found by id.
   */
  protected ActivityNevadaPaymentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FragmentContainerView fragmentContainerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainerView = fragmentContainerView;
  }

  @NonNull
  public static ActivityNevadaPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNevadaPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityNevadaPaymentBinding>inflateInternal(inflater, R.layout.activity_nevada_payment, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNevadaPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNevadaPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, so the caller must place the returned root
    // view itself.
    return ViewDataBinding.<ActivityNevadaPaymentBinding>inflateInternal(inflater, R.layout.activity_nevada_payment, null, false, component);
  }

  public static ActivityNevadaPaymentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNevadaPaymentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only for views inflated from activity_nevada_payment.
    return (ActivityNevadaPaymentBinding)bind(component, view, R.layout.activity_nevada_payment);
  }
}
