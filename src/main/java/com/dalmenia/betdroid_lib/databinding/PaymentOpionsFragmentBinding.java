/*
 * Provides typed access to the views of the payment_opions_fragment layout and to two bindable
 * variables it holds, a StringResourcesService and a GetDepositWithDrawInfo. The fields hold the
 * included status layout and six PaymentView payment options. Every inflate and bind overload ends
 * in ViewDataBinding with the same layout id. The concrete subclass below supplies the setters and
 * the logic that turns the deposit info into option visibility.
 */
package com.dalmenia.betdroid_lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.nativeNetwork.StringResourcesService;
import com.dalmenia.betdroid_lib.nativeNetwork.model.GetDepositWithDrawInfo;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.PaymentView;

public abstract class PaymentOpionsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final StatusInfoLayoutBinding layoutStatus;

  @NonNull
  public final PaymentView mastercard;

  @NonNull
  public final PaymentView payPlus;

  @NonNull
  public final PaymentView paynearme;

  @NonNull
  public final PaymentView paypal;

  @NonNull
  public final PaymentView vipPrefered;

  @NonNull
  public final PaymentView visa;

  /**
   * Only storage lives here; the getter returns it as is, and the subclass's setter decides
   * whether a change triggers a rebind.
   */
  @Bindable
  protected StringResourcesService mStringResources;

  /**
   * Read by the subclass's executeBindings to decide which payment options are shown; null hides
   * every option there.
   */
  @Bindable
  protected GetDepositWithDrawInfo mDepositInfo;

  protected PaymentOpionsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      StatusInfoLayoutBinding layoutStatus, PaymentView mastercard, PaymentView payPlus,
      PaymentView paynearme, PaymentView paypal, PaymentView vipPrefered, PaymentView visa) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutStatus = layoutStatus;
    // Registers the included status binding with this binding as its container, so the two are
    // handled together instead of the included one being left unmanaged.
    setContainedBinding(this.layoutStatus);
    this.mastercard = mastercard;
    this.payPlus = payPlus;
    this.paynearme = paynearme;
    this.paypal = paypal;
    this.vipPrefered = vipPrefered;
    this.visa = visa;
  }

  public abstract void setStringResources(@Nullable StringResourcesService stringResources);

  @Nullable
  public StringResourcesService getStringResources() {
    return mStringResources;
  }

  public abstract void setDepositInfo(@Nullable GetDepositWithDrawInfo depositInfo);

  @Nullable
  public GetDepositWithDrawInfo getDepositInfo() {
    return mDepositInfo;
  }

  @NonNull
  public static PaymentOpionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes on the default DataBindingComponent, which may be null when the app never set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PaymentOpionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root, attaching it only when attachToRoot is true,
    // and returns the binding registered for that layout id.
    return ViewDataBinding.<PaymentOpionsFragmentBinding>inflateInternal(inflater, R.layout.payment_opions_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static PaymentOpionsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PaymentOpionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the inflated root is never attached and gets no layout params from a
    // container; the caller must add it to a hierarchy itself.
    return ViewDataBinding.<PaymentOpionsFragmentBinding>inflateInternal(inflater, R.layout.payment_opions_fragment, null, false, component);
  }

  public static PaymentOpionsFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PaymentOpionsFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated payment_opions_fragment layout, since the lookup
    // and the cast both rest on that layout id.
    return (PaymentOpionsFragmentBinding)bind(component, view, R.layout.payment_opions_fragment);
  }
}
