/*
 * Provides typed access to the four views of the payment_view_layout layout: a payment icon, a
 * title text, a details icon and the ConstraintLayout root. The layout declares no variables, so
 * this type only holds views. The inflate and bind overloads all forward to ViewDataBinding with
 * this layout id.
 */
package com.dalmenia.betdroid_lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalmenia.betdroid_lib.R;

public abstract class PaymentViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivDetailsIcon;

  @NonNull
  public final AppCompatImageView ivPaymentIcon;

  /**
   * Despite its name this field holds a ConstraintLayout, the root of the layout.
   */
  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final AppCompatTextView tvPaymentTitle;

  protected PaymentViewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivDetailsIcon, AppCompatImageView ivPaymentIcon,
      ConstraintLayout linearLayout, AppCompatTextView tvPaymentTitle) {
    // The local field count passed by the subclass is 0, since nothing in this layout is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDetailsIcon = ivDetailsIcon;
    this.ivPaymentIcon = ivPaymentIcon;
    this.linearLayout = linearLayout;
    this.tvPaymentTitle = tvPaymentTitle;
  }

  @NonNull
  public static PaymentViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, which may be null when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PaymentViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Attaches the new views to root only when attachToRoot is true; root also supplies layout
    // params when given.
    return ViewDataBinding.<PaymentViewLayoutBinding>inflateInternal(inflater, R.layout.payment_view_layout, root, attachToRoot, component);
  }

  @NonNull
  public static PaymentViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PaymentViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root is detached and the caller must add it to a
    // hierarchy.
    return ViewDataBinding.<PaymentViewLayoutBinding>inflateInternal(inflater, R.layout.payment_view_layout, null, false, component);
  }

  public static PaymentViewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PaymentViewLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated payment_view_layout, since the lookup and the cast
    // rest on that layout id.
    return (PaymentViewLayoutBinding)bind(component, view, R.layout.payment_view_layout);
  }
}
