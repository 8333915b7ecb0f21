/*
 * TextWatcher that validates an email field after every edit, marking it with a tinted success
 * icon and green background tint when valid or an error message and red tint otherwise, then
 * forwards the edit to the supplied TextChangeWatcher. Only afterTextChanged does work; the other
 * two callbacks are empty.
 */
package com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.dalmenia.betdroid_lib.R;

public class EmailValidationTextWatcher  implements TextWatcher {
    private  AppCompatEditText editText;
    private TextChangeWatcher textChangeWatcher;

    public EmailValidationTextWatcher(AppCompatEditText editText, TextChangeWatcher textChangeWatcher) {
        this.editText = editText;
        this.textChangeWatcher = textChangeWatcher;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        changeDrawable(isValidEmail(editable.toString()),"Invalid email address");
        // Forwarded after the styling, so the caller is notified on every edit whether or not the
        // address is valid.
        textChangeWatcher.afterTextChanged(editable);
    }

    private void changeDrawable(boolean valid,String errorMessage) {
        Drawable drawable = ContextCompat.getDrawable(editText.getContext(), R.drawable.ic_baseline_person_24);
        Drawable[] drawables = editText.getCompoundDrawables();
        // Only the end drawable at index 2 is reused; both branches clear the start, top and
        // bottom drawables.
        Drawable dr1 = drawables[0], dr2 = drawables[1], dr3 = drawables[2], dr4 = drawables[3];

        if (valid) {
            Drawable successDrawable = ContextCompat.getDrawable(editText.getContext(),R.drawable.success);
            DrawableCompat.setTint(
                    DrawableCompat.wrap(successDrawable),
                    ContextCompat.getColor(editText.getContext(),R.color.nv_transaction_sucess)
            );
            editText.setCompoundDrawablesWithIntrinsicBounds(null, null, successDrawable, null);
            ColorStateList colorwithAlpha =    ContextCompat.getColorStateList(editText.getContext(), R.color.green);
            ViewCompat.setBackgroundTintList(editText, colorwithAlpha);

        }else {
            // The invalid branch keeps the current end drawable, so whatever icon was there stays
            // next to the error.
            editText.setError(errorMessage);
            editText.setCompoundDrawablesWithIntrinsicBounds(null, null, dr3, null);
            ColorStateList colorwithAlpha =    ContextCompat.getColorStateList(editText.getContext(), R.color.red);
            ViewCompat.setBackgroundTintList(editText, colorwithAlpha);
        }

    }

    public static boolean isValidEmail(String emailId){
        return Patterns.EMAIL_ADDRESS.matcher(emailId).matches();
    }

    public interface  TextChangeWatcher{
        void afterTextChanged(Editable editable);
    }
}
