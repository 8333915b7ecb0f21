/*
 * Presents a frameless, full-screen picker of market templates for one sport, sliding its content
 * panel up over a fading background and sliding it back down before the fragment is actually
 * dismissed. The caller builds it with instantiate, which stores the template list as JSON in the
 * arguments, and must call setMarketClickListener before showing it because the callbacks go
 * straight to that listener. onCreate rebuilds the list, onCreateView hands it to
 * MarketTemplatesViewContainer with an inner listener, and the close button, a tap on the root
 * view, the back key and a template pick all route through startDisappearAnimation, which calls
 * the base dismissal only when the animation ends.
 */
package com.dalmenia.betdroid_lib.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.pos.MarketTemplate;
import com.dalmenia.betdroid_lib.ui.view.MarketTemplatesViewContainer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.lang.reflect.Type;
import java.util.List;

public class MarketTemplateDialog extends AbstractDialogFragment {

    private static final String SPORT_ID = "sport_id";
    private static final String MARKET_TEMPLATES = "market_templates";
    /**
     * Key for the pre-selected template id, written by instantiate and read back in onCreate.
     */
    private static final String SELECTED_EMPLATE_EXTRA = "selected_market";

    private View mBackground;
    private View mAnimatedContainer;
    /**
     * Shared by the close button and the root view, so a tap on the root that no child consumes
     * also closes the dialog with the slide-out.
     */
    private View.OnClickListener mDismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismissAllowingStateLoss();
        }
    };

    /**
     * Must be set through setMarketClickListener before any callback fires; mInnerListener and
     * onDismiss call it without a null check.
     */
    private Listener mListener;

    private List<MarketTemplate> mMarketTemplates;
    private int mSportId;
    private int mSelectedMarketId;

    /**
     * Wraps mListener so that picking a template also closes the dialog, after the outer listener
     * has handled the pick.
     */
    private Listener mInnerListener = new Listener() {

        @Override
        public void onDismiss() {
            mListener.onDismiss();
        }

        @Override
        public void onMarketTemplateClick(int sportId, MarketTemplate marketTemplate) {
            mListener.onMarketTemplateClick(sportId, marketTemplate);
            dismissAllowingStateLoss();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME removes the dialog frame so the layout's own background view can be faded
        // in and out.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);

        // The TypeToken keeps the generic element type Gson needs to rebuild List<MarketTemplate>;
        // with plain List.class the elements would not come back as MarketTemplate objects.
        Type type = new TypeToken<List<MarketTemplate>>() {}.getType();
        // getArguments is assumed non-null, so the dialog has to be created through instantiate.
        mSportId = getArguments().getInt(SPORT_ID);
        mMarketTemplates = new Gson().fromJson(getArguments().getString(MARKET_TEMPLATES), type);
        mSelectedMarketId = getArguments().getInt(SELECTED_EMPLATE_EXTRA);
    }

    public static MarketTemplateDialog instantiate(int sportId, List<MarketTemplate> templates, int selectedMarketId) {
        MarketTemplateDialog dialog = new MarketTemplateDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(SPORT_ID, sportId);
        // The list is stored as a single JSON String next to the two ints, so all three come back
        // from the arguments when the fragment is re-created.
        bundle.putString(MARKET_TEMPLATES, new Gson().toJson(templates));
        bundle.putInt(SELECTED_EMPLATE_EXTRA, selectedMarketId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The back key goes to the animated dismissal instead of the default cancel, so the panel
        // slides out first.
        Dialog dialog = new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                dismissAllowingStateLoss();
            }
        };
        // requestFeature has to be called before content is put into the window, which is why it
        // runs here, before the view from onCreateView is attached.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves the layout's own background view as the only
        // dimming, which the animation fades.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root element's layout params are dropped; the window
        // itself is already MATCH_PARENT from onCreateDialog.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_market_filter, null);
        MarketTemplatesViewContainer marketTemplatesViewContainer = (MarketTemplatesViewContainer) rootView.findViewById(R.id.market_filters_container);
        marketTemplatesViewContainer.initializeMarkets(mSportId, mMarketTemplates, mSelectedMarketId, mInnerListener);

        TextView closeButton = (TextView) rootView.findViewById(R.id.market_filter_popup_close);
        closeButton.setText("\uE95E");
        InstrumentationCallbacks.setOnClickListenerCalled(closeButton, mDismissListener);
        InstrumentationCallbacks.setOnClickListenerCalled(rootView, mDismissListener);

        mBackground = rootView.findViewById(R.id.dialog_market_filter_background);

        mAnimatedContainer = rootView.findViewById(R.id.dialog_market_filter_container);
        // The slide-in uses the container's measured height as its start offset, so it waits for
        // the first layout pass and then removes itself so later layouts do not replay it.
        mAnimatedContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mAnimatedContainer.removeOnLayoutChangeListener(this);
                startAnimation(true, null);
            }
        });

        return rootView;
    }

    @Override
    public void dismiss() {
        startDisappearAnimation();
    }

    @Override
    public void dismissAllowingStateLoss() {
        startDisappearAnimation();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        mListener.onDismiss();
    }

    private void startDisappearAnimation() {
        startAnimation(false, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Calls the base class dismissal directly; calling the overridden one here would
                // just start another slide-out and the dialog would never close.
                MarketTemplateDialog.super.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * For appear with a 600 px tall container, translationY runs from 600 to 0 and background
     * alpha from 0 to 1, both over 300 ms together; disappear runs 0 to 600 and 1 to 0.
     */
    private void startAnimation(boolean appear, AnimatorListenerAdapter listener) {
        float startContainerPosition = appear ? mAnimatedContainer.getHeight() : 0;
        float finishContainerPosition = appear ? 0 : mAnimatedContainer.getHeight();
        float startBackAlpha = appear ? 0 : 1;
        float finishBackAlpha = appear ? 1 : 0;

        ObjectAnimator containerAnimation = ObjectAnimator.ofFloat(mAnimatedContainer, "translationY", startContainerPosition, finishContainerPosition);
        containerAnimation.setDuration(300);
        ObjectAnimator backgroundAlphaAnimation = ObjectAnimator.ofFloat(mBackground, "alpha", startBackAlpha, finishBackAlpha);
        backgroundAlphaAnimation.setDuration(300);

        AnimatorSet animatorSet = new AnimatorSet();
        // Only the disappear path passes a listener; the appear animation has no follow-up action.
        if(listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.playTogether(backgroundAlphaAnimation, containerAnimation);
        animatorSet.start();
    }

    public void setMarketClickListener(Listener listener) {
        this.mListener = listener;
    }

    /**
     * Adds a dismissal callback to the container's template-click callback.
     */
    public interface Listener extends MarketTemplatesViewContainer.Listener {

        void onDismiss();
    }
}
