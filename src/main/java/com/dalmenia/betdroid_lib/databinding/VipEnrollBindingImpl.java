/*
 * Binds the VIP enrollment layout by mapping its views into a 19-slot bindings array, with one
 * included status layout tracked as an observed child. The public constructor resolves the views
 * through mapBindings using the two static tables and passes them to the base class. Pending work
 * is kept as dirty flags: invalidateAll sets 0x2 and invalidates the child, and a change reported
 * by the child sets 0x1. executeBindings clears the flags and rebinds the child. No variables are
 * bound.
 */
package com.dalmenia.betdroid_lib.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalmenia.betdroid_lib.BR;
import com.dalmenia.betdroid_lib.R;

public class VipEnrollBindingImpl extends VipEnrollBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Nineteen slots: 0 is the root ScrollView, 1 the RelativeLayout, 2 the included status
        // layout, and 3 to 18 the id'd views listed below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(19);
        // The include sits inside slot 1; its "status_info_layout" tag is placed in slot 2 and
        // inflated from R.layout.status_info_layout.
        sIncludes.setIncludes(1, 
            new String[] {"status_info_layout"},
            new int[] {2},
            new int[] {R.layout.status_info_layout});
        // Each number is the array index the private constructor casts, so changing one here means
        // changing the matching cast there.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.deposit_enroll_title, 3);
        sViewsWithIds.put(R.id.deposit_enroll_info_layout, 4);
        sViewsWithIds.put(R.id.deposit_enroll_info_image, 5);
        sViewsWithIds.put(R.id.tv_vip_preffered_info, 6);
        sViewsWithIds.put(R.id.edt_driving_license, 7);
        sViewsWithIds.put(R.id.tv_selected_state, 8);
        sViewsWithIds.put(R.id.edt_routing_number, 9);
        sViewsWithIds.put(R.id.deposit_enroll_routingno_info, 10);
        sViewsWithIds.put(R.id.edt_verify_routing_number, 11);
        sViewsWithIds.put(R.id.deposit_enroll_verify_routingno_info, 12);
        sViewsWithIds.put(R.id.edt_account_number, 13);
        sViewsWithIds.put(R.id.edt_verify_account_number, 14);
        sViewsWithIds.put(R.id.deposit_enroll_terms_checkbox, 15);
        sViewsWithIds.put(R.id.deposit_enroll_terms_text, 16);
        sViewsWithIds.put(R.id.btn_vip_enroll, 17);
        sViewsWithIds.put(R.id.btn_vip_enroll_cancel, 18);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;

    public VipEnrollBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills an Object[19] from sIncludes and
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private VipEnrollBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, matching the single case handled in
        // onFieldChange.
        super(bindingComponent, root, 1
            , (com.google.android.material.button.MaterialButton) bindings[17]
            , (com.google.android.material.button.MaterialButton) bindings[18]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (android.widget.CheckBox) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[13]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[7]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[9]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[14]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[11]
            , (com.dalmenia.betdroid_lib.databinding.StatusInfoLayoutBinding) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // Starts with work pending so the first executeBindings pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending 0x1 is dropped; the child is still
                // invalidated directly below.
                mDirtyFlags = 0x2L;
        }
        layoutStatus.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout also counts, so anyone waiting on bindings waits for
        // the child too.
        if (layoutStatus.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included layout observes the same lifecycle as this one.
        layoutStatus.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is layoutStatus; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutStatus((com.dalmenia.betdroid_lib.databinding.StatusInfoLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutStatus(com.dalmenia.betdroid_lib.databinding.StatusInfoLayoutBinding LayoutStatus, int fieldId) {
        switch (fieldId) {
            // Only a whole-object change (BR._all) marks flag 0x1 and requests a rebind; any other
            // field id returns false.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are snapshotted and reset under the lock so that flags set during binding
            // start a new pass. The snapshot is not read, because the only binding is the child's.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The included layout is rebound on every pass, whatever the flags held.
        executeBindingsOn(layoutStatus);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables; returning true reports every id as handled.
        return true;
    }

    // dirty flag
    private  long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): layoutStatus
        flag 1 (0x2L): null
    flag mapping end*/
}
