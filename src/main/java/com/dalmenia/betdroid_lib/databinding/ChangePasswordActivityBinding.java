/*
 * Gives typed access to the change password layout's views. The protected constructor stores the
 * views a concrete subclass found. Each static inflate and bind overload ends in a ViewDataBinding
 * helper with R.layout.change_password_activity, using DataBindingUtil.getDefaultComponent() when
 * no component is given.
 */
package com.dalmenia.betdroid_lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalmenia.betdroid_lib.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for the change_password_activity layout: new and repeated password fields, each with
 * a check icon, and the change button. It has no variables.
 */
public abstract class ChangePasswordActivityBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnChangePassword;

  @NonNull
  public final AppCompatEditText edtNewPassword;

  @NonNull
  public final AppCompatEditText edtRepeatNewPassword;

  @NonNull
  public final AppCompatImageView ivNewPassword;

  @NonNull
  public final AppCompatImageView ivRepeatNewPassword;

  /**
   * Views arrive already looked up, in this parameter order; the implementing class passes zero
   * for _localFieldCount as the layout observes no fields.
   */
  protected ChangePasswordActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnChangePassword, AppCompatEditText edtNewPassword,
      AppCompatEditText edtRepeatNewPassword, AppCompatImageView ivNewPassword,
      AppCompatImageView ivRepeatNewPassword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnChangePassword = btnChangePassword;
    this.edtNewPassword = edtNewPassword;
    this.edtRepeatNewPassword = edtRepeatNewPassword;
    this.ivNewPassword = ivNewPassword;
    this.ivRepeatNewPassword = ivRepeatNewPassword;
  }

  /**
   * With attachToRoot true the inflated layout is added to root; a null root attaches nothing.
   */
  @NonNull
  public static ChangePasswordActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with the given component and builds the binding in one step.
   */
  @Deprecated
  @NonNull
  public static ChangePasswordActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ChangePasswordActivityBinding>inflateInternal(inflater, R.layout.change_password_activity, root, attachToRoot, component);
  }

  /**
   * No parent is passed, so the caller must add the returned root view itself.
   */
  @NonNull
  public static ChangePasswordActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the four-argument overload with a null root and attachToRoot false.
   */
  @Deprecated
  @NonNull
  public static ChangePasswordActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ChangePasswordActivityBinding>inflateInternal(inflater, R.layout.change_password_activity, null, false, component);
  }

  /**
   * The view must be the root of a change_password_activity layout.
   */
  public static ChangePasswordActivityBinding bind(@NonNull View view) {
    // Uses the default binding component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds an already inflated view and casts the result of the base bind to this type.
   */
  @Deprecated
  public static ChangePasswordActivityBinding bind(@NonNull View view, @Nullable Object component) {
    return (ChangePasswordActivityBinding)bind(component, view, R.layout.change_password_activity);
  }
}
