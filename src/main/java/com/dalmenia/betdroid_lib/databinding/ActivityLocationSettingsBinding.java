/*
 * Typed data-binding wrapper for the activity_location_settings layout that gives direct access to
 * its fragment container view. The inflate overloads build the view tree and its binding, either
 * under a given parent or without one. The bind overloads wrap a view that already exists. Calls
 * without a component fall back to DataBindingUtil's default component and delegate to the
 * deprecated overloads, which call into ViewDataBinding.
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

public abstract class ActivityLocationSettingsBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView locationFragmentContainerView;

  /**
   * The generated implementation calls this with the container view it located by id.
   */
  protected ActivityLocationSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FragmentContainerView locationFragmentContainerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.locationFragmentContainerView = locationFragmentContainerView;
  }

  @NonNull
  public static ActivityLocationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLocationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLocationSettingsBinding>inflateInternal(inflater, R.layout.activity_location_settings, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLocationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLocationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and nothing is attached, so the caller is responsible for adding the
    // returned root view to a hierarchy.
    return ViewDataBinding.<ActivityLocationSettingsBinding>inflateInternal(inflater, R.layout.activity_location_settings, null, false, component);
  }

  public static ActivityLocationSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLocationSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast only holds for views inflated from activity_location_settings.
    return (ActivityLocationSettingsBinding)bind(component, view, R.layout.activity_location_settings);
  }
}
