/*
 * Runs a modal upload dialog in which the user picks a document type, can type a comment, and
 * supplies a picture from the camera or the gallery. The prepared file is then handed to a
 * caller-supplied callback. open() creates and shows the UploadDialog, and the listeners exposed
 * here receive the dialog's clicks, spinner selections and text changes. Camera and gallery
 * results arriving at onActivityResult start PreviewBitmapTask, which shrinks or recompresses
 * large images in the background and sets mFile only on success. Submit is enabled only while both
 * a type and a file are held, and the progress indicator it shows stays up until hideProgress is
 * called.
 */
package com.ralvetro.uploader;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.loader.content.CursorLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

public final class DocumentUploader {

    /**
     * Request code for camera captures; onActivityResult uses it to tell a capture from a gallery
     * pick.
     */
    public static final int REQUEST_CAMERA  = 1552;

    public static final int REQUEST_GALLERY = 1553;

    /**
     * The same tag is used to show the dialog and to find it again after back-stack changes.
     */
    private static final String DIALOG_TAG        = DocumentUploader.class.getName();

    /**
     * Size limit in kilobytes, compared against file length divided by 1024; setMaxSize falls back
     * to it for values under 10.
     */
    private static final int    DEFAULT_MAX_IMAGE_SIZE_KB = 4096;

    // Longest side in pixels of a prepared picture
    private static final int    MAX_IMAGE_DIMENSION = 1700;

    private FragmentActivity mActivity;

    /**
     * Set on each back-stack change to whether a dialog with DIALOG_TAG is currently found.
     */
    private boolean mDialogAttached;

    /**
     * Replaced by open() and by the back-stack listener, so a dialog that was re-created is bound
     * again.
     */
    private UploadDialog mDialog;

    private final boolean mShowComment;

    /**
     * Keys are the labels given to the dialog in sorted order; the value of the selected label
     * becomes mSelectedType.
     */
    private final Map<String, String> mDocumentTypes;

    private DocumentCallback mDocumentCallback;

    /**
     * File that submit would upload; it is null before a picture is chosen and while the preview
     * task runs.
     */
    private File mFile;

    /**
     * Holds the trimmed comment, refreshed on every keystroke; for example "  abc " is stored as
     * "abc".
     */
    private String mComment = "";

    private String mSelectedType;

    /**
     * Limit in kilobytes that the preview task applies to picture files.
     */
    private int maxSize = DEFAULT_MAX_IMAGE_SIZE_KB;

    /**
     * onOpen runs after the dialog is shown, doUpload on submit, and onClose after dismissal.
     */
    public interface DocumentCallback {
        void onOpen();

        /**
         * The dialog keeps showing progress until the implementation calls
         * uploader.hideProgress().
         */
        void doUpload(File file, String documentType, String comment, DocumentUploader uploader);

        void onClose();
    }

