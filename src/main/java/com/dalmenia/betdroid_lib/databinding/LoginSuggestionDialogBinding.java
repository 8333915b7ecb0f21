/*
 * Abstract binding for the login_suggestion_dialog layout that exposes its header and content
 * texts, its close icon and three LoginSuggestionFrameView panels as final fields, together with a
 * bindable StringResourcesService that supplies the texts. Callers get an instance from an inflate
 * overload, which inflates R.layout.login_suggestion_dialog, or from bind on a view already
 * inflated from that layout. The overloads without a component forward
 * DataBindingUtil.getDefaultComponent() to the deprecated ones. The subclass fills the fields and
 * turns setStringResources into view updates.
 */
package com.dalmenia.betdroid_lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.nativeNetwork.StringResourcesService;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.views.LoginSuggestionFrameView;

public abstract class LoginSuggestionDialogBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView closeIv;

  @NonNull
  public final AppCompatTextView contentTv;

  @NonNull
  public final LoginSuggestionFrameView frameOne;

  @NonNull
  public final LoginSuggestionFrameView frameThree;

  @NonNull
  public final LoginSuggestionFrameView frameTwo;

  @NonNull
  public final AppCompatTextView headerTv;

  /**
   * Holds the string source that the subclass reads when binding. getStringResources returns it as
   * is, which is null before any set.
   */
  @Bindable
  protected StringResourcesService mStringResources;

  protected LoginSuggestionDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView closeIv, AppCompatTextView contentTv,
      LoginSuggestionFrameView frameOne, LoginSuggestionFrameView frameThree,
      LoginSuggestionFrameView frameTwo, AppCompatTextView headerTv) {
    // The frame parameters come in One, Three, Two order, so arguments must be matched by
    // position, not by the number in the name.
    super(_bindingComponent, _root, _localFieldCount);
    this.closeIv = closeIv;
    this.contentTv = contentTv;
    this.frameOne = frameOne;
    this.frameThree = frameThree;
    this.frameTwo = frameTwo;
    this.headerTv = headerTv;
  }

  public abstract void setStringResources(@Nullable StringResourcesService stringResources);

  @Nullable
  public StringResourcesService getStringResources() {
    return mStringResources;
  }

  @NonNull
  public static LoginSuggestionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LoginSuggestionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LoginSuggestionDialogBinding>inflateInternal(inflater, R.layout.login_suggestion_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static LoginSuggestionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LoginSuggestionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the root unattached, and layout params from
    // the root element are not applied.
    return ViewDataBinding.<LoginSuggestionDialogBinding>inflateInternal(inflater, R.layout.login_suggestion_dialog, null, false, component);
  }

  public static LoginSuggestionDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LoginSuggestionDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from login_suggestion_dialog.
    return (LoginSuggestionDialogBinding)bind(component, view, R.layout.login_suggestion_dialog);
  }
}
