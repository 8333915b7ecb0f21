/*
 * Holds the close icon and animated hint image of the hint dialog as public fields, so callers can
 * reach them without looking them up by id. Instances come from the static factories, which either
 * inflate the image_hint_dialog layout through ViewDataBinding.inflateInternal or attach to an
 * existing view tree through bind. Each overload without a component argument passes
 * DataBindingUtil's default component.
 */
package com.dalmenia.betdroid_lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalmenia.betdroid_lib.R;
import pl.droidsonroids.gif.GifImageView;

/**
 * Binding for the image_hint_dialog layout: the animated hint image and its close icon. It has
 * no variables.
 */
public abstract class ImageHintDialogBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final GifImageView ivHint;

  /**
   * The subclass locates the views and passes them in; _localFieldCount goes straight to
   * ViewDataBinding.
   */
  protected ImageHintDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivClose, GifImageView ivHint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.ivHint = ivHint;
  }

  @NonNull
  public static ImageHintDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ImageHintDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes which XML is inflated, and the result is cast to this type.
    return ViewDataBinding.<ImageHintDialogBinding>inflateInternal(inflater, R.layout.image_hint_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static ImageHintDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root view gets no layout parameters from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ImageHintDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false flag leave the view unattached; the caller adds it wherever it is
    // needed.
    return ViewDataBinding.<ImageHintDialogBinding>inflateInternal(inflater, R.layout.image_hint_dialog, null, false, component);
  }

  /**
   * The view must be the root of a image_hint_dialog layout.
   */
  public static ImageHintDialogBinding bind(@NonNull View view) {
    // Uses the default component, as the inflate overloads do.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ImageHintDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for the given view under this layout id; the cast relies on the view
    // coming from image_hint_dialog.
    return (ImageHintDialogBinding)bind(component, view, R.layout.image_hint_dialog);
  }
}
