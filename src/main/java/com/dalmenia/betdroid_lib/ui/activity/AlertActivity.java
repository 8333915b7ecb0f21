package com.dalmenia.betdroid_lib.ui.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.util.NetworkManager;

/**
 * Full-screen alert shown when the connection is lost. The intent carries the string resources of
 * the message ("error_message") and of the button ("error_button_text"). The button closes the
 * alert once the connection is back; the network manager also closes it when the connection
 * returns.
 */
public class AlertActivity extends FragmentActivity {

    protected static final String EXTRA_MESSAGE = "error_message";
    protected static final String EXTRA_BUTTON_TEXT = "error_button_text";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        final LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);

        final TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        final int messageId = getIntent().getIntExtra(EXTRA_MESSAGE, 0);
        if (messageId != 0) {
            message.setText(messageId);
        }
        root.addView(message);

        final Button button = new Button(this);
        final int buttonTextId = getIntent().getIntExtra(EXTRA_BUTTON_TEXT, 0);
        if (buttonTextId != 0) {
            button.setText(buttonTextId);
        } else {
            button.setText(android.R.string.ok);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();
            }
        });
        root.addView(button);

        setContentView(root);
    }

    /**
     * Retries: the alert closes when the connection is back and stays otherwise.
     */
    protected void onButtonClick() {
        final NetworkManager networkManager = BetdroidApplication.instance().getNetworkManager();
        if (networkManager == null || networkManager.isConnected()) {
            finish();
        }
    }

    /**
     * The screen below is unusable without the alert's answer, so back leaves the app instead.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppHelper.getInstance().onStartConnectionFailedActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppHelper.getInstance().onResumeConnectionFailedActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppHelper.getInstance().onPauseConnectionFailedActivity();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppHelper.getInstance().onStopConnectionFailedActivity();
    }
}
