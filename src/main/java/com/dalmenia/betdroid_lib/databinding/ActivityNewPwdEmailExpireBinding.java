/*
 * Gives typed access to the views of the forced email update and expired password layout and to
 * its one bindable variable. A concrete subclass finds the views and hands them to the protected
 * constructor, which stores them in the public final fields, and it also implements
 * setStringResources. Every static inflate and bind overload ends in a ViewDataBinding helper
 * called with R.layout.activity_new_pwd_email_expire, and the overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.dalmenia.betdroid_lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.nativeNetwork.StringResourcesService;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.views.PasswordRuleFrameView;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for the activity_new_pwd_email_expire layout: the forced email update and expired
 * password screen. It holds the email and password fields, the six password rule rows and the
 * save, cancel and change buttons, and one variable, stringResources.
 */
public abstract class ActivityNewPwdEmailExpireBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnChangePassword;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final LinearLayout changePwdsBtns;

  @NonNull
  public final AppCompatTextView contentTv;

  @NonNull
  public final AppCompatEditText edtEmail;

  @NonNull
  public final AppCompatEditText edtPassword;

  @NonNull
  public final LinearLayout emailEntry;

  @NonNull
  public final AppCompatTextView headerTv;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final PasswordRuleFrameView ruleAlphabet;

  @NonNull
  public final PasswordRuleFrameView ruleEmailName;

  @NonNull
  public final PasswordRuleFrameView ruleMinMax;

  @NonNull
  public final PasswordRuleFrameView ruleNumber;

  @NonNull
  public final PasswordRuleFrameView ruleSpecial;

  @NonNull
  public final PasswordRuleFrameView ruleUppercaseLowercase;

  /**
   * Last value given to setStringResources, or to setVariable with BR.stringResources; it is
   * protected so the implementing class can store it, and it is null until then.
   */
  @Bindable
  protected StringResourcesService mStringResources;

  /**
   * Takes each view already looked up in the layout, in this parameter order; the implementing
   * class passes zero for _localFieldCount because the layout observes no fields.
   */
  protected ActivityNewPwdEmailExpireBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnCancel, MaterialButton btnChangePassword,
      MaterialButton btnSave, LinearLayout changePwdsBtns, AppCompatTextView contentTv,
      AppCompatEditText edtEmail, AppCompatEditText edtPassword, LinearLayout emailEntry,
      AppCompatTextView headerTv, AppCompatImageView logo, PasswordRuleFrameView ruleAlphabet,
      PasswordRuleFrameView ruleEmailName, PasswordRuleFrameView ruleMinMax,
      PasswordRuleFrameView ruleNumber, PasswordRuleFrameView ruleSpecial,
      PasswordRuleFrameView ruleUppercaseLowercase) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnChangePassword = btnChangePassword;
    this.btnSave = btnSave;
    this.changePwdsBtns = changePwdsBtns;
    this.contentTv = contentTv;
    this.edtEmail = edtEmail;
    this.edtPassword = edtPassword;
    this.emailEntry = emailEntry;
    this.headerTv = headerTv;
    this.logo = logo;
    this.ruleAlphabet = ruleAlphabet;
    this.ruleEmailName = ruleEmailName;
    this.ruleMinMax = ruleMinMax;
    this.ruleNumber = ruleNumber;
    this.ruleSpecial = ruleSpecial;
    this.ruleUppercaseLowercase = ruleUppercaseLowercase;
  }

  /**
   * Stores the service; setVariable with BR.stringResources also routes here.
   */
  public abstract void setStringResources(@Nullable StringResourcesService stringResources);

  /**
   * With attachToRoot true the inflated layout is added to root; root may be null, and then
   * nothing is attached.
   */
  @NonNull
  public static ActivityNewPwdEmailExpireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the layout with the given binding component and builds the binding for it in one
   * step.
   */
  @Deprecated
  @NonNull
  public static ActivityNewPwdEmailExpireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityNewPwdEmailExpireBinding>inflateInternal(inflater, R.layout.activity_new_pwd_email_expire, root, attachToRoot, component);
  }

  /**
   * No parent is passed, so the root view is not attached anywhere and the caller must add it.
   */
  @NonNull
  public static ActivityNewPwdEmailExpireBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the four-argument overload with a null root and attachToRoot false.
   */
  @Deprecated
  @NonNull
  public static ActivityNewPwdEmailExpireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityNewPwdEmailExpireBinding>inflateInternal(inflater, R.layout.activity_new_pwd_email_expire, null, false, component);
  }

  /**
   * The view must be the root of a activity_new_pwd_email_expire layout.
   */
  public static ActivityNewPwdEmailExpireBinding bind(@NonNull View view) {
    // Uses the default binding component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds an already inflated view with the given component and casts the result of the base bind
   * to this type.
   */
  @Deprecated
  public static ActivityNewPwdEmailExpireBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityNewPwdEmailExpireBinding)bind(component, view, R.layout.activity_new_pwd_email_expire);
  }
}
