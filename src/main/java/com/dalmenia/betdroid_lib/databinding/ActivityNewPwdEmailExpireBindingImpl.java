/*
 * Concrete binding for the forced email update and expired password layout. A static table gives
 * each view id a slot; the constructor lets mapBindings fill a slot array from the root view,
 * passes the slots to the base constructor and then schedules a first bind. A dirty-flag word,
 * guarded by this object's lock, records pending rebinds, and executeBindings only clears those
 * flags.
 */
package com.dalmenia.betdroid_lib.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalmenia.betdroid_lib.BR;
import com.dalmenia.betdroid_lib.R;

public class ActivityNewPwdEmailExpireBindingImpl extends ActivityNewPwdEmailExpireBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings fills; slot 0 is left for
        // the root ScrollView, so the ids take slots 1 to 16.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.logo, 1);
        sViewsWithIds.put(R.id.header_tv, 2);
        sViewsWithIds.put(R.id.content_tv, 3);
        sViewsWithIds.put(R.id.email_entry, 4);
        sViewsWithIds.put(R.id.edt_email, 5);
        sViewsWithIds.put(R.id.edt_password, 6);
        sViewsWithIds.put(R.id.rule_min_max, 7);
        sViewsWithIds.put(R.id.rule_uppercase_lowercase, 8);
        sViewsWithIds.put(R.id.rule_number, 9);
        sViewsWithIds.put(R.id.rule_special, 10);
        sViewsWithIds.put(R.id.rule_alphabet, 11);
        sViewsWithIds.put(R.id.rule_email_name, 12);
        sViewsWithIds.put(R.id.btn_save, 13);
        sViewsWithIds.put(R.id.change_pwds_btns, 14);
        sViewsWithIds.put(R.id.btn_cancel, 15);
        sViewsWithIds.put(R.id.btn_change_password, 16);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public ActivityNewPwdEmailExpireBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots: the root at 0 plus the 16 id slots listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityNewPwdEmailExpireBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the base constructor's parameter order, not slot order: btnCancel comes
        // first with slot 15 because R.id.btn_cancel was put at 15 above. The zero is the observed
        // field count.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[15]
            , (com.google.android.material.button.MaterialButton) bindings[16]
            , (com.google.android.material.button.MaterialButton) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[5]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.views.PasswordRuleFrameView) bindings[11]
            , (com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.views.PasswordRuleFrameView) bindings[12]
            , (com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.views.PasswordRuleFrameView) bindings[7]
            , (com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.views.PasswordRuleFrameView) bindings[9]
            , (com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.views.PasswordRuleFrameView) bindings[10]
            , (com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.views.PasswordRuleFrameView) bindings[8]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // The root ScrollView has no id entry and is reached only through slot 0; its tag is
        // cleared before setRootTag records this binding on root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty and requests the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is flag 1, the whole-layout flag; it stays set, so hasPendingBindings
                // reports true, until executeBindings runs.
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
        boolean variableSet = true;
        // Only BR.stringResources is known; any other id leaves the binding unchanged and returns
        // false.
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
        // No observed fields exist, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags under the lock that invalidateAll uses; afterwards
        // hasPendingBindings returns false. There are no expressions to apply.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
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
