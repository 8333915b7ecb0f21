/*
 * Shows terms and conditions in a full-screen, non-cancellable dialog and lets the user accept
 * them only after ticking a checkbox. Each onResume tracks the page and loads the text on a
 * background task behind the progress dialog created in onStart; a result fills the title, the
 * HTML body with its var element swapped for a URL string, and the checkbox label, while a failure
 * disables the checkbox and may show an error dialog. Accepting runs the workflow finalisation off
 * the main thread, then closes the dialog and resumes login. onSuccess, onFailure and
 * onAcceptSuccess apply the same handling when results arrive through the listener interfaces.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.DialogFragment;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.exceptions.HttpConnectionError;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.login.TaCContent;
import com.dalmenia.betdroid_lib.network.retrofit2.TACAcceptResponseListener;
import com.dalmenia.betdroid_lib.network.retrofit2.TACResponseListener;
import com.dalmenia.betdroid_lib.pos.PosManager;
import com.dalmenia.betdroid_lib.pos.ResponseError;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.ui.dialog.AbstractDialogFragment;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.common_lib.AsyncTaskCoroutine;

import org.jetbrains.annotations.NotNull;

public class AuthorizeTACDialog extends AbstractDialogFragment implements TACResponseListener, TACAcceptResponseListener {

    protected static final String TAG = AuthorizeTACDialog.class.getName();

    private CheckBox mCheckBox;

    private TextView mCheckBoxTextView;
    private TextView mTaCField;
    private TextView mlabel;
    private Button acceptButton;
    private Button declineButton;

    /**
     * Created anew in each onStart and shared by loading, accepting and the error paths.
     */
    private ProgressDialog mDialog;

    private String getResString(int resId) {
        return getResources().getString(resId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Style and cancelability are set before super.onCreate; with setCancelable(false) the
        // back key and outside taps do nothing, so only decline, accept or an error dialog's
        // button can close it.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        setCancelable(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState
    ) {
        View rootView = inflater.inflate(R.layout.frag_authorize_tac, container, false);

        mTaCField = (TextView) rootView.findViewById(R.id.tac_text);
        mCheckBox = (CheckBox) rootView.findViewById(R.id.tac_checkbox);
        // Keeps accept enabled exactly while the box is ticked.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                acceptButton.setEnabled(mCheckBox.isChecked());
            }
        });

        mlabel = (TextView)rootView.findViewById(R.id.tac_title);
        mCheckBoxTextView = (TextView) rootView.findViewById(R.id.tac_checkbox_text);

        acceptButton = (Button) rootView.findViewById(R.id.tac_accept_button);
        declineButton = (Button) rootView.findViewById(R.id.tac_decline_button);

        InstrumentationCallbacks.setOnClickListenerCalled(acceptButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accept();
            }
        });
        InstrumentationCallbacks.setOnClickListenerCalled(declineButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                decline();
            }
        });

        // Initial state: accept waits for the checkbox, decline works at once.
        acceptButton.setEnabled(false);
        declineButton.setEnabled(true);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs before onResume, so this progress dialog exists by the time loadTaCText
        // shows it.
        mDialog = UiHelper.createProgressDialog(getActivity(), getResString(R.string.string_empty));
    }

    private void loadTaCText() {
        new AsyncTaskCoroutine<Void, TaCContent>() {
            // Carries any exception caught in doInBackground over to onPostExecute, which reports
            // it.
            Exception error;

            @Override
            protected void onPreExecute() {
                mDialog.show();
            }

            @Override
            protected TaCContent doInBackground(Void... voids) {
                // Stays null if the fetch throws, which onPostExecute treats as failure.
                TaCContent content = null;

                try {
                    content = PosManager.instance().getTacContent();
                } catch (Exception e) {
                    error = e;
                }

                return content;
            }

            @Override
            protected void onPostExecute(TaCContent content) {
                if (content != null) {
                    String url = getString(R.string.label_url);
                    String taCText = content.TaCText;

                    // For "a<var>x</var>b" the start is 1 and the end is 7 + 6 = 13, so the text
                    // becomes "a" + url + "b"; with no closing tag the end is -1 + 6 = 5, which
                    // the check below rejects.
                    int indexStartOfVarTag = taCText.indexOf("<var");
                    int indexEndOfVarTag = taCText.indexOf("</var>") + 6;

                    // Only the first var element is replaced; text without both tags, or with the
                    // closing tag before the opening one, is left unchanged.
                    if (indexStartOfVarTag != -1 && indexEndOfVarTag >= 6 && indexStartOfVarTag < indexEndOfVarTag) {
                        taCText = taCText.substring(0, indexStartOfVarTag) + url + taCText.substring(indexEndOfVarTag, taCText.length());
                    }

                    mTaCField.setText(Html.fromHtml(taCText));
                    mTaCField.setMovementMethod(LinkMovementMethod.getInstance());

                    // The label is parsed as HTML and then flattened to trimmed plain text, so
                    // markup and surrounding whitespace are dropped.
                    mCheckBoxTextView.setText(Html.fromHtml(content.checkBoxText).toString().trim());
                    mCheckBoxTextView.setMovementMethod(LinkMovementMethod.getInstance());

                    mlabel.setText(content.TaCTitle);
                    mCheckBox.setEnabled(true);
                } else {
                    // With no content the box cannot be ticked, so accept stays disabled; only
                    // HttpConnectionError and ResponseError bring up an error dialog, and any
                    // other failure just leaves decline available.
                    mCheckBox.setEnabled(false);

                    if (error instanceof HttpConnectionError) {
                        showErrorDialog();
                    }

                    if (error instanceof ResponseError) {
                        showResponseErrorDialog((ResponseError) error);
                    }
                }

                // The progress dialog is closed on both branches.
                mDialog.dismiss();
            }
        }.execute();
    }

    protected void decline() {
        // Declining only closes the dialog; Authorize is not told anything.
        dismiss();
    }

    protected void accept() {
        // Reuses the progress dialog from onStart, resetting its message first.
        mDialog.setMessage(getResString(R.string.string_empty));
        mDialog.show();

        new AsyncTaskCoroutine<Void, Void>() {

            @Override
            protected Void doInBackground(Void... asyncParams) {
                Authorize.instance().finalizeTACWorkflow(getActivity());

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Order matters: the progress dialog closes first, then this dialog, and only then
                // does login resume.
                mDialog.dismiss();
                dismiss();
                Authorize.instance().onPostExecuteLogin();
            }
        }.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        Tracker.handleWorkflowTACPage();
        // Re-applies the rule that accept follows the checkbox each time the dialog comes back.
        acceptButton.setEnabled(mCheckBox.isChecked());
        // The text is fetched again on every resume, not only the first one.
        loadTaCText();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the progress dialog while paused; onStart makes a fresh one when the dialog comes
        // back.
        mDialog.dismiss();
    }

    @UiThread
    private void showResponseErrorDialog(ResponseError error) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closing the error dialog also closes this terms dialog.
                dismiss();
            }
        };

        String statusCode = String.valueOf(error.statusCode);
        String errorCode = String.valueOf(error.errorCode);
        String errorMessage = error.errorMessage;

        // Status 500, error 12 and message "Bad" give "500 - 12 - Bad".
        String message = statusCode + " - " + errorCode + " - " + errorMessage;
        Dialog dialog = UiHelper.createDialog(getActivity(), message, listener);

        mDialog.dismiss();
        dialog.show();
    }

    @UiThread
    private void showErrorDialog() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        };

        // Connection failures get a fixed string resource instead of details from the exception.
        Dialog dialog = UiHelper.createDialog(getActivity(), getResString(R.string.string_empty), listener);

        mDialog.dismiss();
        dialog.show();
    }

    @Override
    public void onSuccess(@NotNull TaCContent content) {
        if (content != null) {
            String url = getString(R.string.label_url);
            String taCText = content.TaCText;

            // Same var-element substitution as in loadTaCText, so both paths show the same text.
            int indexStartOfVarTag = taCText.indexOf("<var");
            int indexEndOfVarTag = taCText.indexOf("</var>") + 6;

            if (indexStartOfVarTag != -1 && indexEndOfVarTag >= 6 && indexStartOfVarTag < indexEndOfVarTag) {
                taCText = taCText.substring(0, indexStartOfVarTag) + url + taCText.substring(indexEndOfVarTag, taCText.length());
            }

            mTaCField.setText(Html.fromHtml(taCText));
            mTaCField.setMovementMethod(LinkMovementMethod.getInstance());

            mCheckBoxTextView.setText(Html.fromHtml(content.checkBoxText).toString().trim());
            mCheckBoxTextView.setMovementMethod(LinkMovementMethod.getInstance());

            mlabel.setText(content.TaCTitle);
            mCheckBox.setEnabled(true);
        }

        // Closed whether or not content arrived.
        mDialog.dismiss();
    }

    @Override
    public void onFailure(@NotNull Exception e) {
        // Mirrors loadTaCText's failure branch: the box is locked and only the two known error
        // types bring up a dialog.
        mCheckBox.setEnabled(false);

        if (e instanceof HttpConnectionError) {
            showErrorDialog();
        }

        if (e instanceof ResponseError) {
            showResponseErrorDialog((ResponseError) e);
        }

        mDialog.dismiss();
    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onAcceptSuccess() {
        // mDialog only exists once onStart has run, so it is checked before use.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        // Same close-then-resume-login order as accept's onPostExecute.
        dismiss();
        Authorize.instance().onPostExecuteLogin();
    }

    @Override
    public void onAcceptFailure(@NotNull Exception e) {
        // On failure only the progress dialog closes; the terms dialog stays open so the user can
        // accept again or decline.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onAcceptStarted() {

    }
}
