/*
 * Binds the Nevada login layout and keeps its included status view in step with it. The
 * constructor has mapBindings fill 22 slots: the root ScrollView in slot 0, the form LinearLayout
 * in slot 1, the included status_info_layout binding in slot 2 and nineteen id'd views in slots 3
 * to 21. The included binding, pinResetStatus, is the one observed local field. When it is
 * invalidated as a whole, onFieldChange ORs bit 0x1 into mDirtyFlags. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each forward to it, so the parent
 * never finishes or reports idle while the child still has work. stringResources is only stored.
 */
package com.dalmenia.betdroid_lib.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalmenia.betdroid_lib.BR;
import com.dalmenia.betdroid_lib.R;

public class NativeLoginNevadaBindingImpl extends NativeLoginNevadaBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 1 is the login form LinearLayout (tag binding_1), which includes
        // status_info_layout into slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(22);
        sIncludes.setIncludes(1, 
            new String[] {"status_info_layout"},
            new int[] {2},
            new int[] {R.layout.status_info_layout});
        // Id'd views take slots 3 to 21, after the root, the form and the include.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lay_login, 3);
        sViewsWithIds.put(R.id.margin_start_guideline, 4);
        sViewsWithIds.put(R.id.margin_end_guideline, 5);
        sViewsWithIds.put(R.id.iv_logo, 6);
        sViewsWithIds.put(R.id.login_lable, 7);
        sViewsWithIds.put(R.id.user_icon, 8);
        sViewsWithIds.put(R.id.edt_user_name, 9);
        sViewsWithIds.put(R.id.lock_icon, 10);
        sViewsWithIds.put(R.id.edt_password, 11);
        sViewsWithIds.put(R.id.tv_forgot_pin, 12);
        sViewsWithIds.put(R.id.btn_login, 13);
        sViewsWithIds.put(R.id.btn_pin_reset_status, 14);
        sViewsWithIds.put(R.id.btn_cancel, 15);
        sViewsWithIds.put(R.id.tv_login_dynamic_registraion_one, 16);
        sViewsWithIds.put(R.id.tv_login_dynamic_registraion_two, 17);
        sViewsWithIds.put(R.id.btn_registration, 18);
        sViewsWithIds.put(R.id.barrier1, 19);
        sViewsWithIds.put(R.id.tv_login_footer_text, 20);
        sViewsWithIds.put(R.id.tv_dummy_footer_text, 21);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public NativeLoginNevadaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 slots is 1 root + 1 form + 1 include + 19 id'd views, with the highest index at 21.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private NativeLoginNevadaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields: the included status binding, which
        // onFieldChange sees as local field id 0.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.Barrier) bindings[19]
            , (com.google.android.material.button.MaterialButton) bindings[15]
            , (com.google.android.material.button.MaterialButton) bindings[13]
            , (com.google.android.material.button.MaterialButton) bindings[14]
            , (com.google.android.material.button.MaterialButton) bindings[18]
            , (com.dalmenia.betdroid_lib.ui.view.ShowHidePasswordEditText) bindings[11]
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (com.dalmenia.betdroid_lib.databinding.StatusInfoLayoutBinding) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        // Like the root, the form layout had a tag only so mapBindings could find it.
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Forces an initial pass, which also reaches the included layout.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4L is flag 2, the whole-layout bit; assigning it replaces any earlier bits.
                mDirtyFlags = 0x4L;
        }
        // A full refresh of the parent also invalidates the included layout, so its own bindings
        // rerun.
        pinResetStatus.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The parent reports pending while the included layout has work, so waiting on the parent
        // also covers the child.
        if (pinResetStatus.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.stringResources == variableId) {
            setStringResources((com.dalmenia.betdroid_lib.nativeNetwork.StringResourcesService) variable);
        }
        else {
            variableSet = false;
        }
            // Returns true only for BR.stringResources, false for any other id.
            return variableSet;
    }

    @Override
    public void setStringResources(@Nullable com.dalmenia.betdroid_lib.nativeNetwork.StringResourcesService stringResources) {
        // No expression in the layout reads this variable, so it is only stored.
        this.mStringResources = stringResources;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included layout observes LiveData with the same owner as the parent.
        pinResetStatus.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field id 0 is the included status binding, fixed by the order of the local
            // fields.
            case 0 :
                return onChangePinResetStatus((com.dalmenia.betdroid_lib.databinding.StatusInfoLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangePinResetStatus(com.dalmenia.betdroid_lib.databinding.StatusInfoLayoutBinding PinResetStatus, int fieldId) {
        // Only a whole-child change (BR._all) marks the parent dirty; any other property id
        // returns false and leaves the flags as they were.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // OR keeps the other pending bits, for example 0x4 | 0x1 = 0x5.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The included layout runs its pending bindings inside the parent's pass; dirtyFlags is
        // not read further because no expression depends on it.
        executeBindingsOn(pinResetStatus);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): pinResetStatus
        flag 1 (0x2L): stringResources
        flag 2 (0x4L): null
    flag mapping end*/
}
