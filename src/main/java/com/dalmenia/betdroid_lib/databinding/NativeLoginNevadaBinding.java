/*
 * Gives typed, non-null access to views of the native_login_nevada layout: several buttons, user
 * name and password inputs, image views, text views, layout helpers, and the binding of an
 * included status layout, alongside a bindable StringResourcesService slot. Instances come from an
 * inflate overload, which inflates R.layout.native_login_nevada, or from bind on a view already
 * inflated from it. Overloads without a component pass DataBindingUtil.getDefaultComponent() to
 * the deprecated ones. A concrete subclass passes the views in constructor order and implements
 * setStringResources.
 */
package com.dalmenia.betdroid_lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.nativeNetwork.StringResourcesService;
import com.dalmenia.betdroid_lib.ui.view.ShowHidePasswordEditText;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public abstract class NativeLoginNevadaBinding extends ViewDataBinding {
  /**
   * The Barrier and the two Guideline fields are ConstraintLayout helpers, not visible content
   * views.
   */
  @NonNull
  public final Barrier barrier1;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final MaterialButton btnPinResetStatus;

  @NonNull
  public final MaterialButton btnRegistration;

  /**
   * The password input is the library's ShowHidePasswordEditText, while the user name field is a
   * TextInputEditText.
   */
  @NonNull
  public final ShowHidePasswordEditText edtPassword;

  @NonNull
  public final TextInputEditText edtUserName;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final ConstraintLayout layLogin;

  @NonNull
  public final AppCompatImageView lockIcon;

  @NonNull
  public final AppCompatTextView loginLable;

  @NonNull
  public final Guideline marginEndGuideline;

  @NonNull
  public final Guideline marginStartGuideline;

  /**
   * A nested binding for an included layout, not a View; its views are reached through its own
   * fields.
   */
  @NonNull
  public final StatusInfoLayoutBinding pinResetStatus;

  @NonNull
  public final AppCompatTextView tvDummyFooterText;

  @NonNull
  public final AppCompatTextView tvForgotPin;

  @NonNull
  public final AppCompatTextView tvLoginDynamicRegistraionOne;

  @NonNull
  public final AppCompatTextView tvLoginDynamicRegistraionTwo;

  @NonNull
  public final AppCompatTextView tvLoginFooterText;

  @NonNull
  public final AppCompatImageView userIcon;

  /**
   * Bindable string source; it stays null until the subclass's setStringResources assigns it.
   */
  @Bindable
  protected StringResourcesService mStringResources;

  protected NativeLoginNevadaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier1, MaterialButton btnCancel, MaterialButton btnLogin,
      MaterialButton btnPinResetStatus, MaterialButton btnRegistration,
      ShowHidePasswordEditText edtPassword, TextInputEditText edtUserName, AppCompatImageView ivLogo,
      ConstraintLayout layLogin, AppCompatImageView lockIcon, AppCompatTextView loginLable,
      Guideline marginEndGuideline, Guideline marginStartGuideline,
      StatusInfoLayoutBinding pinResetStatus, AppCompatTextView tvDummyFooterText,
      AppCompatTextView tvForgotPin, AppCompatTextView tvLoginDynamicRegistraionOne,
      AppCompatTextView tvLoginDynamicRegistraionTwo, AppCompatTextView tvLoginFooterText,
      AppCompatImageView userIcon) {
    // The base constructor runs first and the fields are set afterwards. pinResetStatus is
    // registered only after its assignment, because setContainedBinding receives the field's
    // value, which is null before then.
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier1 = barrier1;
    this.btnCancel = btnCancel;
    this.btnLogin = btnLogin;
    this.btnPinResetStatus = btnPinResetStatus;
    this.btnRegistration = btnRegistration;
    this.edtPassword = edtPassword;
    this.edtUserName = edtUserName;
    this.ivLogo = ivLogo;
    this.layLogin = layLogin;
    this.lockIcon = lockIcon;
    this.loginLable = loginLable;
    this.marginEndGuideline = marginEndGuideline;
    this.marginStartGuideline = marginStartGuideline;
    this.pinResetStatus = pinResetStatus;
    // Records this binding as the container of the included one, so a rebind that the included
    // binding requests is routed through this binding.
    setContainedBinding(this.pinResetStatus);
    this.tvDummyFooterText = tvDummyFooterText;
    this.tvForgotPin = tvForgotPin;
    this.tvLoginDynamicRegistraionOne = tvLoginDynamicRegistraionOne;
    this.tvLoginDynamicRegistraionTwo = tvLoginDynamicRegistraionTwo;
    this.tvLoginFooterText = tvLoginFooterText;
    this.userIcon = userIcon;
  }

  /**
   * The abstract base only holds the service in mStringResources; subclasses decide which views
   * read it.
   */
  public abstract void setStringResources(@Nullable StringResourcesService stringResources);

  @Nullable
  public StringResourcesService getStringResources() {
    return mStringResources;
  }

  @NonNull
  public static NativeLoginNevadaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NativeLoginNevadaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NativeLoginNevadaBinding>inflateInternal(inflater, R.layout.native_login_nevada, root, attachToRoot, component);
  }

  @NonNull
  public static NativeLoginNevadaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NativeLoginNevadaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns the root detached, since no parent is given and attachToRoot is false.
    return ViewDataBinding.<NativeLoginNevadaBinding>inflateInternal(inflater, R.layout.native_login_nevada, null, false, component);
  }

  public static NativeLoginNevadaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NativeLoginNevadaBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from native_login_nevada.
    return (NativeLoginNevadaBinding)bind(component, view, R.layout.native_login_nevada);
  }
}
