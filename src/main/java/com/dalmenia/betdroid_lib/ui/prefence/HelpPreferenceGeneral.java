/*
 * A dialog preference for the general help page. It renders the dialog message as HTML with
 * tappable email, map and phone links, and adds a licence section. That section is filled when the
 * dialog opens if bet placement is already enabled, or otherwise when the InitializeManager
 * broadcast arrives. The receiver is registered in onCreateDialogView and unregistered in
 * onDialogClosed, so it is active only while the dialog is open. formatText swaps a placeholder
 * for the portal base URL before the text is parsed as HTML.
 */
package com.dalmenia.betdroid_lib.ui.prefence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.AppState;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.InitializeManager;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppUrls;
import com.dalmenia.betdroid_lib.regulations.CountryRegulationData;
import com.dalmenia.betdroid_lib.regulations.RegulationViewHolder;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.betdroid_lib.ui.activity.CommonWebViewActivity;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class HelpPreferenceGeneral extends HelpPreference {

    /**
     * Root of the inflated dialog. tryToShowRegulationInfo builds its view holder from this
     * layout.
     */
    private ViewGroup dialogLayout;
    /**
     * Kept in a field because the click listener reads it when tapped, not when the listener is
     * attached.
     */
    private CountryRegulationData regulationData;

    public HelpPreferenceGeneral(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HelpPreferenceGeneral(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        UiHelper.makePreferenceTitleTwoLine(view);
    }

    @Override
    protected View onCreateDialogView() {
        // Runs each time the dialog view is built, so the page is reported and the receiver
        // registered once per opening.
        Tracker.handleHelpGeneralPage(AppHelper.getInstance().getCurrentContentActivity());
        InitializeManager.getInstance().registerBetPlacementEnabled(mInitializeResourseReceiver);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialogLayout = (ViewGroup) inflater.inflate(R.layout.dialog_preference_general, null);
        final TextView textView = (TextView) dialogLayout.findViewById(R.id.dialog_preference_text);
        // The message passes through formatText and is then parsed as HTML. Email and map links
        // are added first, then phone links that use phoneMatcher with the "tel:" scheme.
        // LinkMovementMethod is what lets those spans respond to taps.
        textView.setText(Html.fromHtml(formatText(getDialogMessage().toString())));
        Linkify.addLinks(textView, Linkify.EMAIL_ADDRESSES | Linkify.MAP_ADDRESSES);
        Linkify.addLinks(textView, phoneMatcher, "tel:");
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        //Set Regulation Web Views
        ActivityHelper.initRegulationWebViews(dialogLayout, getContext());
        //Set the handler for the Regulation Logo if exists
        View regulationLogo = dialogLayout.findViewById(R.id.regulation_logo);
        // The logo is optional in the layout, so the click handler is attached only when the view
        // is present.
        if (regulationLogo != null) {
            InstrumentationCallbacks.setOnClickListenerCalled(regulationLogo, new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    CommonWebViewActivity.openRegulationWeb(getContext());
                }
            });
        }

        // If bet placement is already enabled the section is filled now; otherwise the broadcast
        // receiver fills it later.
        if (AppState.isBetPlacementEnabled.get()){
            tryToShowRegulationInfo();
        }
        return dialogLayout;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        InitializeManager.getInstance().unregisterBetPlacementEnabled(mInitializeResourseReceiver);
        super.onDialogClosed(positiveResult);
    }



    private BroadcastReceiver mInitializeResourseReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Each broadcast rebuilds the view holder and re-runs the lookup.
            tryToShowRegulationInfo();
        }
    };

    /**
     * Scans for the entry whose article key equals "licence-info", ignoring case. The loop does
     * not break, so the last match wins: for keys ["licence-info", "LICENCE-INFO"] the second
     * entry is used. With a null list or no match the section is hidden. The image load starts
     * whenever an entry exists, the text is set only when non-empty, and the click handler is
     * attached only when the link is non-empty.
     */
    private void tryToShowRegulationInfo() {
        List<CountryRegulationData> regulationsData = BetdroidApplication.instance().getCountryRegulationsData();
        final RegulationViewHolder viewHolder = new RegulationViewHolder(dialogLayout);
        if (regulationsData != null) {
            for (CountryRegulationData item : regulationsData) {
                if (item.getArticleKey().equalsIgnoreCase("licence-info")){
                    regulationData = item;
                }
            }
            if (regulationData != null) {
                startLoadImageTask(regulationData.getImageURL(), viewHolder);
                if (regulationData.getText() != null && !StringHelper.isEmptyString(regulationData.getText())) {
                    viewHolder.infoMessage.setText(Html.fromHtml(regulationData.getText()).toString().trim());
                    viewHolder.infoMessage.setTextColor(getContext().getResources().getColor(R.color.white_60));
                }
                if (regulationData.getTitleLink() != null && !StringHelper.isEmptyString(regulationData.getTitleLink())){
                    InstrumentationCallbacks.setOnClickListenerCalled(viewHolder.layout, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (regulationData == null){
                                return;
                            }
                            final Intent webIntent = new Intent(v.getContext(), CommonWebViewActivity.class);
                            // The link is handed to CommonWebViewActivity as an Intent extra under
                            // this key.
                            webIntent.putExtra("intent.extra.transferred.url", regulationData.getTitleLink());
                            v.getContext().startActivity(webIntent);
                        }
                    });
                }
            } else {
                viewHolder.layout.setVisibility(View.GONE);
            }
        } else {
            viewHolder.layout.setVisibility(View.GONE);
        }
    }

    /**
     * The progress bar shows while the image loads. On failure, cancellation or success alike, it
     * becomes INVISIBLE, which keeps its space, and the info text is shown, so the text appears
     * whether or not the image arrived.
     */
    private void startLoadImageTask(String imageUri, final RegulationViewHolder holder) {
        ImageLoader.getInstance().displayImage(imageUri, holder.image, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                holder.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.infoMessage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.infoMessage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.infoMessage.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * String.replace substitutes every occurrence after the parent's formatting, so "Visit
     * -*LabelWWWRef*-" becomes "Visit " followed by the portal base URL.
     */
    @Override
    protected String formatText(String text) {
        //noinspection ConstantConditions
        return super.formatText(text).replace("-*LabelWWWRef*-", AppUrls.portal().baseUrl());
    }
}