    public DocumentUploader(@NonNull FragmentActivity activity, @NonNull Map<String, String> documentTypes, @Nullable
                            DocumentCallback documentCallback, boolean showComment) {

        mActivity = activity;
        mDocumentTypes = documentTypes;
        // A null callback is replaced by a no-op one so later calls need no null checks.
        mDocumentCallback = documentCallback == null ? new DocumentCallback() {
            @Override
            public void onOpen() {

            }

            @Override
            public void doUpload(File file, String documentType, String comment, final DocumentUploader uploader) {

            }

            @Override
            public void onClose() {

            }
        } : documentCallback;
        mShowComment = showComment;

        final FragmentManager fManager = mActivity.getSupportFragmentManager();
        mActivity.getSupportFragmentManager()
          .addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
              @Override
              public void onBackStackChanged() {

                  // The retained dialog is looked up by tag and, if found, given this uploader and
                  // the sorted labels again.
                  mDialog = (UploadDialog) fManager.findFragmentByTag(DIALOG_TAG);
                  mDialogAttached = mDialog != null;
                  if (mDialogAttached) {
                      mDialog.setUploader(DocumentUploader.this, new TreeSet<>(mDocumentTypes.keySet()));
                  }
              }
          });
    }

    TextWatcher getTextWatcher() {

        return mTextWatcher;
    }

    View.OnClickListener getOnClickListener() {

        return mOnClickListener;
    }

    AdapterView.OnItemSelectedListener getOnTypeSelectedListener() {

        return mOnTypeSelectedListener;
    }

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Controls are told apart by view id; submit sends whatever type, comment and file are
            // held at that moment.
            if(v.getId() == R.id.btn_make_photo){
                takePhoto();
            } else if(v.getId() == R.id.btn_open_gallery){
                openGallery();
            }  else if(v.getId() == R.id.btn_verify_account){
                submitDocument(mSelectedType, mComment, mFile);
            } else if(v.getId() == R.id.cancel){
                close();
            }
        }
    };

    private final AdapterView.OnItemSelectedListener mOnTypeSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // Guards the position against the map size, then reads the label at that position from
            // the adapter and stores the map value for it.
            if(-1 < position && position < mDocumentTypes.size()){
                mSelectedType = mDocumentTypes.get(((SpinnerArrayAdapter) parent.getAdapter()).getItem(position));
                checkSubmitState();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            mComment = s.toString().trim();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    void onActivityResult(int requestCode, int result, Intent data) {

        // On success a camera result reuses the mFile set by takePhoto, while a gallery result
        // first has to get a file from the returned URI.
        if(result == Activity.RESULT_OK){
            if (requestCode == REQUEST_CAMERA) {
                startPreviewTask();
            } if (requestCode == REQUEST_GALLERY) {
                // Before KITKAT the picked URI is resolved to a filesystem path through the DATA
                // column of a media query.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    Uri uri = data.getData();
                    String[] projection = {MediaStore.Images.Media.DATA};

                    CursorLoader cursorLoader = new CursorLoader(mActivity, uri, projection, null, null, null);
                    Cursor cursor = cursorLoader.loadInBackground();
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    String absolutePath = cursor.getString(column_index);
                    cursor.close();

                    mFile = new File(absolutePath);
                    startPreviewTask();
                } else {
                    if (data != null) {
                        Uri fileUri = data.getData();
                        try {
                            // From KITKAT on, the picked content is copied into the cache so the
                            // preview task can read it as a plain file.
                            mFile = copyInputStreamToFile(mActivity.getContentResolver(), fileUri);
                            startPreviewTask();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else if (requestCode == REQUEST_CAMERA) {
            // A cancelled capture leaves only an empty target file, so nothing is kept for upload.
            mFile = null;
            // mFile is now null, so this disables submit.
            checkSubmitState();
        }
    }

    /**
     * Every gallery pick goes to the same cache file, upload.png, overwriting the last one. If the
     * copy throws, the exception is printed and the file is still returned, possibly empty or
     * partial.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private File copyInputStreamToFile(ContentResolver resolver, Uri fileImageUri){
        File outputFile = new File(mActivity.getCacheDir(),"upload.png");
        try (OutputStream output = new FileOutputStream(outputFile)) {
            try (InputStream content = resolver.openInputStream(fileImageUri)){
                byte[] buffer = new byte[1024];
                int read;
                // Copies in 1024-byte chunks until read reports no more bytes.
                while ((read = content.read(buffer)) > 0) {
                    output.write(buffer, 0, read);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outputFile;

    }

    private void startPreviewTask() {

        if (mFile != null) {
            // The task is bound to the dialog current at this moment and gets the file as its
            // argument.
            new PreviewBitmapTask(mDialog).execute(mFile);
        }
    }

    private void openGallery() {

        // Gallery access needs the external-storage write permission; without it a toast is shown
        // and the dialog is asked to request permissions.
        if (ContextCompat.checkSelfPermission(mActivity,
          Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            Intent intent = new Intent();
            // ACTION_GET_CONTENT matches the pre-KITKAT cursor lookup in onActivityResult, and
            // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE yields a URI that can be opened as a
            // stream.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                intent.setAction(Intent.ACTION_GET_CONTENT);
            } else {
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
            }
            intent.setType("image/*");
            // Started from the dialog fragment, so the result is delivered to that fragment.
            mDialog.startActivityForResult(Intent.createChooser(intent, "Select picture"), REQUEST_GALLERY);
        } else {
            Toast.makeText(mActivity, R.string.failed_cause_no_permission, Toast.LENGTH_SHORT).show();
            mDialog.checkAndRequestPermissions();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class PreviewBitmapTask extends AsyncTask<File, Void, File> {

        /**
         * Shadows the outer field, so the task keeps using the dialog it was created with.
         */
        private UploadDialog mDialog;

        /**
         * onPostExecute treats a non-null bitmap, not the returned file, as the sign of success.
         */
        private Bitmap mBitmap;

        public PreviewBitmapTask(@NonNull UploadDialog dialog) {

            mDialog = dialog;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Clears the outer file so the previous picture is no longer held while the new one is
            // prepared.
            mFile = null;
            mDialog.showProgress(true);
            mDialog.clearPreview();
        }

        @Override
        protected File doInBackground(File... params) {

            // sourceFile is the task argument; the outer mFile stays null until onPostExecute.
            File sourceFile = params[0];
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills in outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(sourceFile.getPath(), options);

            boolean heightBiggerThanWidth = options.outHeight > options.outWidth ? true : false;
            // Height over width; for example, 3000 wide and 4000 high gives 1.333.
            float bitmapRatio = (float) options.outHeight / (float) options.outWidth;

            // Pictures that are too large in pixels or bytes get downscaled and recompressed
            if(!(options.outHeight <= MAX_IMAGE_DIMENSION &&  options.outWidth <= MAX_IMAGE_DIMENSION) || sourceFile.length() >= maxSize * 1024) {
                // The longer side divided by 1700, rounded up: 4000/1700 = 2.35 becomes 3. An
                // image within the dimension limit but over the byte limit gives 1, and zero sizes
                // give 0, which the next line raises to 1.
                int inSampleSize = (int) Math
                  .ceil(Math.max(options.outHeight, options.outWidth) / (float) MAX_IMAGE_DIMENSION);
                options.inSampleSize = inSampleSize >= 1 ? inSampleSize : 1;
                options.inJustDecodeBounds = false;
                // RGB_565 uses two bytes per pixel instead of four and drops alpha.
                options.inPreferredConfig = Bitmap.Config.RGB_565;

                mBitmap = BitmapFactory.decodeFile(sourceFile.getAbsolutePath(), options);
                if (mBitmap == null) {
                    return null;
                }
                // outHeight and outWidth now describe the decoded bitmap. If its longer side still
                // exceeds 1700, that side is scaled to 1700 with the original ratio: a decoded
                // height of 2000 at ratio 1.333 becomes 1275 x 1700.
                if (heightBiggerThanWidth) {
                    if (options.outHeight > MAX_IMAGE_DIMENSION) {
                        mBitmap = Bitmap.createScaledBitmap(mBitmap, (int) (MAX_IMAGE_DIMENSION / bitmapRatio), MAX_IMAGE_DIMENSION, false);
                    }
                } else {
                    if (options.outWidth > MAX_IMAGE_DIMENSION) {
                        mBitmap = Bitmap.createScaledBitmap(mBitmap, MAX_IMAGE_DIMENSION, (int) (bitmapRatio * MAX_IMAGE_DIMENSION), false);
                    }
                }
                try {
                    // For a gallery pick the source is already cacheDir/upload.png, so this
                    // rewrites it in place after it has been decoded.
                    File compressedFile = new File(mActivity.getCacheDir(), sourceFile.getName());
                    FileOutputStream fileOutputStream = new FileOutputStream(compressedFile);
                    // Writes the file at quality 100 first. If the result is over maxSize
                    // kilobytes, it is rewritten once at quality 80 and not checked again.
                    if (mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
                        System.out.println("Bytes compressed #1: " + (float) compressedFile.length() / 1048576);
                        System.out.println("MAX SIZE: " + maxSize);
                        // Integer division, so 4096.9 KB counts as 4096 and is not over a 4096
                        // limit.
                        if (compressedFile.length() / 1024 > maxSize) {
                            FileOutputStream recompressStream = new FileOutputStream(compressedFile);
                            if (mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, recompressStream)) {
                                System.out.println("Bytes compressed #2: " + (float) compressedFile.length() / 1048576);
                            }
                            recompressStream.close();
                        }
                        fileOutputStream.close();
                    } else {
                        fileOutputStream.close();
                        return null;
                    }
                    return compressedFile;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // Images within both limits are decoded at full size for the preview only, and the
                // original file is uploaded unchanged.
                mBitmap =  BitmapFactory.decodeFile(sourceFile.getPath());
                return sourceFile;
            }
            return null;
        }

        @Override
        protected void onPostExecute(File preparedFile) {

            super.onPostExecute(preparedFile);
            // When the dialog has no view, nothing is shown and the submit state and progress are
            // left untouched.
            boolean viewAttached = mDialog.getView() != null;
            if (mBitmap != null) {
                // Sets the outer file from the task's result, which is what submit will upload.
                mFile = preparedFile;
                if (viewAttached) {
                    mDialog.showPreview(mBitmap);
                }
            } else {
                if (viewAttached) {
                    mDialog.showFailedPreviewPrepareMessage("Failed to get a picture!");
                }
            }
            if (viewAttached) {
                checkSubmitState();
                mDialog.showProgress(false);
            }
        }
    }

    private void submitDocument(String documentType, String comment, File file) {

        // Progress stays visible until the callback calls hideProgress.
        mDialog.showProgress(true);
        mDocumentCallback.doUpload(file, documentType, comment, this);
    }

    private void takePhoto() {
        // Capturing needs both the storage and camera permissions; otherwise a toast is shown and
        // the dialog requests permissions.
        if (ContextCompat.checkSelfPermission(mActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mActivity,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            try {
                Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // If no app can handle the capture intent, nothing happens.
                if (photoIntent.resolveActivity(mActivity.getPackageManager()) != null) {
                    // The target file is created before launch, and onActivityResult relies on
                    // mFile still pointing at it.
                    mFile = createFileName();
                    // The camera app writes through a FileProvider URI whose authority is the
                    // package name plus ".provider".
                    Uri photoUri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".provider", mFile);
                    photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    photoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    mDialog.startActivityForResult(photoIntent, REQUEST_CAMERA);
                }
            } catch (IOException e) {
                Toast.makeText(mActivity, R.string.could_not_take_a_picture, Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        } else {
            Toast.makeText(mActivity, R.string.failed_cause_no_permission, Toast.LENGTH_SHORT).show();
            mDialog.checkAndRequestPermissions();
        }
    }

    /**
     * Submit is enabled only when both a type and a file are present.
     */
    private void checkSubmitState() {

        mDialog.setSubmitButtonEnabled(mSelectedType != null && mFile != null);
    }

    private File createFileName() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());

        String imageFileName = "JPEG_" + timeStamp;
        // createTempFile adds generated characters after the prefix, so two captures in the same
        // second still get distinct names in the public Pictures directory.
        return File.createTempFile(imageFileName, ".jpg", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
    }

    public void open() {

        mDialog = new UploadDialog();
        // The uploader is set before show, retaining the instance lets the back-stack listener
        // rebind it after re-creation, and only the cancel button closes it since it cannot be
        // cancelled.
        mDialog.setUploader(this, new TreeSet<>(mDocumentTypes.keySet()));
        mDialog.setRetainInstance(true);
        mDialog.setCancelable(false);
        mDialog.show(mActivity.getSupportFragmentManager(), DIALOG_TAG);
        mDialog.showComment(mShowComment);
        mDocumentCallback.onOpen();
    }

    public void close() {

        if(mDialog != null){
            mDialog.dismiss();
        }
        // onClose is invoked even when no dialog was ever opened.
        mDocumentCallback.onClose();
    }

    public void setMaxSize(int maxSize) {
        // Values under 10 revert to 4096: setMaxSize(5) gives 4096, while setMaxSize(500) gives
        // 500 KB.
        if(maxSize < 10) {
            this.maxSize = DEFAULT_MAX_IMAGE_SIZE_KB;
        } else {
            this.maxSize = maxSize;
        }
    }

    /**
     * Called by the callback when an upload finishes, to end the progress display that submit
     * started.
     */
    public void hideProgress() {
        if(mDialog != null){
            mDialog.showProgress(false);
        }
    }
}
