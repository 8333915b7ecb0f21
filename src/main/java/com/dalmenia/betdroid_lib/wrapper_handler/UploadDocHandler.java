/*
 * Opens a document upload screen when the web page sends an UPLOAD_DOC event, and reports the
 * result back by reloading the page. messageFromWeb takes the URL parameter.
 * onInterceptDocRequirement reads the document types, source and comment flag from that URL's
 * query string and opens a DocumentUploader. DocUploaderCallback then uploads the chosen file
 * through PosManager on a worker thread. The result either shows a toast and keeps the uploader
 * open for another try, or closes it and loads the current page URL with status parameters added.
 */
package com.dalmenia.betdroid_lib.wrapper_handler;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ralvetro.uploader.DocumentUploader;
import com.dalmenia.betdroid_lib.pos.PosManager;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.util.Logger;
import com.norvomex.bwinwebviewengine.WebContainerInterface;
import com.norvomex.bwinwebviewengine.WebViewEventListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadDocHandler extends WebContainerInterface {
    private static final String TAG = "UploadDocHandler";

    private HomeActivity mHomeActivity;

    public UploadDocHandler(HomeActivity homeActivity) {
        this.mHomeActivity = homeActivity;
    }

    @Override
    public boolean isValidCCB(String ccbMsg) {
        return false;
    }

    @Override
    public void messageFromWeb(JSONObject json) {
        // Only UPLOAD_DOC events, compared ignoring case, are handled. A missing URL parameter
        // throws JSONException, which is printed and ends handling.
        if (!isUploadDocEvent(json)) return;

        try {
            JSONObject parameters = json.getJSONObject("parameters");
            Uri targetUrl = Uri.parse(parameters.getString("URL"));
            // The callback is needed later to read and reload the page URL, so nothing opens
            // without one.
            WebViewEventListener.WebContainerCallback callback = getWebContainerCallback();
            if (targetUrl != null && callback != null) {
                onInterceptDocRequirement(callback, targetUrl);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean isUploadDocEvent(JSONObject json) {
        try {
            String eventName = json.getString("eventName");
            return eventName.equalsIgnoreCase("UPLOAD_DOC");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void onInterceptDocRequirement(WebViewEventListener.WebContainerCallback callback, Uri targetUrl) {
        // Without a PosManager nothing opens, since both the size limit and the upload itself go
        // through it.
        if (PosManager.instance() == null) return;

        try {
            // Query values are read by position: index 0 is the document-type JSON, 1 is the
            // source and 2 is the comment flag. Absent parameters give null.
            String[] paramsKeys = {"document_type", "source", "showComment"};
            String[] params = new String[paramsKeys.length];
            for (int i = 0; i < paramsKeys.length; i++) {
                String paramKey = paramsKeys[i];
                params[i] = targetUrl.getQueryParameter(paramKey);
            }

            Map<String, String> documentTypes = null;
            final String source = params[1];
            // Boolean.parseBoolean gives true only for "true" in any case, so a missing
            // showComment means false.
            final boolean showComment = Boolean.parseBoolean(params[2]);

            String documentTypesJson = params[0];
            // The uploader opens only when document_type is present. Its value must be a JSON
            // array of objects that each carry id and description, or the exception is printed and
            // nothing opens.
            if (documentTypesJson != null) {
                documentTypes = new HashMap<>();
                JSONArray documents = new JSONArray(documentTypesJson);
                for (int i = 0; i < documents.length(); i++) {
                    JSONObject document = documents.getJSONObject(i);
                    String type = document.getString("id");
                    String description = document.getString("description");
                    // The map is keyed by description and points to id, so
                    // [{"id":"7","description":"Passport"}] gives Passport -> 7. A repeated
                    // description keeps the last id.
                    documentTypes.put(description, type);
                }
                DocUploaderCallback uploadCallback = new DocUploaderCallback(mHomeActivity, source, callback);
                final DocumentUploader uploader = new DocumentUploader(mHomeActivity, documentTypes, uploadCallback, showComment);

                // The size limit is fetched from PosManager on a worker thread. shutdown lets the
                // queued task finish but accepts no new ones.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        uploader.setMaxSize(PosManager.instance().getDocumentMaxSize());
                    }
                });
                executor.shutdown();

                uploader.open();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the uploader's events. doUpload sends the chosen file through PosManager off the
     * main thread and handles the response string back on the main thread.
     */
    private static class DocUploaderCallback implements DocumentUploader.DocumentCallback {
        private static final String TAG = "com.dalmenia.betdroid_lib.wrapper_handler.UploadDocHandler.DocUploaderCallback";

        private final WebViewEventListener.WebContainerCallback webContainerCallback;
        private final String source;
        private Context mContext;

        public DocUploaderCallback(Context context, String source,
                                   @NonNull WebViewEventListener.WebContainerCallback callback) {

            this.mContext = context;
            this.source = source;
            this.webContainerCallback = callback;
        }

        @Override
        public void onOpen() {
            Logger.i(Logger.Type.Web, TAG + ".onOpen()");
        }

        @Override
        public void doUpload(final File file, final String documentTypeId, final String comment, final DocumentUploader uploader) {
            // The page URL is read on the calling thread before the worker starts, and the status
            // parameters are later appended to it.
            final String url = webContainerCallback.getURL();
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    final String response = PosManager.instance().uploadFile(file, documentTypeId, source, comment);
                    // The response is handled on the main looper because toasts, the uploader's UI
                    // calls and loading the URL all touch the UI.
                    Handler resultHandler = new Handler(Looper.getMainLooper());
                    resultHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Uri.Builder builder = Uri.parse(url).buildUpon();
                            // A success response closes the uploader and reloads the page with
                            // doc_upload_status=success. The responses failed, file_not_found and
                            // no_connection keep the uploader open, hide its progress and show a
                            // toast so the user can try again.
                            switch (response) {
                                case "success":
                                    uploader.close();
                                    builder.appendQueryParameter("doc_upload_status", "success");
                                    webContainerCallback.loadURL(builder.build().toString());

                                    break;
                                case "failed":
                                    uploader.hideProgress();
                                    Toast.makeText(mContext, "Operation failed! Try again later",
                                            Toast.LENGTH_LONG).show();
                                    break;
                                case "file_not_found":
                                    uploader.hideProgress();
                                    Toast.makeText(mContext, "Operation failed! Image file not found",
                                            Toast.LENGTH_LONG).show();
                                    break;
                                case "no_connection":
                                    uploader.hideProgress();
                                    Toast.makeText(mContext, "Operation failed! No connection",
                                            Toast.LENGTH_LONG).show();
                                    break;
                                // Any other response closes the uploader and passes its text back.
                                // For example, response "bad_type" appends
                                // doc_upload_status=failed&doc_upload_error=bad_type to the page
                                // URL.
                                default:
                                    uploader.close();
                                    builder.appendQueryParameter("doc_upload_status", "failed")
                                            .appendQueryParameter("doc_upload_error", response);
                                    webContainerCallback.loadURL(builder.build().toString());

                            }
                        }
                    });

                }
            });
            executor.shutdown();
        }

        @Override
        public void onClose() {
            Logger.i(Logger.Type.Web, TAG + ".onClose()");
        }
    }

}
