/*
 * Typed data-binding wrapper for the activity_contest layout that exposes its fragment container
 * view as a field. The inflate overloads inflate the layout and create the binding, either under a
 * parent or standalone. The bind overloads wrap a view that was already inflated from that layout.
 * The overloads without a component argument pass DataBindingUtil's default component to the
 * deprecated ones, which do the work through ViewDataBinding.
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

public abstract class ActivityContestBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView fragmentContestContainerView;

  /**
   * Called by the generated implementation, which passes the container view it found in the
   * inflated layout.
   */
  protected ActivityContestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FragmentContainerView fragmentContestContainerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContestContainerView = fragmentContestContainerView;
  }

  @NonNull
  public static ActivityContestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityContestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityContestBinding>inflateInternal(inflater, R.layout.activity_contest, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityContestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityContestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Standalone inflation: there is no parent and attachToRoot is false, so the caller must add
    // the returned root view itself.
    return ViewDataBinding.<ActivityContestBinding>inflateInternal(inflater, R.layout.activity_contest, null, false, component);
  }

  public static ActivityContestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityContestBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_contest.
    return (ActivityContestBinding)bind(component, view, R.layout.activity_contest);
  }
}
