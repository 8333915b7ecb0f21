/*
 * Bottom-sheet dialog with a data-bound layout that receives the shared string resources and
 * closes itself when its close icon is tapped. newInstance hands out one cached fragment,
 * onCreateView builds a fresh binding, onViewCreated wires the close click onto it, and
 * onDestroyView drops it.
 */
package com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.dailog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.databinding.LoginSuggestionDialogBinding;
import com.dalmenia.betdroid_lib.nativeNetwork.StringResourcesService;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class LoginSuggesstionDailog extends BottomSheetDialogFragment {
    public static final String TAG = "Suggestion Dialog";
    /**
     * Once created, this instance is returned by every later newInstance call, so the same
     * fragment object is shown each time.
     */
    private static LoginSuggesstionDailog loginSuggesstionDailog;

    public static LoginSuggesstionDailog newInstance(){
        if(loginSuggesstionDailog == null){
            loginSuggesstionDailog = new LoginSuggesstionDailog();
        }

        return loginSuggesstionDailog;
    }

    private LoginSuggestionDialogBinding dataBinding;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.login_suggestion_dialog, container, false);
        StringResourcesService resourcesService = StringResourcesService.getInstance();
        dataBinding.setStringResources(resourcesService);
        return dataBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, which is what makes dataBinding non-null here.
        bindData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment, which outlives its view and is held statically, keeps no
        // reference to the destroyed view tree.
        dataBinding = null;
    }

    private void bindData() {
        InstrumentationCallbacks.setOnClickListenerCalled(dataBinding.closeIv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
