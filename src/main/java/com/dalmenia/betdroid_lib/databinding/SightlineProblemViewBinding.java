/*
 * Exposes the problem view's text view and its isVisible value to callers, while the subclass does
 * the binding work. Callers get an instance either by inflating the layout with inflate or by
 * wrapping an already inflated root with bind. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() on to the deprecated ones, which do the work.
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

/**
 * Binding for the sightline_problem_view layout: the error text. Its one variable, isVisible,
 * shows (true) or hides (false, GONE) the whole layout.
 */
public abstract class SightlineProblemViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvError;

  @Bindable
  protected boolean mIsVisible;

  protected SightlineProblemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvError) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvError = tvError;
  }

  public abstract void setIsVisible(boolean isVisible);

  @NonNull
  public static SightlineProblemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SightlineProblemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the root only supplies layout parameters and the caller must add
    // the view itself.
    return ViewDataBinding.<SightlineProblemViewBinding>inflateInternal(inflater, R.layout.sightline_problem_view, root, attachToRoot, component);
  }

  @NonNull
  public static SightlineProblemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SightlineProblemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned view is detached and its layout_ attributes are not
    // turned into layout parameters until it is added to a parent.
    return ViewDataBinding.<SightlineProblemViewBinding>inflateInternal(inflater, R.layout.sightline_problem_view, null, false, component);
  }

  /**
   * The view must be the root of a sightline_problem_view layout.
   */
  public static SightlineProblemViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SightlineProblemViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the layout ID so the library can build the matching binding, then casts the general
    // result to this type.
    return (SightlineProblemViewBinding)bind(component, view, R.layout.sightline_problem_view);
  }
}
