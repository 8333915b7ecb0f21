/*
 * Checks the eye toggle of ShowHidePasswordEditText with synthetic taps at fixed x positions. The
 * field is measured and laid out at 400 by 80, so x 395 is near its right edge and x 40 is over
 * the text.
 */
package com.dalmenia.betdroid_lib.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalmenia.betdroid_lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tap on the eye icon shows the password as text, the next tap hides it; a tap on the text does not. */
@RunWith(RobolectricTestRunner.class)
public class ShowHidePasswordEditTextTest {

    /**
     * Sends a down and an up at the same point, y 10, 50 ms apart, so the view receives one
     * complete tap.
     */
    private static void tapAt(View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 10, 0));
    }

    @Test
    public void eyeIconTogglesThePasswordAndTheTextDoesNot() {
        ShowHidePasswordEditText password = new ShowHidePasswordEditText(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.MaterialWidgets));
        password.setLayoutParams(new ViewGroup.LayoutParams(400, 80));
        password.setText("secret1");
        // Measure and layout give the view its 400-pixel width, so the taps land at known places
        // inside its bounds.
        password.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        password.layout(0, 0, 400, 80);
        assertTrue("hidden at first", password.getTransformationMethod() instanceof PasswordTransformationMethod);

        tapAt(password, 40);
        assertTrue("a tap on the text keeps it hidden", password.getTransformationMethod() instanceof PasswordTransformationMethod);

        tapAt(password, 395);
        // While the password is shown, the transformation returns the text unchanged.
        assertEquals("secret1", password.getTransformationMethod().getTransformation(password.getText(), password).toString());

        // A second tap at the same place hides the password again.
        tapAt(password, 395);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
