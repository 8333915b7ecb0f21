/*
 * A dialog for picking a document image and submitting it with a type and an optional comment.
 * Every button, text and spinner event goes to the DocumentUploader given through setUploader,
 * which must be called before the view is created. Package-private methods let same-package code
 * update the preview, the progress and the submit button. Preview and progress state are kept in
 * fields, so a recreated view restores them. Dismiss calls made while not resumed wait for the
 * next onResume.
 */
package com.ralvetro.uploader;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.util.LocaleHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class UploadDialog extends DialogFragment {
    private static final String TAG = "UploadDialog";
    private ImageView mImageView;
    private DocumentUploader uploader;
    /**
     * Kept so onCreateView can restore the preview after the view is rebuilt.
     */
    private Drawable mPreviewDrawable;
    /**
     * Read only in onCreateView, so showComment must be called before the view is created.
     */
    private boolean showComment = true;
    private Spinner spinner;
    private View verifyAccount;
    private View mProgressView;
    /**
     * Mirrors the progress view so a rebuilt view starts in the same state.
     */
    private boolean isProgressDisplayed = false;
    /**
     * A dismiss requested while not resumed, replayed in onResume.
     */
    private boolean isShouldDismiss   = false;
    public static final String ROBOTO_TTF = "roboto_condensed.ttf";

    /**
     * Sorted set, empty until setUploader replaces it; its order decides the spinner's order.
     */
    private Set<String> typesSet = new TreeSet<>();

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the title bar; this must run before the dialog's content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_layout, container, false);
        verifyAccount = view.findViewById(R.id.btn_verify_account);
        ((Button)verifyAccount).setText(LocaleHelper.getString(getActivity(), R.string.document_upload_submit));
        // The uploader is dereferenced here, so it must be set first.
        InstrumentationCallbacks.setOnClickListenerCalled(verifyAccount, uploader.getOnClickListener());

        mImageView = view.findViewById(R.id.img_preview);
        mProgressView = view.findViewById(R.id.progress_container);
        showProgress(isProgressDisplayed);

        EditText comment = view.findViewById(R.id.leave_comment);
        comment.setHint(LocaleHelper.getString(getActivity(), R.string.document_upload_comments_placeholder));
        comment.addTextChangedListener(uploader.getTextWatcher());
        // Any editor action clears focus and consumes the event; losing focus then hides the
        // keyboard via the listener below.
        comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                comment.clearFocus();
                return true;
            }
        });
        InstrumentationCallbacks.setOnFocusChangeListenerCalled(comment, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(comment);
                }
            }
        });
        comment.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        // INVISIBLE hides the comment box but keeps its layout space.
        comment.setVisibility(showComment ? View.VISIBLE : View.INVISIBLE);

        spinner = (Spinner) view.findViewById(R.id.doc_type);
        // With fewer than two types there is nothing to choose, e.g. a single type leaves the
        // spinner disabled on that type.
        spinner.setEnabled(typesSet.size() > 1);
        ArrayAdapter<String> adapter = new SpinnerArrayAdapter(getContext(), R.layout.spinner_main, typesSet);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spinner.setAdapter(adapter);
        // Selects the first type in sorted order.
        spinner.setSelection(0);
        mImageView.setImageDrawable(mPreviewDrawable);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button makePhotoButton = view.findViewById(R.id.btn_make_photo);
        Button openGalleryButton = view.findViewById(R.id.btn_open_gallery);
        ((TextView)view.findViewById(R.id.document_upload_title)).setText(LocaleHelper.getString(getActivity(), R.string.document_upload_title));
        InstrumentationCallbacks.setOnClickListenerCalled(makePhotoButton, uploader.getOnClickListener());
        InstrumentationCallbacks.setOnClickListenerCalled(openGalleryButton, uploader.getOnClickListener());
        InstrumentationCallbacks.setOnClickListenerCalled(view.findViewById(R.id.cancel), uploader.getOnClickListener());
        makePhotoButton.setText(LocaleHelper.getString(getActivity(), R.string.document_upload_camera_title));
        openGalleryButton.setText(LocaleHelper.getString(getActivity(), R.string.document_upload_select_gallery));
        // Registered here because spinner is assigned in onCreateView.
        spinner.setOnItemSelectedListener(uploader.getOnTypeSelectedListener());
        // Runs after the texts are set and covers the whole view tree.
        fixTypeface(view);
    }

    public void setUploader(DocumentUploader uploader, @NonNull TreeSet<String> typesSet) {
        this.uploader = uploader;
        this.typesSet = typesSet;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(uploader != null) {
            uploader.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // For a retained instance, the dismiss message is cleared so tearing down the view does
        // not post a dismiss.
        if ((dialog != null) && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    public void showComment(boolean showComment) {
        this.showComment = showComment;
    }

    /**
     * Walks the tree recursively; every TextView, buttons included, gets the asset font except
     * FontIconTextView. A failed font load is ignored, leaving the default typeface.
     */
    private void fixTypeface(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                fixTypeface(group.getChildAt(i));
            }
        } else if (view instanceof TextView) {
            if (!(view instanceof FontIconTextView)) {
                try {
                    ((TextView) view).setTypeface(
                            Typeface.createFromAsset(view.getContext().getAssets(), ROBOTO_TTF));
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Needs the view created, since verifyAccount is set in onCreateView; the same holds for the
     * preview and progress methods.
     */
    void setSubmitButtonEnabled(boolean value) {
        verifyAccount.setEnabled(value);
    }

    void clearPreview() {
        mPreviewDrawable = null;
        mImageView.setImageDrawable(null);
    }

    void showPreview(@NonNull Bitmap image) {
        mPreviewDrawable = new BitmapDrawable(getResources(), image);
        mImageView.setImageDrawable(mPreviewDrawable);
    }

    void showProgress(boolean isProgress) {
        mProgressView.setVisibility(isProgress ? View.VISIBLE : View.GONE);
        // Remembered so a recreated view can restore the same state.
        isProgressDisplayed = isProgress;
    }

    void showFailedPreviewPrepareMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void dismiss() {
        // Calling super only while resumed; otherwise the request is flagged for onResume.
        if (isResumed()) {
            super.dismiss();
        } else {
            isShouldDismiss = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isShouldDismiss) {
            // When resumed, dismiss now reaches super.dismiss, and the flag is then cleared.
            dismiss();
            isShouldDismiss = false;
        }
    }

    /**
     * Collects whichever of read storage, write storage and camera are not granted and requests
     * them with code 3. It returns true only when all three were already granted; false means a
     * request is pending.
     */
    public boolean checkAndRequestPermissions() {
        FragmentActivity activity = getActivity();
        int permissionReadStorage = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionWriteStorage = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionCamera = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionReadStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (permissionWriteStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissionCamera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 3);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 3:
                // Only the first result is checked, and the outcome is only logged.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // all Permissions Granted
                    Log.d(TAG, "Permission Granted.");
                } else {
                    // Permission Denied
                    Log.d(TAG, "Permission Denied.");
                }
        }
    }
}
