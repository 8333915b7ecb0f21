/*
 * Maps layout resource ids and view tags to the data-binding classes for the 24 layouts listed
 * here. A layout resource id is first turned into a small internal index through
 * INTERNAL_LAYOUT_ID_LOOKUP. That index picks a switch branch, which checks that the root view's
 * tag equals the expected "layout/<name>_0" string before it builds the matching binding.
 * getLayoutId works in the other direction, from tag string to resource id, and
 * convertBrIdToString turns bindable-property ids into names. Unknown layouts give null or 0
 * rather than an error, and collectDependencies returns the base adapters mapper as the only
 * dependency.
 */
package com.dalmenia.betdroid_lib;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalmenia.betdroid_lib.databinding.ActivityContestBindingImpl;
import com.dalmenia.betdroid_lib.databinding.ActivityLocationSettingsBindingImpl;
import com.dalmenia.betdroid_lib.databinding.ActivityNevadaPaymentBindingImpl;
import com.dalmenia.betdroid_lib.databinding.ActivityNewPwdEmailExpireBindingImpl;
import com.dalmenia.betdroid_lib.databinding.ChangePasswordActivityBindingImpl;
import com.dalmenia.betdroid_lib.databinding.DepositMenuBindingImpl;
import com.dalmenia.betdroid_lib.databinding.FragmentAddBankAccountBindingImpl;
import com.dalmenia.betdroid_lib.databinding.FragmentDepositBindingImpl;
import com.dalmenia.betdroid_lib.databinding.FragmentVipDepositWithdrawalBindingImpl;
import com.dalmenia.betdroid_lib.databinding.FragmentWithdrawalBindingImpl;
import com.dalmenia.betdroid_lib.databinding.ImageHintDialogBindingImpl;
import com.dalmenia.betdroid_lib.databinding.LogginSuggestionFrameBindingImpl;
import com.dalmenia.betdroid_lib.databinding.LoginSuggestionDialogBindingImpl;
import com.dalmenia.betdroid_lib.databinding.NativeLoginNevadaBindingImpl;
import com.dalmenia.betdroid_lib.databinding.NevedaKycPendingFragmentBindingImpl;
import com.dalmenia.betdroid_lib.databinding.NewPwdEmailExpiryBindingImpl;
import com.dalmenia.betdroid_lib.databinding.PaymentOpionsFragmentBindingImpl;
import com.dalmenia.betdroid_lib.databinding.PaymentViewLayoutBindingImpl;
import com.dalmenia.betdroid_lib.databinding.SightlineDepositFragmentBindingImpl;
import com.dalmenia.betdroid_lib.databinding.SightlineEnrollmentFragmentBindingImpl;
import com.dalmenia.betdroid_lib.databinding.SightlineProblemViewBindingImpl;
import com.dalmenia.betdroid_lib.databinding.SightlineWithdrawalFragmentBindingImpl;
import com.dalmenia.betdroid_lib.databinding.StatusInfoLayoutBindingImpl;
import com.dalmenia.betdroid_lib.databinding.VipEnrollBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Data-binding mapper for this module. Each known layout appears in three places: an index
 * constant, an entry in INTERNAL_LAYOUT_ID_LOOKUP and an entry in InnerLayoutIdLookup, plus a
 * switch branch. Adding a layout means updating all four, or the layout binds in one direction
 * only.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal indices run from 1 to 24. They start at 1 because SparseIntArray.get returns 0 for a
   * missing key, so 0 has to stay free to mean "not one of ours".
   */
  private static final int LAYOUT_ACTIVITYCONTEST = 1;

  private static final int LAYOUT_ACTIVITYLOCATIONSETTINGS = 2;

  private static final int LAYOUT_ACTIVITYNEVADAPAYMENT = 3;

  private static final int LAYOUT_ACTIVITYNEWPWDEMAILEXPIRE = 4;

  private static final int LAYOUT_CHANGEPASSWORDACTIVITY = 5;

  private static final int LAYOUT_DEPOSITMENU = 6;

  private static final int LAYOUT_FRAGMENTADDBANKACCOUNT = 7;

  private static final int LAYOUT_FRAGMENTDEPOSIT = 8;

  private static final int LAYOUT_FRAGMENTVIPDEPOSITWITHDRAWAL = 9;

  private static final int LAYOUT_FRAGMENTWITHDRAWAL = 10;

  private static final int LAYOUT_IMAGEHINTDIALOG = 11;

  private static final int LAYOUT_LOGGINSUGGESTIONFRAME = 12;

  private static final int LAYOUT_LOGINSUGGESTIONDIALOG = 13;

  private static final int LAYOUT_NATIVELOGINNEVADA = 14;

  private static final int LAYOUT_NEVEDAKYCPENDINGFRAGMENT = 15;

  private static final int LAYOUT_NEWPWDEMAILEXPIRY = 16;

  private static final int LAYOUT_PAYMENTOPIONSFRAGMENT = 17;

  private static final int LAYOUT_PAYMENTVIEWLAYOUT = 18;

  private static final int LAYOUT_SIGHTLINEDEPOSITFRAGMENT = 19;

  private static final int LAYOUT_SIGHTLINEENROLLMENTFRAGMENT = 20;

  private static final int LAYOUT_SIGHTLINEPROBLEMVIEW = 21;

  private static final int LAYOUT_SIGHTLINEWITHDRAWALFRAGMENT = 22;

  private static final int LAYOUT_STATUSINFOLAYOUT = 23;

  private static final int LAYOUT_VIPENROLL = 24;

  /**
   * Resource id to internal index. The capacity of 24 matches the number of entries put in the
   * static block below, so the array is not resized while it is filled.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(24);

  static {
    // Filled once when the class is loaded. R.layout values are resource ids, usually large ints,
    // which is why a sparse array is used rather than a plain array indexed by id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_contest, LAYOUT_ACTIVITYCONTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_location_settings, LAYOUT_ACTIVITYLOCATIONSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_nevada_payment, LAYOUT_ACTIVITYNEVADAPAYMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_pwd_email_expire, LAYOUT_ACTIVITYNEWPWDEMAILEXPIRE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.change_password_activity, LAYOUT_CHANGEPASSWORDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.deposit_menu, LAYOUT_DEPOSITMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_bank_account, LAYOUT_FRAGMENTADDBANKACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_deposit, LAYOUT_FRAGMENTDEPOSIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_vip_deposit_withdrawal, LAYOUT_FRAGMENTVIPDEPOSITWITHDRAWAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_withdrawal, LAYOUT_FRAGMENTWITHDRAWAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.image_hint_dialog, LAYOUT_IMAGEHINTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.loggin_suggestion_frame, LAYOUT_LOGGINSUGGESTIONFRAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_suggestion_dialog, LAYOUT_LOGINSUGGESTIONDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.native_login_nevada, LAYOUT_NATIVELOGINNEVADA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.neveda_kyc_pending_fragment, LAYOUT_NEVEDAKYCPENDINGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_pwd_email_expiry, LAYOUT_NEWPWDEMAILEXPIRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_opions_fragment, LAYOUT_PAYMENTOPIONSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_view_layout, LAYOUT_PAYMENTVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sightline_deposit_fragment, LAYOUT_SIGHTLINEDEPOSITFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sightline_enrollment_fragment, LAYOUT_SIGHTLINEENROLLMENTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sightline_problem_view, LAYOUT_SIGHTLINEPROBLEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sightline_withdrawal_fragment, LAYOUT_SIGHTLINEWITHDRAWALFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.status_info_layout, LAYOUT_STATUSINFOLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vip_enroll, LAYOUT_VIPENROLL);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout that is not in the table comes back as 0, which skips the whole block and reaches
    // the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is needed to confirm which layout the view was inflated from. A known layout id on
      // an untagged view is an error, not a fallback.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each branch accepts exactly one tag string. For example, a view from activity_contest
      // tagged "layout/activity_contest_0" gives an ActivityContestBindingImpl, while any other
      // tag on that layout throws IllegalArgumentException with the received tag in the message.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCONTEST: {
          // The tag goes in the argument of equals, so a non-String tag simply fails the
          // comparison rather than causing a cast error.
          if ("layout/activity_contest_0".equals(tag)) {
            return new ActivityContestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_contest is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOCATIONSETTINGS: {
          if ("layout/activity_location_settings_0".equals(tag)) {
            return new ActivityLocationSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_location_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEVADAPAYMENT: {
          if ("layout/activity_nevada_payment_0".equals(tag)) {
            return new ActivityNevadaPaymentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_nevada_payment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWPWDEMAILEXPIRE: {
          if ("layout/activity_new_pwd_email_expire_0".equals(tag)) {
            return new ActivityNewPwdEmailExpireBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_pwd_email_expire is invalid. Received: " + tag);
        }
        case  LAYOUT_CHANGEPASSWORDACTIVITY: {
          if ("layout/change_password_activity_0".equals(tag)) {
            return new ChangePasswordActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for change_password_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_DEPOSITMENU: {
          if ("layout/deposit_menu_0".equals(tag)) {
            return new DepositMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for deposit_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDBANKACCOUNT: {
          if ("layout/fragment_add_bank_account_0".equals(tag)) {
            return new FragmentAddBankAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_bank_account is invalid. Received: " + tag);
        }
        // The same pattern holds from here on: the tag must be the layout name wrapped as
        // "layout/" + name + "_0".
        case  LAYOUT_FRAGMENTDEPOSIT: {
          if ("layout/fragment_deposit_0".equals(tag)) {
            return new FragmentDepositBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_deposit is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIPDEPOSITWITHDRAWAL: {
          if ("layout/fragment_vip_deposit_withdrawal_0".equals(tag)) {
            return new FragmentVipDepositWithdrawalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_vip_deposit_withdrawal is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWITHDRAWAL: {
          if ("layout/fragment_withdrawal_0".equals(tag)) {
            return new FragmentWithdrawalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_withdrawal is invalid. Received: " + tag);
        }
        case  LAYOUT_IMAGEHINTDIALOG: {
          if ("layout/image_hint_dialog_0".equals(tag)) {
            return new ImageHintDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for image_hint_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGGINSUGGESTIONFRAME: {
          if ("layout/loggin_suggestion_frame_0".equals(tag)) {
            return new LogginSuggestionFrameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for loggin_suggestion_frame is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGINSUGGESTIONDIALOG: {
          if ("layout/login_suggestion_dialog_0".equals(tag)) {
            return new LoginSuggestionDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for login_suggestion_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_NATIVELOGINNEVADA: {
          if ("layout/native_login_nevada_0".equals(tag)) {
            return new NativeLoginNevadaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for native_login_nevada is invalid. Received: " + tag);
        }
        case  LAYOUT_NEVEDAKYCPENDINGFRAGMENT: {
          if ("layout/neveda_kyc_pending_fragment_0".equals(tag)) {
            return new NevedaKycPendingFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for neveda_kyc_pending_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWPWDEMAILEXPIRY: {
          if ("layout/new_pwd_email_expiry_0".equals(tag)) {
            return new NewPwdEmailExpiryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for new_pwd_email_expiry is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYMENTOPIONSFRAGMENT: {
          if ("layout/payment_opions_fragment_0".equals(tag)) {
            return new PaymentOpionsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for payment_opions_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYMENTVIEWLAYOUT: {
          if ("layout/payment_view_layout_0".equals(tag)) {
            return new PaymentViewLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for payment_view_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SIGHTLINEDEPOSITFRAGMENT: {
          if ("layout/sightline_deposit_fragment_0".equals(tag)) {
            return new SightlineDepositFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sightline_deposit_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SIGHTLINEENROLLMENTFRAGMENT: {
          if ("layout/sightline_enrollment_fragment_0".equals(tag)) {
            return new SightlineEnrollmentFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sightline_enrollment_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SIGHTLINEPROBLEMVIEW: {
          if ("layout/sightline_problem_view_0".equals(tag)) {
            return new SightlineProblemViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sightline_problem_view is invalid. Received: " + tag);
        }
        case  LAYOUT_SIGHTLINEWITHDRAWALFRAGMENT: {
          if ("layout/sightline_withdrawal_fragment_0".equals(tag)) {
            return new SightlineWithdrawalFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sightline_withdrawal_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_STATUSINFOLAYOUT: {
          if ("layout/status_info_layout_0".equals(tag)) {
            return new StatusInfoLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for status_info_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_VIPENROLL: {
          if ("layout/vip_enroll_0".equals(tag)) {
            return new VipEnrollBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vip_enroll is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP. A known layout always either
    // returns a binding or throws.
    return null;
  }

  /**
   * Overload for layouts that inflate to several root views. The first view's tag identifies the
   * layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array gives null before any lookup, so views[0] below is never read out of
    // bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // The same resource-to-index lookup as the single-view overload; 0 means the layout is not
    // handled here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout still needs a tagged first view, or a RuntimeException is thrown. Past that
      // check there is no switch, so the method returns null for every layout id, known or not.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0 and never reaches the HashMap.
    if (tag == null) {
      return 0;
    }
    // Tag to resource id. For example, "layout/vip_enroll_0" gives R.layout.vip_enroll. Any tag
    // not in the map gives null here, which is returned as 0, so callers must treat 0 as "unknown
    // tag".
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns the bindable-property name for ids 0 to 3, for example 3 gives "depositInfo". Any
    // other id gives null, because SparseArray.get returns null for a missing key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list holds one entry, the base adapters mapper from the data-binding library. Layouts
    // and properties outside this module's tables can be resolved through that mapper instead.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class for the property-id names. Its static block runs only when convertBrIdToString
   * first touches sKeys, so the map is built on first use and not when the outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      // Id 0 is the "_all" name. The other three ids name the individual bindable properties used
      // by this module's layouts.
      sKeys.put(0, "_all");
      sKeys.put(1, "stringResources");
      sKeys.put(2, "isVisible");
      sKeys.put(3, "depositInfo");
    }
  }

  /**
   * Reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by tag string. It is a separate holder class, so
   * it is built only when getLayoutId first needs it.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(24);

    static {
      // Each key uses the same "layout/<name>_0" format that the switch in getDataBinder expects.
      // A key here and the string in its branch must stay identical, or tag lookup and binding
      // creation disagree about the same layout.
      sKeys.put("layout/activity_contest_0", com.dalmenia.betdroid_lib.R.layout.activity_contest);
      sKeys.put("layout/activity_location_settings_0", com.dalmenia.betdroid_lib.R.layout.activity_location_settings);
      sKeys.put("layout/activity_nevada_payment_0", com.dalmenia.betdroid_lib.R.layout.activity_nevada_payment);
      sKeys.put("layout/activity_new_pwd_email_expire_0", com.dalmenia.betdroid_lib.R.layout.activity_new_pwd_email_expire);
      sKeys.put("layout/change_password_activity_0", com.dalmenia.betdroid_lib.R.layout.change_password_activity);
      sKeys.put("layout/deposit_menu_0", com.dalmenia.betdroid_lib.R.layout.deposit_menu);
      sKeys.put("layout/fragment_add_bank_account_0", com.dalmenia.betdroid_lib.R.layout.fragment_add_bank_account);
      sKeys.put("layout/fragment_deposit_0", com.dalmenia.betdroid_lib.R.layout.fragment_deposit);
      sKeys.put("layout/fragment_vip_deposit_withdrawal_0", com.dalmenia.betdroid_lib.R.layout.fragment_vip_deposit_withdrawal);
      sKeys.put("layout/fragment_withdrawal_0", com.dalmenia.betdroid_lib.R.layout.fragment_withdrawal);
      sKeys.put("layout/image_hint_dialog_0", com.dalmenia.betdroid_lib.R.layout.image_hint_dialog);
      sKeys.put("layout/loggin_suggestion_frame_0", com.dalmenia.betdroid_lib.R.layout.loggin_suggestion_frame);
      sKeys.put("layout/login_suggestion_dialog_0", com.dalmenia.betdroid_lib.R.layout.login_suggestion_dialog);
      sKeys.put("layout/native_login_nevada_0", com.dalmenia.betdroid_lib.R.layout.native_login_nevada);
      sKeys.put("layout/neveda_kyc_pending_fragment_0", com.dalmenia.betdroid_lib.R.layout.neveda_kyc_pending_fragment);
      sKeys.put("layout/new_pwd_email_expiry_0", com.dalmenia.betdroid_lib.R.layout.new_pwd_email_expiry);
      sKeys.put("layout/payment_opions_fragment_0", com.dalmenia.betdroid_lib.R.layout.payment_opions_fragment);
      sKeys.put("layout/payment_view_layout_0", com.dalmenia.betdroid_lib.R.layout.payment_view_layout);
      sKeys.put("layout/sightline_deposit_fragment_0", com.dalmenia.betdroid_lib.R.layout.sightline_deposit_fragment);
      sKeys.put("layout/sightline_enrollment_fragment_0", com.dalmenia.betdroid_lib.R.layout.sightline_enrollment_fragment);
      sKeys.put("layout/sightline_problem_view_0", com.dalmenia.betdroid_lib.R.layout.sightline_problem_view);
      sKeys.put("layout/sightline_withdrawal_fragment_0", com.dalmenia.betdroid_lib.R.layout.sightline_withdrawal_fragment);
      sKeys.put("layout/status_info_layout_0", com.dalmenia.betdroid_lib.R.layout.status_info_layout);
      sKeys.put("layout/vip_enroll_0", com.dalmenia.betdroid_lib.R.layout.vip_enroll);
    }
  }
}
