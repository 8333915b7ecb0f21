/*
 * Concrete binding for login_suggestion_dialog that fills the header, the content text and three
 * frame panels from a StringResourcesService. setStringResources stores the service, raises dirty
 * bit 0x1 and requests a rebind, while invalidateAll raises bit 0x2. executeBindings takes and
 * clears the bits, looks up five keyed strings when either bit is set, and pushes them into the
 * views. A new service and a full invalidation therefore both refresh every text.
 */
package com.dalmenia.betdroid_lib.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalmenia.betdroid_lib.BR;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.nativeNetwork.StringResourcesService;

public class LoginSuggestionDialogBindingImpl extends LoginSuggestionDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the close icon needs an id entry. The five views with expressions are found by
        // their binding tags and fill slots 1 to 5. With slot 0 as the root and 6 as the highest,
        // seven slots are needed.
        sViewsWithIds.put(R.id.close_iv, 6);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LoginSuggestionDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LoginSuggestionDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot to field: 1 header, 2 content, 3 frameOne, 4 frameTwo, 5 frameThree, 6 close. The
        // base takes frameThree before frameTwo, hence slot 5 and then slot 4.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.views.LoginSuggestionFrameView) bindings[3]
            , (com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.views.LoginSuggestionFrameView) bindings[5]
            , (com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.views.LoginSuggestionFrameView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.mDirtyFlags = -1;
        // Clears the binding tags that mapBindings used to find these views.
        this.contentTv.setTag(null);
        this.frameOne.setTag(null);
        this.frameThree.setTag(null);
        this.frameTwo.setTag(null);
        this.headerTv.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 lies outside the variable bit 0x1 but inside the 0x3 mask, so a full
                // invalidation rebinds every text even when stringResources is unchanged.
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
        if (BR.stringResources == variableId) {
            setStringResources((StringResourcesService) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStringResources(@Nullable StringResourcesService StringResources) {
        this.mStringResources = StringResources;
        synchronized(this) {
            // Or-ing keeps a pending 0x2 invalidation. With the flags at 0, the result 0x1 still
            // passes the 0x3 test in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of getStringResources before the view update is scheduled.
        notifyPropertyChanged(BR.stringResources);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the flags and resets them under the lock. A setStringResources call after this
        // point raises its bit again, and its requestRebind triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dalmenia.betdroid_lib.nativeNetwork.StringResourcesService stringResources = mStringResources;
        java.lang.String stringResourcesLoginSuggestionFrameContent2 = null;
        java.lang.String stringResourcesLoginSuggestionFrameContent1 = null;
        java.lang.String stringResourcesLoginSuggestionHeader = null;
        java.lang.String stringResourcesLoginSuggestionContentText = null;
        java.lang.String stringResourcesLoginSuggestionFrameContent3 = null;

        if ((dirtyFlags & 0x3L) != 0) {


                // With a null service every string stays null, so the text views are set to null
                // text and loadImage receives null.
                if (stringResources != null) {
                    // read stringResources.LoginSuggestion.FrameContent2
                    stringResourcesLoginSuggestionFrameContent2 = stringResources.getString("LoginSuggestion.FrameContent2");
                    // read stringResources.LoginSuggestion.FrameContent1
                    stringResourcesLoginSuggestionFrameContent1 = stringResources.getString("LoginSuggestion.FrameContent1");
                    // read stringResources.LoginSuggestion.Header
                    stringResourcesLoginSuggestionHeader = stringResources.getString("LoginSuggestion.Header");
                    // read stringResources.LoginSuggestion.ContentText
                    stringResourcesLoginSuggestionContentText = stringResources.getString("LoginSuggestion.ContentText");
                    // read stringResources.LoginSuggestion.FrameContent3
                    stringResourcesLoginSuggestionFrameContent3 = stringResources.getString("LoginSuggestion.FrameContent3");
                }
        }
        // Example: right after construction the flags are 0x2, and 0x2 & 0x3 = 2, so the views get
        // their first values. Each frame receives the key with its own number; frameThree takes
        // FrameContent3.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentTv, stringResourcesLoginSuggestionContentText);
            com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.views.LoginSuggestionFrameView.loadImage(this.frameOne, stringResourcesLoginSuggestionFrameContent1);
            com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.views.LoginSuggestionFrameView.loadImage(this.frameThree, stringResourcesLoginSuggestionFrameContent3);
            com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.views.LoginSuggestionFrameView.loadImage(this.frameTwo, stringResourcesLoginSuggestionFrameContent2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.headerTv, stringResourcesLoginSuggestionHeader);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): stringResources
    flag mapping end*/
}
