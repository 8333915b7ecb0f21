/*
 * Abstract binding for the loggin_suggestion_frame layout that exposes its count text, content
 * text and inner ConstraintLayout as final fields and holds an optional StringResourcesService.
 * Instances come from the static inflate overloads, which inflate
 * R.layout.loggin_suggestion_frame, or from bind on a view already inflated from that layout. The
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent() to the
 * deprecated ones, which do the work. A subclass supplies the views and decides what
 * setStringResources triggers.
 */
package com.dalmenia.betdroid_lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.nativeNetwork.StringResourcesService;

public abstract class LogginSuggestionFrameBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView contentCount;

  @NonNull
  public final AppCompatTextView contentText;

  @NonNull
  public final ConstraintLayout contetLay;

  /**
   * Bindable, so getStringResources can be observed. It stays null until setStringResources
   * assigns it.
   */
  @Bindable
  protected StringResourcesService mStringResources;

  protected LogginSuggestionFrameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView contentCount, AppCompatTextView contentText, ConstraintLayout contetLay) {
    // The base constructor runs first; the views are then assigned and never reassigned, since the
    // fields are final.
    super(_bindingComponent, _root, _localFieldCount);
    this.contentCount = contentCount;
    this.contentText = contentText;
    this.contetLay = contetLay;
  }

  public abstract void setStringResources(@Nullable StringResourcesService stringResources);

  @Nullable
  public StringResourcesService getStringResources() {
    return mStringResources;
  }

  @NonNull
  public static LogginSuggestionFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LogginSuggestionFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LogginSuggestionFrameBinding>inflateInternal(inflater, R.layout.loggin_suggestion_frame, root, attachToRoot, component);
  }

  @NonNull
  public static LogginSuggestionFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LogginSuggestionFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent with attachToRoot false, so the root comes back detached and layout
    // params from the root element are not applied.
    return ViewDataBinding.<LogginSuggestionFrameBinding>inflateInternal(inflater, R.layout.loggin_suggestion_frame, null, false, component);
  }

  public static LogginSuggestionFrameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LogginSuggestionFrameBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from loggin_suggestion_frame.
    return (LogginSuggestionFrameBinding)bind(component, view, R.layout.loggin_suggestion_frame);
  }
}
