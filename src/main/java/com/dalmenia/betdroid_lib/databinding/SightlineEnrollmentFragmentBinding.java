/*
 * Holds the join button and the not-enrolled text of the enrollment layout as public fields, and
 * declares one bindable boolean for the subclass to fill. Instances come from the static
 * factories. The inflate overloads go through ViewDataBinding.inflateInternal with the
 * sightline_enrollment_fragment resource id, and the bind overloads attach to an existing root.
 * The overloads without a component argument pass DataBindingUtil's default component.
 */
package com.dalmenia.betdroid_lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalmenia.betdroid_lib.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for the sightline_enrollment_fragment layout: the not-enrolled text and the join
 * button. Its one variable, isVisible, shows (true) or hides (false, GONE) the whole layout.
 */
public abstract class SightlineEnrollmentFragmentBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton payplusJoinButton;

  @NonNull
  public final TextView sightlineNotEnrolledText;

  @Bindable
  protected boolean mIsVisible;

  /**
   * The subclass locates both views and passes them in; _localFieldCount goes straight to
   * ViewDataBinding.
   */
  protected SightlineEnrollmentFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton payplusJoinButton, TextView sightlineNotEnrolledText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.payplusJoinButton = payplusJoinButton;
    this.sightlineNotEnrolledText = sightlineNotEnrolledText;
  }

  /**
   * Only the concrete subclass implements this; the base class just declares mIsVisible to hold
   * the value.
   */
  public abstract void setIsVisible(boolean isVisible);

  @NonNull
  public static SightlineEnrollmentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the view is added to root; with false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SightlineEnrollmentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The resource id decides which XML is inflated, and the result is cast to this type.
    return ViewDataBinding.<SightlineEnrollmentFragmentBinding>inflateInternal(inflater, R.layout.sightline_enrollment_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static SightlineEnrollmentFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SightlineEnrollmentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false flag leave the view unattached for the caller to place.
    return ViewDataBinding.<SightlineEnrollmentFragmentBinding>inflateInternal(inflater, R.layout.sightline_enrollment_fragment, null, false, component);
  }

  /**
   * The view must be the root of a sightline_enrollment_fragment layout.
   */
  public static SightlineEnrollmentFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SightlineEnrollmentFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view being the root of sightline_enrollment_fragment.
    return (SightlineEnrollmentFragmentBinding)bind(component, view, R.layout.sightline_enrollment_fragment);
  }
}
