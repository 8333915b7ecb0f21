/*
 * Implements the payment options binding by keeping a bit set of pending changes and turning the
 * bound GetDepositWithDrawInfo into a visibility for each of the six payment views. A setter or
 * invalidateAll records a dirty bit and requests a rebind, and executeBindings later takes and
 * clears the bits under a lock and applies only the parts they mark. Bit 0x2 marks a new deposit
 * info, 0x8 a full invalidation and 0x1 a change reported by the included status binding. The
 * included binding is invalidated, checked for pending work, given the lifecycle owner and
 * executed along with this one.
 */
package com.dalmenia.betdroid_lib.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalmenia.betdroid_lib.BR;

public class PaymentOpionsFragmentBindingImpl extends PaymentOpionsFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eight binding slots: 0 is the root LinearLayout, 1 to 6 the payment views and 7 the
        // included status layout.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The include sits inside the root view (slot 0), and its binding is stored in slot 7.
        sIncludes.setIncludes(0, 
            new String[] {"status_info_layout"},
            new int[] {7},
            new int[] {com.dalmenia.betdroid_lib.R.layout.status_info_layout});
        // No views are looked up by plain id; each mapped view is found through its binding tag.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PaymentOpionsFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills an array of 8 with the views and the
        // included binding, indexed as set up in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PaymentOpionsFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 declares one observed local field, the included status binding, which
        // onFieldChange handles as id 0. The slots feed the superclass in its parameter order, so
        // mastercard comes from slot 3 and visa from slot 2.
        super(bindingComponent, root, 1
            , (com.dalmenia.betdroid_lib.databinding.StatusInfoLayoutBinding) bindings[7]
            , (com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.PaymentView) bindings[3]
            , (com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.PaymentView) bindings[1]
            , (com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.PaymentView) bindings[6]
            , (com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.PaymentView) bindings[5]
            , (com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.PaymentView) bindings[4]
            , (com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.PaymentView) bindings[2]
            );
        // Clearing the tags that were used to locate these views during mapping leaves them free
        // for normal use.
        this.mastercard.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.payPlus.setTag(null);
        this.paynearme.setTag(null);
        this.paypal.setTag(null);
        this.vipPrefered.setTag(null);
        this.visa.setTag(null);
        // Tags the root with this binding, so a later bind or getBinding on the same view returns
        // this instance.
        setRootTag(root);
        // Forces a first full pass so the views get their visibility from the outset, even before
        // any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing is enough here, since 0x8 already selects every
                // expression in executeBindings.
                mDirtyFlags = 0x8L;
        }
        // The included layout is invalidated as well, so a full refresh also reaches the status
        // views.
        layoutStatus.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work exists while any dirty bit is set here or in the included binding.
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        if (layoutStatus.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Matches the id against the generated BR constants; the cast throws if a caller passes a
        // value of another type.
        if (BR.depositInfo == variableId) {
            setDepositInfo((com.dalmenia.betdroid_lib.nativeNetwork.model.GetDepositWithDrawInfo) variable);
        }
        else if (BR.stringResources == variableId) {
            setStringResources((com.dalmenia.betdroid_lib.nativeNetwork.StringResourcesService) variable);
        }
        else {
            // Returning false tells the caller that this layout declares no variable with that id.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDepositInfo(@Nullable com.dalmenia.betdroid_lib.nativeNetwork.model.GetDepositWithDrawInfo depositInfo) {
        this.mDepositInfo = depositInfo;
        synchronized(this) {
            // Bit 0x2 makes the next executeBindings recompute all six visibilities, because its
            // mask 0xa includes this bit.
            mDirtyFlags |= 0x2L;
        }
        // Lets observers of this binding's depositInfo property see the change before the views
        // are updated.
        notifyPropertyChanged(BR.depositInfo);
        // Schedules executeBindings instead of running it here, so several setter calls in a row
        // lead to one pass.
        super.requestRebind();
    }
    @Override
    public void setStringResources(@Nullable com.dalmenia.betdroid_lib.nativeNetwork.StringResourcesService stringResources) {
        // Only stored: no dirty bit is set and no rebind is requested, and executeBindings never
        // reads this value.
        this.mStringResources = stringResources;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so the included binding follows the same lifecycle as this one.
        layoutStatus.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Id 0 is the only observed field, the included status binding; any other id is
            // ignored.
            case 0 :
                return onChangeLayoutStatus((com.dalmenia.betdroid_lib.databinding.StatusInfoLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutStatus(com.dalmenia.betdroid_lib.databinding.StatusInfoLayoutBinding LayoutStatus, int fieldId) {
        // Only a change to the whole included binding (BR._all) counts; bit 0x1 is outside mask
        // 0xa, so no visibility here is recomputed.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking a copy and clearing the flags under the lock means a setter called during
            // this pass sets bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so every check in this pass sees the same object even if the
        // setter runs meanwhile.
        com.dalmenia.betdroid_lib.nativeNetwork.model.GetDepositWithDrawInfo depositInfo = mDepositInfo;
        boolean depositInfoNotNull = false;
        boolean depositInfoIsPXPPaypalEnabled = false;
        int depositInfoIsPXPPaypalEnabledVisibility = 0;
        boolean depositInfoIsSightlineEnabled = false;
        int depositInfoIsSightlineEnabledVisibility = 0;
        boolean depositInfoIsPXPMasterCardEnabled = false;
        int depositInfoIsPXPMasterCardEnabledVisibility = 0;
        boolean depositInfoIsPayNearMeEnabled = false;
        int depositInfoIsPayNearMeEnabledVisibility = 0;
        boolean depositInfoIsPXPVIPPreferredEnabled = false;
        int depositInfoIsPXPVIPPreferredEnabledVisibility = 0;
        boolean depositInfoIsPXPVisaCardEnabled = false;
        int depositInfoIsPXPVisaCardEnabledVisibility = 0;
        int mastercardVisibility = 0;
        int payPlusVisibility = 0;
        int paynearmeVisibility = 0;
        int paypalVisibility = 0;
        int vipPreferedVisibility = 0;
        int visaVisibility = 0;

        // Mask 0xa covers a new deposit info (0x2) and a full invalidation (0x8); with neither bit
        // set, the views keep their current visibility.
        if ((dirtyFlags & 0xaL) != 0) {
                // read depositInfo != null
                depositInfoNotNull = (depositInfo) != (null);
            if((dirtyFlags & 0xaL) != 0) {
                // With non-null info, one bit per option is added (0x80 mastercard, 0x200 VIP
                // preferred, 0x800 PayPal, 0x8000 PayNearMe, 0x20000 Sightline, 0x2000000 Visa),
                // and the blocks below read a getter only when their bit is present.
                if(depositInfoNotNull) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x20000L;
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        // These bits are not tested by any block below, so with null info no
                        // getter runs and each flag stays false.
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x1000000L;
                }
            }
        }
        // For example, with non-null info whose getIsPXPPaypalEnabled returns true, bit 0x800 is
        // set, the getter is read and the PayPal visibility becomes VISIBLE; false gives GONE.
        if ((dirtyFlags & 0x800L) != 0) {
                if (depositInfo != null) {
                    // read depositInfo.isPXPPaypalEnabled
                    depositInfoIsPXPPaypalEnabled = depositInfo.getIsPXPPaypalEnabled();
                }
            if((dirtyFlags & 0x800L) != 0) {
                if(depositInfoIsPXPPaypalEnabled) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
                // read depositInfo.isPXPPaypalEnabled ? View.VISIBLE : View.GONE
                depositInfoIsPXPPaypalEnabledVisibility = ((depositInfoIsPXPPaypalEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The Sightline flag drives the payPlus view, as the assignments further down show.
        if ((dirtyFlags & 0x20000L) != 0) {
                if (depositInfo != null) {
                    // read depositInfo.isSightlineEnabled
                    depositInfoIsSightlineEnabled = depositInfo.getIsSightlineEnabled();
                }
            if((dirtyFlags & 0x20000L) != 0) {
                if(depositInfoIsSightlineEnabled) {
                        dirtyFlags |= 0x8000000L;
                }
                else {
                        dirtyFlags |= 0x4000000L;
                }
            }
                // read depositInfo.isSightlineEnabled ? View.VISIBLE : View.GONE
                depositInfoIsSightlineEnabledVisibility = ((depositInfoIsSightlineEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x80L) != 0) {
                if (depositInfo != null) {
                    // read depositInfo.isPXPMasterCardEnabled
                    depositInfoIsPXPMasterCardEnabled = depositInfo.getIsPXPMasterCardEnabled();
                }
            if((dirtyFlags & 0x80L) != 0) {
                if(depositInfoIsPXPMasterCardEnabled) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }
                // read depositInfo.isPXPMasterCardEnabled ? View.VISIBLE : View.GONE
                depositInfoIsPXPMasterCardEnabledVisibility = ((depositInfoIsPXPMasterCardEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x8000L) != 0) {
                if (depositInfo != null) {
                    // read depositInfo.isPayNearMeEnabled
                    depositInfoIsPayNearMeEnabled = depositInfo.getIsPayNearMeEnabled();
                }
            if((dirtyFlags & 0x8000L) != 0) {
                if(depositInfoIsPayNearMeEnabled) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
                // read depositInfo.isPayNearMeEnabled ? View.VISIBLE : View.GONE
                depositInfoIsPayNearMeEnabledVisibility = ((depositInfoIsPayNearMeEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x200L) != 0) {
                if (depositInfo != null) {
                    // read depositInfo.isPXPVIPPreferredEnabled
                    depositInfoIsPXPVIPPreferredEnabled = depositInfo.getIsPXPVIPPreferredEnabled();
                }
            if((dirtyFlags & 0x200L) != 0) {
                if(depositInfoIsPXPVIPPreferredEnabled) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
                // read depositInfo.isPXPVIPPreferredEnabled ? View.VISIBLE : View.GONE
                depositInfoIsPXPVIPPreferredEnabledVisibility = ((depositInfoIsPXPVIPPreferredEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x2000000L) != 0) {
                if (depositInfo != null) {
                    // read depositInfo.isPXPVisaCardEnabled
                    depositInfoIsPXPVisaCardEnabled = depositInfo.getIsPXPVisaCardEnabled();
                }
            if((dirtyFlags & 0x2000000L) != 0) {
                if(depositInfoIsPXPVisaCardEnabled) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // read depositInfo.isPXPVisaCardEnabled ? View.VISIBLE : View.GONE
                depositInfoIsPXPVisaCardEnabledVisibility = ((depositInfoIsPXPVisaCardEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        if ((dirtyFlags & 0xaL) != 0) {
                // every payment option is hidden while no deposit info is bound
                mastercardVisibility = ((depositInfoNotNull) ? (depositInfoIsPXPMasterCardEnabledVisibility) : (android.view.View.GONE));
                vipPreferedVisibility = ((depositInfoNotNull) ? (depositInfoIsPXPVIPPreferredEnabledVisibility) : (android.view.View.GONE));
                paypalVisibility = ((depositInfoNotNull) ? (depositInfoIsPXPPaypalEnabledVisibility) : (android.view.View.GONE));
                paynearmeVisibility = ((depositInfoNotNull) ? (depositInfoIsPayNearMeEnabledVisibility) : (android.view.View.GONE));
                visaVisibility = ((depositInfoNotNull) ? (depositInfoIsPXPVisaCardEnabledVisibility) : (android.view.View.GONE));
                payPlusVisibility = ((depositInfoNotNull) ? (depositInfoIsSightlineEnabledVisibility) : (android.view.View.GONE));
        }
        // Applied under the same mask as the computation, so the setVisibility calls run only when
        // the values above were worked out in this pass.
        if ((dirtyFlags & 0xaL) != 0) {
            this.mastercard.setVisibility(mastercardVisibility);
            this.payPlus.setVisibility(payPlusVisibility);
            this.paynearme.setVisibility(paynearmeVisibility);
            this.paypal.setVisibility(paypalVisibility);
            this.vipPrefered.setVisibility(vipPreferedVisibility);
            this.visa.setVisibility(visaVisibility);
        }
        // Runs the included status binding's pending work as part of this pass, whatever bits were
        // set.
        executeBindingsOn(layoutStatus);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
