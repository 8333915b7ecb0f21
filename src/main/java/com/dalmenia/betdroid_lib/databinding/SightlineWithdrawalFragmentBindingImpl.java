/*
 * Wires the withdrawal screen. mapBindings fills a 16-slot array with the root ScrollView, the
 * content layout, the two included bindings and twelve views found by ID, and the constructor
 * hands those slots to the base class. The layout binds no values of its own. Its work is to keep
 * the two included bindings in step by forwarding invalidateAll, hasPendingBindings and the
 * lifecycle owner to them and running their pending bindings in its own pass. Bits in mDirtyFlags
 * record a full rebind or a change reported by either included binding.
 */
package com.dalmenia.betdroid_lib.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalmenia.betdroid_lib.BR;
import com.dalmenia.betdroid_lib.R;

public class SightlineWithdrawalFragmentBindingImpl extends SightlineWithdrawalFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 1 is the content LinearLayout (tag binding_1); it holds the problem view and
        // the enrollment layout, included into slots 2 and 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(1, 
            new String[] {"sightline_problem_view", "sightline_enrollment_fragment"},
            new int[] {2, 3},
            new int[] {R.layout.sightline_problem_view, R.layout.sightline_enrollment_fragment});
        // Slots 4 through 15 are views found by ID, and together with slots 0 to 3 they give the
        // 16 used for the array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.withdrawal_view, 4);
        sViewsWithIds.put(R.id.wagering_account_balance_caption, 5);
        sViewsWithIds.put(R.id.wagering_account_balance, 6);
        sViewsWithIds.put(R.id.sightline_balance_caption, 7);
        sViewsWithIds.put(R.id.sightline_balance, 8);
        sViewsWithIds.put(R.id.sightline_balance_as_of_caption, 9);
        sViewsWithIds.put(R.id.sightline_balance_as_of, 10);
        sViewsWithIds.put(R.id.sightline_balance_may_change_text, 11);
        sViewsWithIds.put(R.id.tv_sight_line_withdrawal_amount_lable, 12);
        sViewsWithIds.put(R.id.edt_withdraw_amount, 13);
        sViewsWithIds.put(R.id.tv_canot_withdraw_reason, 14);
        sViewsWithIds.put(R.id.btn_withdraw, 15);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public SightlineWithdrawalFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private SightlineWithdrawalFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 covers local field 0 (enrollView) and local field 1
        // (sightlineProblemView), the ids that onFieldChange switches on.
        super(bindingComponent, root, 2
            , (com.google.android.material.button.MaterialButton) bindings[15]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[13]
            , (com.dalmenia.betdroid_lib.databinding.SightlineEnrollmentFragmentBinding) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (com.dalmenia.betdroid_lib.databinding.SightlineProblemViewBinding) bindings[2]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // Invalidating the included bindings too lets a full rebind reach them. Without these
        // calls only this binding's own bit 0x4 would be set, and that bit binds nothing.
        enrollView.invalidateAll();
        sightlineProblemView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included binding counts as pending here, so a caller waiting on
        // this binding also waits for them.
        if (enrollView.hasPendingBindings()) {
            return true;
        }
        if (sightlineProblemView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and stores nothing, because the layout declares no variables.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passing the owner down lets the included bindings follow the same lifecycle as this one.
        enrollView.setLifecycleOwner(lifecycleOwner);
        sightlineProblemView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEnrollView((com.dalmenia.betdroid_lib.databinding.SightlineEnrollmentFragmentBinding) object, fieldId);
            case 1 :
                return onChangeSightlineProblemView((com.dalmenia.betdroid_lib.databinding.SightlineProblemViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEnrollView(com.dalmenia.betdroid_lib.databinding.SightlineEnrollmentFragmentBinding EnrollView, int fieldId) {
        // Only a change of all properties (BR._all) sets bit 0x1. A single property such as
        // BR.isVisible on the enrollment binding returns false and sets nothing here.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSightlineProblemView(com.dalmenia.betdroid_lib.databinding.SightlineProblemViewBinding SightlineProblemView, int fieldId) {
        // The same rule applies to the problem view, using bit 0x2.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
            // Flags are taken and zeroed in one locked step, so a mark made during the pass stays
            // for the next one.
            mDirtyFlags = 0;
        }
        // executeBindingsOn runs each included binding's pending work now, inside this pass. For
        // example, after enrollView.setIsVisible(false) the enrollment root becomes GONE here.
        executeBindingsOn(enrollView);
        executeBindingsOn(sightlineProblemView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): enrollView
        flag 1 (0x2L): sightlineProblemView
        flag 2 (0x4L): null
    flag mapping end*/
}
