/*
 * Builds a FragmentVipDepositWithdrawalBinding from an inflated fragment_vip_deposit_withdrawal
 * tree and holds its stringResources variable. A static table assigns slots 1 to 14 in layout
 * order. The private constructor casts those slots and reorders them into the parent's name-sorted
 * parameters, and the ScrollView root stays private. Bit 0 of the dirty flags is for the variable
 * and bit 1 for invalidate-all; executeBindings applies nothing and only resets them.
 */
package com.dalmenia.betdroid_lib.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalmenia.betdroid_lib.BR;
import com.dalmenia.betdroid_lib.R;

public class FragmentVipDepositWithdrawalBindingImpl extends FragmentVipDepositWithdrawalBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 has no entry because it is the root. The highest slot, 14 for proceed_payment,
        // decides the array size.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vip_logo, 1);
        sViewsWithIds.put(R.id.vip_select_bank, 2);
        sViewsWithIds.put(R.id.add_bank_acount, 3);
        sViewsWithIds.put(R.id.vip_amount_text, 4);
        sViewsWithIds.put(R.id.edt_amount, 5);
        sViewsWithIds.put(R.id.iv_clear, 6);
        sViewsWithIds.put(R.id.vip_important, 7);
        sViewsWithIds.put(R.id.vip_important_desc, 8);
        sViewsWithIds.put(R.id.lay_terms_conditions, 9);
        sViewsWithIds.put(R.id.amount_vip_terms_checkbox, 10);
        sViewsWithIds.put(R.id.tv_terms_conditions, 11);
        sViewsWithIds.put(R.id.deposit_error_layout, 12);
        sViewsWithIds.put(R.id.deposit_error_text, 13);
        sViewsWithIds.put(R.id.proceed_payment, 14);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentVipDepositWithdrawalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fifteen slots, indices 0 to 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentVipDepositWithdrawalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // As an example of the reordering, addBankAcount sorts first among the parent's
        // parameters, so slot 3 leads; vipSelectBank sorts last, so slot 2 closes the list.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (android.widget.CheckBox) bindings[10]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[9]
            , (com.google.android.material.button.MaterialButton) bindings[14]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the root's plain tag, already read during mapping; setRootTag then stores the
        // binding on the view under its own key.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called only once every field is assigned, so the scheduled pass finds a complete
        // binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment, so bit 0 for stringResources is cleared too and the flags
                // equal 0x2.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stays true only when the id is BR.stringResources; any other id leaves the field
        // untouched and returns false.
        boolean variableSet = true;
        if (BR.stringResources == variableId) {
            setStringResources((com.dalmenia.betdroid_lib.nativeNetwork.StringResourcesService) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStringResources(@Nullable com.dalmenia.betdroid_lib.nativeNetwork.StringResourcesService stringResources) {
        // No expression in the layout reads this variable, so it is only stored.
        this.mStringResources = stringResources;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no watched fields, since the constructor passes zero, so there is nothing to
        // react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The read and reset happen under the same lock invalidateAll takes, so they cannot
            // interleave with its write.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): stringResources
        flag 1 (0x2L): null
    flag mapping end*/
}
