/*
 * Offers only factory methods for the password email-expiry layout. The inflate overloads go
 * through ViewDataBinding.inflateInternal with the new_pwd_email_expiry resource id, and the bind
 * overloads attach to an existing root. Each overload without a component argument passes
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
 * Binding for the new_pwd_email_expiry layout. No code reads its views, so it exposes none and
 * has no variables.
 */
public abstract class NewPwdEmailExpiryBinding extends ViewDataBinding {
  /**
   * The constructor takes no views, since the binding holds none.
   */
  protected NewPwdEmailExpiryBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static NewPwdEmailExpiryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the view is added to root; with false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NewPwdEmailExpiryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The resource id decides which XML is inflated, and the result is cast to this type.
    return ViewDataBinding.<NewPwdEmailExpiryBinding>inflateInternal(inflater, R.layout.new_pwd_email_expiry, root, attachToRoot, component);
  }

  @NonNull
  public static NewPwdEmailExpiryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout parameters apply.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NewPwdEmailExpiryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false flag leave the view unattached for the caller to add.
    return ViewDataBinding.<NewPwdEmailExpiryBinding>inflateInternal(inflater, R.layout.new_pwd_email_expiry, null, false, component);
  }

  /**
   * The view must be the root of a new_pwd_email_expiry layout.
   */
  public static NewPwdEmailExpiryBinding bind(@NonNull View view) {
    // Uses the same default component as the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NewPwdEmailExpiryBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view being the root of new_pwd_email_expiry.
    return (NewPwdEmailExpiryBinding)bind(component, view, R.layout.new_pwd_email_expiry);
  }
}
