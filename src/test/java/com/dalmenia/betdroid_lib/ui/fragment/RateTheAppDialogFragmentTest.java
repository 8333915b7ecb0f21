/*
 * Tests the rate-the-app dialog. The rate helper shows the dialog, taps a thumb, types feedback
 * and confirms. The mail helper waits for the n-th request to Mailing.svc/Send among those
 * recorded in Home.calls. The test sets two feedback addresses before start, then rates down and
 * then up.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** Rate the app: thumbs down and (on a build not from the Play Store) thumbs up lead to the feedback form, mailed to their own address. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class RateTheAppDialogFragmentTest {

    /**
     * After a thumb is tapped, the thumbs row must be gone and the feedback options visible.
     * Returns the view of the dialog once it has closed.
     */
    private static View rate(Home home, int thumb, String feedback) {
        RateTheAppDialogFragment dialog = RateTheAppDialogFragment.getInstance();
        home.activity.getHomeFManager().showDialogFragment(dialog);
        Home.await(() -> dialog.getView() != null);
        View view = dialog.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.thumbs_options).getVisibility());
        view.findViewById(thumb).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.thumbs_options).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.feedback_options).getVisibility());
        ((EditText) view.findViewById(R.id.rate_app_dialog_edit_text)).setText(feedback);
        view.findViewById(R.id.rate_app_dialog_button_ok).performClick();
        // Waits until OK has removed the dialog.
        Home.await(() -> !dialog.isAdded());
        return view;
    }

    /**
     * count is 1-based: waits until at least count mail requests are recorded, then skips count -
     * 1 to return the count-th one, or "" if too few arrived within await's limit.
     */
    private static String mail(Home home, int count) {
        Home.await(() -> home.calls.stream().filter(c -> c.contains("/Mailing.svc/Send")).count() >= count);
        return home.calls.stream().filter(c -> c.contains("/Mailing.svc/Send")).skip(count - 1).findFirst().orElse("");
    }

    @Test
    public void thumbsLeadToFeedbackMailedByRating() throws Exception {
        Home home = new Home();
        // Replaces the SWFeedback feature set in the constructor; this must happen before start,
        // which builds the config from the features.
        home.feature("SWFeedback", "feedbackEmail:care@brand.example", "feedbackEmailPositive:fans@brand.example");
        home.start();

        View down = rate(home, R.id.thumb_down, "Too slow");
        assertEquals(home.activity.getString(R.string.rate_app_feedback_dialog_desc),
                ((TextView) down.findViewById(R.id.dialog_info_subtitle_1)).getText().toString());
        String first = mail(home, 1);
        // Thumbs down is mailed to feedbackEmail and carries "rating 1".
        assertTrue(first, first.contains("care@brand.example") && first.contains("Too slow") && first.contains("rating 1"));

        rate(home, R.id.thumb_up, "Great app");
        String second = mail(home, 2);
        // Thumbs up is mailed to feedbackEmailPositive and carries "rating 5".
        assertTrue(second, second.contains("fans@brand.example") && second.contains("Great app") && second.contains("rating 5"));
        home.stop();
    }
}
