/*
 * Gives callers direct, final references to every view of the VIP enrollment form and to the
 * binding of the included status banner, with no state or variables of its own. A subclass maps
 * the inflated views and passes them to the constructor. The constructor stores them and registers
 * the banner binding as contained, so the banner's rebind requests are handled through this
 * binding. Callers create the form with inflate or wrap an existing vip_enroll root with bind.
 */
package com.dalmenia.betdroid_lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalmenia.betdroid_lib.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for the vip_enroll layout, the VIP Preferred enrollment form: the included status
 * banner, ID and bank fields with their info icons, the terms row and the enroll and cancel
 * buttons. It declares no variables.
 */
public abstract class VipEnrollBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnVipEnroll;

  @NonNull
  public final MaterialButton btnVipEnrollCancel;

  @NonNull
  public final AppCompatImageView depositEnrollInfoImage;

  @NonNull
  public final RelativeLayout depositEnrollInfoLayout;

  @NonNull
  public final AppCompatImageView depositEnrollRoutingnoInfo;

  /**
   * Its checked state lives in the view, and this binding reads none of it.
   */
  @NonNull
  public final CheckBox depositEnrollTermsCheckbox;

  @NonNull
  public final TextView depositEnrollTermsText;

  @NonNull
  public final AppCompatImageView depositEnrollTitle;

  @NonNull
  public final AppCompatImageView depositEnrollVerifyRoutingnoInfo;

  /**
   * This field is paired by name with edtVerifyAccountNumber. This binding does not compare the
   * two, nor the routing-number pair below.
   */
  @NonNull
  public final AppCompatEditText edtAccountNumber;

  @NonNull
  public final AppCompatEditText edtDrivingLicense;

  @NonNull
  public final AppCompatEditText edtRoutingNumber;

  @NonNull
  public final AppCompatEditText edtVerifyAccountNumber;

  @NonNull
  public final AppCompatEditText edtVerifyRoutingNumber;

  /**
   * This is the binding of the included banner, not a view, and its views are reached through it,
   * for example layoutStatus.depositErrorTitle for the banner title.
   */
  @NonNull
  public final StatusInfoLayoutBinding layoutStatus;

  @NonNull
  public final TextView tvSelectedState;

  @NonNull
  public final TextView tvVipPrefferedInfo;

  /**
   * Parameters come in field-name order, not layout order, and each is stored unchanged.
   */
  protected VipEnrollBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnVipEnroll, MaterialButton btnVipEnrollCancel,
      AppCompatImageView depositEnrollInfoImage, RelativeLayout depositEnrollInfoLayout,
      AppCompatImageView depositEnrollRoutingnoInfo, CheckBox depositEnrollTermsCheckbox,
      TextView depositEnrollTermsText, AppCompatImageView depositEnrollTitle,
      AppCompatImageView depositEnrollVerifyRoutingnoInfo, AppCompatEditText edtAccountNumber,
      AppCompatEditText edtDrivingLicense, AppCompatEditText edtRoutingNumber,
      AppCompatEditText edtVerifyAccountNumber, AppCompatEditText edtVerifyRoutingNumber,
      StatusInfoLayoutBinding layoutStatus, TextView tvSelectedState, TextView tvVipPrefferedInfo) {
    // _localFieldCount is passed through to the library, which sizes its table of observed fields
    // from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnVipEnroll = btnVipEnroll;
    this.btnVipEnrollCancel = btnVipEnrollCancel;
    this.depositEnrollInfoImage = depositEnrollInfoImage;
    this.depositEnrollInfoLayout = depositEnrollInfoLayout;
    this.depositEnrollRoutingnoInfo = depositEnrollRoutingnoInfo;
    this.depositEnrollTermsCheckbox = depositEnrollTermsCheckbox;
    this.depositEnrollTermsText = depositEnrollTermsText;
    this.depositEnrollTitle = depositEnrollTitle;
    this.depositEnrollVerifyRoutingnoInfo = depositEnrollVerifyRoutingnoInfo;
    this.edtAccountNumber = edtAccountNumber;
    this.edtDrivingLicense = edtDrivingLicense;
    this.edtRoutingNumber = edtRoutingNumber;
    this.edtVerifyAccountNumber = edtVerifyAccountNumber;
    this.edtVerifyRoutingNumber = edtVerifyRoutingNumber;
    this.layoutStatus = layoutStatus;
    // Without this call the banner binding would schedule its own rebinds separately. The call
    // must follow the field assignment above because it uses the field.
    setContainedBinding(this.layoutStatus);
    this.tvSelectedState = tvSelectedState;
    this.tvVipPrefferedInfo = tvVipPrefferedInfo;
  }

  @NonNull
  public static VipEnrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VipEnrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot false leaves the form detached and uses root only for layout parameters.
    return ViewDataBinding.<VipEnrollBinding>inflateInternal(inflater, R.layout.vip_enroll, root, attachToRoot, component);
  }

  @NonNull
  public static VipEnrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VipEnrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the form comes back detached.
    return ViewDataBinding.<VipEnrollBinding>inflateInternal(inflater, R.layout.vip_enroll, null, false, component);
  }

  /**
   * The view must be the root of a vip_enroll layout.
   */
  public static VipEnrollBinding bind(@NonNull View view) {
    // Uses the default component, and the deprecated overload then casts the library's general
    // result.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VipEnrollBinding bind(@NonNull View view, @Nullable Object component) {
    return (VipEnrollBinding)bind(component, view, R.layout.vip_enroll);
  }
}
