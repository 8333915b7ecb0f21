package com.dalmenia.betdroid_lib.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.TextView;

/**
 * Marks the login button as activated while every login field is filled, so its background can
 * show that the form is complete. The button stays clickable either way; the login screen itself
 * tells the user what is missing.
 */
public class LoginUIHelper {

    private final Button loginButton;
    private final TextView[] fields;
    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateButtonState();
        }
    };

    /**
     * Starts watching the fields at once and sets the button's state for their current text.
     */
    public LoginUIHelper(Button loginButton, TextView... fields) {
        this.loginButton = loginButton;
        this.fields = fields;
        for (TextView field : fields) {
            field.addTextChangedListener(watcher);
        }
        updateButtonState();
    }

    public void removeWatchers() {
        for (TextView field : fields) {
            field.removeTextChangedListener(watcher);
        }
    }

    private void updateButtonState() {
        boolean filled = true;
        for (TextView field : fields) {
            filled &= field.getText().toString().trim().length() > 0;
        }
        loginButton.setActivated(filled);
    }
}
