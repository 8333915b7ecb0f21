/*
 * Holds the status banner's four views as final fields and builds or wraps the layout on request,
 * with no state or variables of its own. inflate creates the layout from status_info_layout,
 * optionally under a parent, while bind wraps a root that is already inflated. The overloads
 * without a component fall through to the deprecated ones with the default component.
 */
package com.dalmenia.betdroid_lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalmenia.betdroid_lib.R;

/**
 * Binding for the status_info_layout layout, the status banner included by the cashier and
 * login screens: the banner row with its icon, title and description. It has no variables.
 */
public abstract class StatusInfoLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView depositErrorImage;

  @NonNull
  public final LinearLayout depositErrorLayout;

  @NonNull
  public final AppCompatTextView depositErrorTitle;

  @NonNull
  public final AppCompatTextView errorDescription;

  /**
   * Parameters arrive in field-name order, so the subclass passes slot 2 for the image before slot
   * 1 for the row.
   */
  protected StatusInfoLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView depositErrorImage, LinearLayout depositErrorLayout,
      AppCompatTextView depositErrorTitle, AppCompatTextView errorDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.depositErrorImage = depositErrorImage;
    this.depositErrorLayout = depositErrorLayout;
    this.depositErrorTitle = depositErrorTitle;
    this.errorDescription = errorDescription;
  }

  @NonNull
  public static StatusInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StatusInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the banner to the parent at once, while false uses the parent only
    // for layout parameters.
    return ViewDataBinding.<StatusInfoLayoutBinding>inflateInternal(inflater, R.layout.status_info_layout, root, attachToRoot, component);
  }

  @NonNull
  public static StatusInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StatusInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the banner is returned detached, and the caller must add it.
    return ViewDataBinding.<StatusInfoLayoutBinding>inflateInternal(inflater, R.layout.status_info_layout, null, false, component);
  }

  /**
   * The view must be the root of a status_info_layout layout.
   */
  public static StatusInfoLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StatusInfoLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout ID lets the library build the binding for this layout, and the result is cast
    // from the general type.
    return (StatusInfoLayoutBinding)bind(component, view, R.layout.status_info_layout);
  }
}
