package com.dalmenia.betdroid_lib.nativeNetwork.ui.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that validates a field once its text has changed. Subclasses implement validate.
 */
public abstract class EditTextTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        validate(editable);
    }

    public abstract void validate(Editable editable);
}
