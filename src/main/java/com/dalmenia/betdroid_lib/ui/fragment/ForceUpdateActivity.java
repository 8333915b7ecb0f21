/*
 * Shows a full-screen update screen whose titles, texts, button label and image come from the
 * update popup parameters in the application's site data. onCreate binds the views and fills them,
 * initialises the image loader and starts the image load; the listener callbacks then show and
 * hide the progress bar. The download button starts the app update. Pressing back ends the whole
 * process, so the only way on from this screen is through the update.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.pos.UpdatePopUpContent;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;

public class ForceUpdateActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Shown while the header image loads and hidden again by every terminal callback of the image
     * listener.
     */
    public ContentLoadingProgressBar progressBar;
    /**
     * Keys into the UpdatePopUpContent parameter map. SOFTUPDATE_DOWNLOADBTN_TEXT is the same key
     * string that ForceUpdateDialogFragment declares.
     */
    public static final String SOFTUPDATE_DOWNLOADBTN_TEXT = "softupdate_downloadbtn_text";
    public static final String FORCEUPDATE_TITLE = "forceupdate_title";
    public static final String FORCEUPDATE_INFO = "forceupdate_info";
    public static final String FORCEUPDATE_IMG_URL = "forceupdate_img_url";
    public static final String FORCEUPDATE_TITLE1 = "forceupdate_title1";
    public static final String FORCEUPDATE_INFO1 = "forceupdate_info1";

    private AppCompatImageView imageView;
    private AppCompatButton btnUpdateDownload;
    private AppCompatTextView titleOne;
    private AppCompatTextView titleTwo;
    private AppCompatTextView contentOne;
    private AppCompatTextView contentTwo;

    private FrameLayout frameLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView (R.layout.force_update_dialog);
        imageView =  findViewById(R.id.iv_player);
        titleOne =  findViewById(R.id.tv_title_one);
        titleTwo =  findViewById(R.id.tv_title_two);
        contentOne =  findViewById(R.id.tv_content_one);
        contentTwo =  findViewById(R.id.tv_content_two);
        btnUpdateDownload = (AppCompatButton)findViewById(R.id.btn_download);
        progressBar = findViewById(R.id.progressbar);

        // When there is no site data or no popup content, the texts stay as the layout defines
        // them and no image is loaded. The click listener at the end is still attached.
        if(BetdroidApplication.instance().getSiteCoreData()!=null) {
            UpdatePopUpContent updatePopUpContent = BetdroidApplication.instance().getSiteCoreData().getUpdatePopUpContent();
            if(updatePopUpContent != null) {
                HashMap<String, String> parameters = updatePopUpContent.getParameters();

                // A missing key yields null, which TextView shows as empty text.
                titleOne.setText(parameters.get(FORCEUPDATE_TITLE));
                titleTwo.setText(parameters.get(FORCEUPDATE_TITLE1));
                contentOne.setText(parameters.get(FORCEUPDATE_INFO));
                contentTwo.setText(parameters.get(FORCEUPDATE_INFO1));
                btnUpdateDownload.setText(parameters.get(SOFTUPDATE_DOWNLOADBTN_TEXT));
                // The image loader has to be initialised with its configuration before
                // displayImage is called in startLoadImageTask.
                BetdroidApplication.instance().initializeUilLibrary();
                startLoadImageTask(parameters.get(FORCEUPDATE_IMG_URL),imageView);
            }
        }
        InstrumentationCallbacks.setOnClickListenerCalled(btnUpdateDownload, this);
    }

    @Override
    public void onClick(View view) {
        // Only the download button is registered with this listener.
        if (view.getId() == R.id.btn_download) {
            downLoad();
        }
    }

    private void downLoad() {
        // The first flag is true here and false in the dialog version of the update prompt.
        Tracker.handleUpgradeOkButtonClick(true, false);

        // Passes true where ForceUpdateDialogFragment passes false.
        SystemHelper.updateNewVersion(this, true);
    }

    @Override
    public void onBackPressed() {
        // Terminates the process instead of finishing the activity, so back never returns to an
        // earlier screen.
        System.exit(0);
    }

    /**
     * start loading image
     * @param url
     * @param frameLayout
     */
    private void startLoadImageTask(String url, View frameLayout) {
        // The passed view is cast to AppCompatImageView, so callers must pass an image view.
        ImageLoader.getInstance().displayImage(url, (AppCompatImageView)frameLayout, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressBar.setVisibility(View.INVISIBLE);
                // The target view is made visible only after a successful load. On failure or
                // cancel it keeps the visibility the layout gave it.
                view.setVisibility(View.VISIBLE);
            }
        });
    }
}
