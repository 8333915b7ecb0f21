/*
 * Shows an app-upgrade prompt as a dialog fragment in either a soft mode, where the user can close
 * it or choose later, or a forced mode, where the only control left is the update button.
 * onCreateView styles the dialog in two passes: first from the style guide in PlayMarketConfig,
 * then from the site-core parameter map, which overrides texts and, when the brand requires
 * VelveTec, colours, background and image URLs as well. Images are loaded asynchronously through
 * two libraries, chosen by whether the target is a view background or an image view. Clicks log
 * tracking events and store the current time in Prefs, then either dismiss the dialog or hand off
 * to SystemHelper to start the update. The soft/forced flag is carried across fragment recreation
 * in the saved-state bundle, and a configuration change replaces the dialog with a new instance.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.PlayMarketConfig;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.UpgradeDialogStyleGuideConfig;
import com.dalmenia.betdroid_lib.pos.UpdatePopUpContent;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.dialog.AbstractDialogFragment;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.dalmenia.kibana.model.KibanaEventTracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashMap;

public class UpgradeDialogFragment extends AbstractDialogFragment implements View.OnClickListener {

    /**
     * View references bound in onCreateView; they stay null until then, so anything that touches
     * them, such as changeDialogWidth through dlgLayout, depends on the view already being
     * created.
     */
    private ImageView brandLogo,close;
    private TextView title, sotupdate_desc, updateNow, updateLater;
    private ImageView black_ps_icon;
    LinearLayout backgroundContainter;
    private View horizontal_line;
    RelativeLayout dlgLayout;

    /**
     * True for a soft update. It drives cancelability, the visibility of close and later, and
     * which tracking event the update button logs; the no-argument constructor leaves it false,
     * meaning forced, until saved state restores it.
     */
    boolean isSofupdate;

    /**
     * Keys looked up in the site-core parameter map returned by UpdatePopUpContent.getParameters;
     * each key's value is either display text, a colour string for Color.parseColor, an image URL
     * or, for the background flag, a boolean string.
     */
    public static final String upgrade_background_img_url ="upgrade_background_img_url";
    public static final String update_oldUI_desc ="update_oldUI_desc";
    public static final String upgrade_background_img_req ="upgrade_background_img_req";
    public static final String upgrade_background_color ="upgrade_background_color";
    public static final String upgrade_update_later_content ="upgrade_update_later_content";
    public static final String upgrade_update_now_content ="upgrade_update_now_content";
    public static final String upgrade_update_now_bg_color ="upgrade_update_now_bg_color";
    public static final String upgrade_updatenow_txt_color ="upgrade_updatenow_txt_color";
    public static final String upgrade_horizon_line_bg_color ="upgrade_horizon_line_bg_color";
    public static final String upgrade_title_color ="upgrade_title_color";
    public static final String upgrade_update_later_txt_color ="upgrade_update_later_txt_color";
    public static final String UPDATE_PLAYSTORE_TEXT ="UPDATE_PLAYSTORE_TEXT";
    public static final String upgrade_playStore_img_url ="upgrade_playStore_img_url";
    public static final String upgrade_title_content ="upgrade_title_content";
    public static final String upgrade_contest_desc_content ="upgrade_contest_desc_content";
    public static final String upgrade_close_img_url ="upgrade_close_img_url";
    public static final String upgrade_brand_logo_url ="upgrade_brand_logo_url";
    public static final String upgrade_contest_desc_txt_color ="upgrade_contest_desc_txt_color";

    /**
     * Bundle key under which onSaveInstanceState stores the soft/forced flag and onCreateDialog
     * reads it back.
     */
    private static final String KEY_SOFT_UPDATE = "upgrade_dialog_is_soft";

    /**
     * Host used to show the dialog, load drawables, build bitmap drawables and write Prefs; it is
     * set by the constructor or show, or taken from getActivity in onCreateDialog when still null.
     */
    private HomeActivity activity;
    /**
     * Cached in onCreateDialog and read by changeDialogWidth, getDeviceWidth and
     * convertPixelsToDp, so those must not run before onCreateDialog.
     */
    private Resources mResources;

    /**
     * The system recreates fragments through the no-argument constructor below, which leaves
     * activity null and isSofupdate false until onCreateDialog restores them from the host and
     * the saved state.
     */
    public UpgradeDialogFragment(HomeActivity homeActivity, boolean isSoft){
        activity = homeActivity;
        isSofupdate = isSoft;
    }

    /**
     * Records the host and shows this fragment under a fixed tag through the host's
     * fragment-manager helper; when the host returns no manager, nothing is shown and no error is
     * raised.
     */
    @SuppressLint("NewApi")
    public void show(HomeActivity act) {
        this.activity = act;
        if (act.getHomeFManager() != null) {
            act.getHomeFManager().showDialogFragment(this, "UpgradeDialog_Playstore");
        }
    }

    public UpgradeDialogFragment() {
        super();
    }

    /**
     * Builds the window that wraps the content view; it runs before onCreateView, so the restored
     * flag is already in place when visibility and texts are decided there.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // After recreation activity is null, so the host is adopted here, but only when it is a
        // HomeActivity; otherwise activity stays null.
        if (activity == null && getActivity() instanceof HomeActivity) {
            activity = (HomeActivity) getActivity();
        }
        if (savedInstanceState != null) {
            // Uses the current field value as the default, so a bundle without the key keeps
            // whatever the constructor set.
            isSofupdate = savedInstanceState.getBoolean(KEY_SOFT_UPDATE, isSofupdate);
        }
        // Cached before onStart calls changeDialogWidth, which reads it.
        mResources = getResources();
        // Hide the dialog app bar
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to be called before the window gets its content, which happens after
        // this method returns; calling it later makes the platform throw.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // A transparent window background lets the layout's own background colour or image, set in
        // onCreateView, fill the dialog without the default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.8f);
        // Touches outside never dismiss the dialog, and in forced mode the back key cannot cancel
        // it either, so the only way out is the update button.
        dialog.setCanceledOnTouchOutside(false);
        if(isSofupdate){
            dialog.setCancelable(true);
        }
        else {
            dialog.setCancelable(false);
        }
        return dialog;
    }

    /**
     * Keeps the mode across process death or recreation; without it the recreated fragment would
     * fall back to false and show the forced layout.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_SOFT_UPDATE, isSofupdate);
    }

    /**
     * Runs each time the dialog becomes visible, after the view exists, so the window width and
     * the cancel rules apply to the dialog actually shown.
     */
    @Override
    public void onStart() {
        super.onStart();
        // The dimension id is passed but the width is computed from the screen size; see
        // changeDialogWidth.
        changeDialogWidth(R.dimen.soft_upgrade_dlg_width);
        getDialog().setCanceledOnTouchOutside(false);
        if(isSofupdate){
            getDialog().setCancelable(true);
        }
        else {
            getDialog().setCancelable(false);
        }
    }

    /**
     * Order matters: visibility is set first, then the PlayMarketConfig style guide is applied,
     * then site-core parameters, so a later value overrides an earlier one, and a missing
     * parameter keeps the earlier value.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.mgm_force_upgrade_dlg, container, false);
        backgroundContainter = (LinearLayout) contentView.findViewById(R.id.upgrade_bg_container);
        close = (ImageView) contentView.findViewById(R.id.close);
        brandLogo = (ImageView) contentView.findViewById(R.id.upgrade_brand_logo);
        title = (TextView) contentView.findViewById(R.id.upgrade_title);
        sotupdate_desc = (TextView) contentView.findViewById(R.id.upgrade_desc);
        updateNow = (TextView) contentView.findViewById(R.id.upgrade_update_now);
        updateLater = (TextView) contentView.findViewById(R.id.upgrade_later);
        black_ps_icon = (ImageView) contentView.findViewById(R.id.upgrade_black_ps_icon);
        horizontal_line = contentView.findViewById(R.id.upgrade_horizon_line);
        dlgLayout = (RelativeLayout) contentView.findViewById(R.id.dlg_layout);

        close.setOnClickListener(this);
        updateLater.setOnClickListener(this);
        updateNow.setOnClickListener(this);
        // The later passes check these visibilities before setting the later text or loading the
        // close image, so in forced mode neither is touched.
        if(isSofupdate){
            updateLater.setVisibility(View.VISIBLE);
            close.setVisibility(View.VISIBLE);
        }else{
            updateLater.setVisibility(View.GONE);
            close.setVisibility(View.GONE);
        }

        // With no config or no style guide, the layout's own colours, texts and images stay until
        // the site-core pass.
        PlayMarketConfig playMarketConfig = AppConfig.instance().getPlayMarketConfig();
        if(playMarketConfig != null){
            UpgradeDialogStyleGuideConfig upgradeDialogStyleGuideConfig = playMarketConfig.getUpgradeDialogStyleGuideConfig();
            if(upgradeDialogStyleGuideConfig != null){
                // A non-empty value is read by Color.parseColor, for example "#RRGGBB" or
                // "#AARRGGBB". An empty or malformed value selects the resource colour.
                if(!upgradeDialogStyleGuideConfig.getUpgradeTitleColor().isEmpty()) {
                    try {
                        title.setTextColor(Color.parseColor(upgradeDialogStyleGuideConfig.getUpgradeTitleColor()));
                    } catch (IllegalArgumentException e) {
                        title.setTextColor(ContextCompat.getColor(getActivity(), R.color.splash_progress_color));
                    }
                }else {
                    title.setTextColor(ContextCompat.getColor(getActivity(), R.color.splash_progress_color));
                }
                if(!upgradeDialogStyleGuideConfig.getUpgradeContestDescTxtColor().isEmpty()) {
                    try {
                        sotupdate_desc.setTextColor(Color.parseColor(upgradeDialogStyleGuideConfig.getUpgradeContestDescTxtColor()));
                    } catch (IllegalArgumentException e) {
                        sotupdate_desc.setTextColor(ContextCompat.getColor(getActivity(),R.color.splash_progress_color));
                    }
                }else {
                    sotupdate_desc.setTextColor(ContextCompat.getColor(getActivity(),R.color.splash_progress_color));
                }
                if(!upgradeDialogStyleGuideConfig.getUpgradeUpdateLaterTxtColor().isEmpty()) {
                    try {
                        updateLater.setTextColor(Color.parseColor(upgradeDialogStyleGuideConfig.getUpgradeUpdateLaterTxtColor()));
                    } catch (IllegalArgumentException e) {
                        updateLater.setTextColor(ContextCompat.getColor(getActivity(), R.color.splash_background_color));
                    }
                }else {
                    updateLater.setTextColor(ContextCompat.getColor(getActivity(), R.color.splash_background_color));
                }

                // An empty URL hides the logo; otherwise the image view is filled when loading
                // completes.
                String logoURl = upgradeDialogStyleGuideConfig.getUpgradeBrandLogoUrl();
                if (!TextUtils.isEmpty(logoURl)) {
                    downLoadImage(logoURl, brandLogo,false);
                } else {
                    brandLogo.setVisibility(View.GONE);
                }
                // The close icon image is only fetched in soft mode, because forced mode has
                // already hidden the button.
                if(close.getVisibility() == View.VISIBLE) {
                    downLoadImage(upgradeDialogStyleGuideConfig.getUpgradeCloseImgUrl(), close,false);
                }
                // Either the background image is loaded into the container's background or a
                // colour is parsed; any exception here, for example a null or malformed colour
                // string, falls back to the resource colour.
                try{
                    if (upgradeDialogStyleGuideConfig.isUpgradeBackgroundImgReq()) {
                        downLoadImage(upgradeDialogStyleGuideConfig.getUpgradeBackgroundImgUrl(), backgroundContainter,true);
                    } else {
                        backgroundContainter.setBackgroundColor(Color.parseColor(upgradeDialogStyleGuideConfig.getUpgradeBackgroundColor()));
                    }
                }catch (Exception e){
                    backgroundContainter.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.splash_background_color));
                }
                // The button drawable is wrapped with DrawableCompat so the tint also applies on
                // older API levels. All three colours share one try, so if any of them fails to
                // parse, the button background, text, text colour and line colour are all reset to
                // defaults, even ones already set.
                try{
                    Drawable upgradeNow=ContextCompat.getDrawable(activity, R.drawable.soft_upgrade_get_the_app);
                    Drawable upgradeNowDr= DrawableCompat.wrap(upgradeNow);
                    DrawableCompat.setTint(upgradeNowDr,Color.parseColor(upgradeDialogStyleGuideConfig.getUpgradeUpdateNowBgColor()));
                    updateNow.setBackground(upgradeNowDr);
                    updateNow.setTextColor(Color.parseColor(upgradeDialogStyleGuideConfig.getUpgradeUpdatenowTxtColor()));
                    horizontal_line.setBackgroundColor(Color.parseColor(upgradeDialogStyleGuideConfig.getUpgradeHorizonLineBgColor()));
                }catch (Exception e){
                    updateNow.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.button_color));
                    updateNow.setText("UPDATE NOW");
                    updateNow.setTextColor(ContextCompat.getColor(getActivity(), R.color.splash_progress_color));
                    horizontal_line.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.splash_progress_color));
                }
                // A non-empty Play Store icon URL makes the icon visible before the load; an empty
                // URL or an exception hides it.
                try{
                    String ps_url = upgradeDialogStyleGuideConfig.getUpgradePlayStoreImgUrl();
                    if (!TextUtils.isEmpty(ps_url)) {
                        black_ps_icon.setVisibility(View.VISIBLE);
                        downLoadImage(ps_url, black_ps_icon,false);
                    } else {
                        black_ps_icon.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    black_ps_icon.setVisibility(View.GONE);
                }
            }
        }
        // Without VelveTec the site-core parameters only replace texts, and colours and images
        // come from PlayMarketConfig; with VelveTec the parameters also supply colours, the
        // background and all image URLs.
        if(!BetdroidApplication.instance().getBrandConfig().isVelveTecRequired()) {
            // Without site-core data or parameters, the values from the style-guide pass stay.
            if(BetdroidApplication.instance().getSiteCoreData() != null) {
                UpdatePopUpContent updatePopUpContent = BetdroidApplication.instance().getSiteCoreData().getUpdatePopUpContent();
                if(updatePopUpContent != null) {
                    HashMap<String, String> parameterMap = updatePopUpContent.getParameters();
                    if(parameterMap != null){
                        // A key present with an empty value hides the title; if the key is absent,
                        // the title is left as it was.
                        if (parameterMap.containsKey(upgrade_title_content)) {
                            String titleUpdated = parameterMap.get(upgrade_title_content);
                            if (!titleUpdated.isEmpty()) {
                                String brandNameUpdated= titleUpdated;
                                try{
                                    if(playMarketConfig != null) {
                                        String brand_name=playMarketConfig.getBrandName();
                                        if(brand_name != null) {
                                            // The check is a case-insensitive contains, and the
                                            // pattern flag (?i) makes replaceAll case-insensitive
                                            // too, so every occurrence of the fixed brand word,
                                            // written in any mix of cases, is replaced by the
                                            // configured brand name; with no brand name the title
                                            // is used unchanged.
                                            if (titleUpdated.toLowerCase().contains(("Bwin").toLowerCase())) {
                                                brandNameUpdated = titleUpdated.replaceAll("(?i)BWIN", brand_name);
                                                title.setText(brandNameUpdated);
                                            } else {
                                                title.setText(titleUpdated);
                                            }
                                        }else {
                                            title.setText(titleUpdated);
                                        }
                                    }else {
                                        title.setText(titleUpdated);
                                    }

                                }catch (Exception e){
                                    e.printStackTrace();
                                    title.setText(titleUpdated);
                                }
                            } else {
                                title.setVisibility(View.GONE);
                            }
                        }
                        // An empty description value hides the description view; an absent key
                        // leaves it as it is.
                        try{
                            if (parameterMap.containsKey(upgrade_contest_desc_content)) {
                                if (!parameterMap.get(upgrade_contest_desc_content).isEmpty()) {
                                    sotupdate_desc.setText(parameterMap.get(upgrade_contest_desc_content));
                                } else {
                                    sotupdate_desc.setVisibility(View.GONE);
                                }
                            }
                        }catch (Exception e){
                        }
                        // Only runs in soft mode. If the key is absent, get returns null, isEmpty
                        // throws, and the exception is caught, so the later button keeps its
                        // previous text; an empty value hides the button.
                        try {
                            if (updateLater != null && updateLater.getVisibility() == View.VISIBLE) {
                                if (!parameterMap.get(upgrade_update_later_content).isEmpty()) {
                                    updateLater.setText(parameterMap.get(upgrade_update_later_content));
                                } else {
                                    updateLater.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A null value, meaning an absent key, keeps the previous button text;
                        // only a present value replaces it.
                        try {
                            String updateNowText = parameterMap.get(upgrade_update_now_content);
                            if (updateNowText != null) {
                                updateNow.setText(updateNowText);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            updateNow.setText("UPDATE NOW");
                        }
                    }
                }
                }
        }else{
            // VelveTec path: besides texts, the parameter map here also supplies colours, the
            // background and every image URL, overriding the style-guide values.
            if(BetdroidApplication.instance().getSiteCoreData() != null) {
                UpdatePopUpContent updatePopUpContent = BetdroidApplication.instance().getSiteCoreData().getUpdatePopUpContent();
                if(updatePopUpContent != null) {
                    HashMap<String, String> parameterMap = updatePopUpContent.getParameters();
                    // Same rule as the other path: an empty title hides the view. There is no
                    // brand-name substitution here.
                    if (parameterMap.containsKey(upgrade_title_content)) {
                        if (!parameterMap.get(upgrade_title_content).isEmpty()) {
                            title.setText(parameterMap.get(upgrade_title_content));
                        } else {
                            title.setVisibility(View.GONE);
                        }
                    }
                    // An absent key keeps the earlier colour; an empty or malformed value switches
                    // to the resource colour.
                    if (parameterMap.containsKey(upgrade_title_color)) {
                        if (!parameterMap.get(upgrade_title_color).isEmpty()) {
                            try {
                                title.setTextColor(Color.parseColor(parameterMap.get(upgrade_title_color)));
                            } catch (IllegalArgumentException e) {
                                title.setTextColor(ContextCompat.getColor(getActivity(), R.color.splash_progress_color));
                            }
                        } else {
                            title.setTextColor(ContextCompat.getColor(getActivity(), R.color.splash_progress_color));
                        }
                    }



                    /* To set the  contest Desc, text color */
                    try{
                        // Text and colour share one try. The text is set first, so a malformed
                        // colour still leaves the new text in place; the parse exception is
                        // swallowed and the earlier colour stays.
                        if (parameterMap.containsKey(upgrade_contest_desc_content)) {
                            if (!parameterMap.get(upgrade_contest_desc_content).isEmpty()) {
                                sotupdate_desc.setText(parameterMap.get(upgrade_contest_desc_content));
                            } else {
                                sotupdate_desc.setVisibility(View.GONE);
                            }
                        }
                        if (parameterMap.containsKey(upgrade_contest_desc_txt_color)) {
                            if (!parameterMap.get(upgrade_contest_desc_txt_color).isEmpty()) {
                                sotupdate_desc.setTextColor(Color.parseColor(parameterMap.get(upgrade_contest_desc_txt_color)));
                            } else {
                                sotupdate_desc.setTextColor(ContextCompat.getColor(getActivity(), R.color.splash_progress_color));
                            }
                        }
                    }catch (Exception e){
                    }


                    /* To set the Update Later button color, text */
                    try {
                        // Skipped in forced mode. An empty later text hides the button, but its
                        // colour is still applied afterwards; an absent text key throws on
                        // isEmpty, so the colour lines are skipped too.
                        if (updateLater != null && updateLater.getVisibility() == View.VISIBLE) {
                            if (!parameterMap.get(upgrade_update_later_content).isEmpty()) {
                                updateLater.setText(parameterMap.get(upgrade_update_later_content));
                            } else {
                                updateLater.setVisibility(View.GONE);
                            }
                            if (parameterMap.containsKey(upgrade_update_later_txt_color)) {
                                if (!parameterMap.get(upgrade_update_later_txt_color).isEmpty()) {
                                    updateLater.setTextColor(Color.parseColor(parameterMap.get(upgrade_update_later_txt_color)));
                                } else {
                                    updateLater.setTextColor(ContextCompat.getColor(getActivity(), R.color.splash_background_color));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    /* To set the Upgrade Brand Logo*/
                    String logoURl = parameterMap.get(upgrade_brand_logo_url);
                    // An empty or absent logo URL hides the logo.
                    if (!TextUtils.isEmpty(logoURl)) {
                        downLoadImage(logoURl, brandLogo,false);
                    } else {
                        brandLogo.setVisibility(View.GONE);
                    }

                    /* To set the  Close Icon url */
                    if(close.getVisibility() == View.VISIBLE) {
                        // An absent close-image key passes null to the loader; the view keeps its
                        // layout image unless a load completes.
                        downLoadImage(parameterMap.get(upgrade_close_img_url), close,false);
                    }


                    // Boolean.parseBoolean is true only for the text true, ignoring case; for
                    // example " TRUE " after trim selects the image. An absent flag key makes trim
                    // throw, which falls back to the resource background colour.
                    try{
                        /* To set the background Color or BackGround IMG Url */
                        if (Boolean.parseBoolean(parameterMap.get(upgrade_background_img_req).trim())) {
                            downLoadImage(parameterMap.get(upgrade_background_img_url), backgroundContainter,true);
                        } else {
                            backgroundContainter.setBackgroundColor(Color.parseColor(parameterMap.get(upgrade_background_color)));
                        }
                    }catch (Exception e){
                        backgroundContainter.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.splash_background_color));
                    }
                    // As in the style-guide pass, a failure in any colour resets the whole button
                    // and line to defaults. Text from the map is set only when present, but the
                    // fallback overwrites it with the fixed default text.
                    try{
                        /* To set the Update Now button, text,color */
                        Drawable upgradeNow=ContextCompat.getDrawable(activity, R.drawable.soft_upgrade_get_the_app);
                        Drawable upgradeNowDr= DrawableCompat.wrap(upgradeNow);
                        DrawableCompat.setTint(upgradeNowDr,Color.parseColor(parameterMap.get(upgrade_update_now_bg_color)));
                        updateNow.setBackground(upgradeNowDr);
                        if (parameterMap.get(upgrade_update_now_content) != null) {
                            updateNow.setText(parameterMap.get(upgrade_update_now_content));
                        }
                        updateNow.setTextColor(Color.parseColor(parameterMap.get(upgrade_updatenow_txt_color)));
                        horizontal_line.setBackgroundColor(Color.parseColor(parameterMap.get(upgrade_horizon_line_bg_color)));
                    }catch (Exception e){
                        updateNow.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.button_color));
                        updateNow.setText("UPDATE NOW");
                        updateNow.setTextColor(ContextCompat.getColor(getActivity(), R.color.splash_progress_color));
                        horizontal_line.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.splash_progress_color));
                    }


                    /* To set the Playstore icon */
                    try{
                        // A non-empty URL shows and loads the Play Store icon; an empty or absent
                        // one hides it.
                        String ps_url = parameterMap.get(upgrade_playStore_img_url);
                        if (!TextUtils.isEmpty(ps_url)) {
                            black_ps_icon.setVisibility(View.VISIBLE);
                            downLoadImage(ps_url, black_ps_icon,false);
                        } else {
                            black_ps_icon.setVisibility(View.GONE);
                        }
                    }catch (Exception e){
                        black_ps_icon.setVisibility(View.GONE);
                    }

                }
            }
        }
        // The returned view becomes the dialog's content, which is why the title feature had to be
        // requested earlier in onCreateDialog.
        return contentView;
    }

    /**
     * Chooses the loader by target. When the flag is true, Picasso decodes the image and sets it
     * as the view's background, which works for any View. When it is false, Universal Image Loader
     * displays it in the view, which must be an AppCompatImageView for the cast in
     * startLoadImageTask.
     */
    private void downLoadImage(String urlVal, View view, boolean bgResonsitivelayout) {
        if(bgResonsitivelayout) {
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // Uses the host's resources so the BitmapDrawable gets the screen density;
                    // this needs activity to be non-null when the image arrives.
                    view.setBackground(new BitmapDrawable(activity.getResources(), bitmap));
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
            // Keep a strong reference to the target so it is not garbage collected before loading
            view.setTag(target);
            // The context comes from getActivity at call time, so the call relies on the fragment
            // being attached.
            Picasso.with(getActivity()).load(urlVal).into(target);
        }else{
            // Called before every foreground load so the loader's global instance is set up before
            // displayImage uses it.
            BetdroidApplication.instance().initializeUilLibrary();
            startLoadImageTask(urlVal,view);
        }
    }

    /**
     * Loads asynchronously into the image view. On success, the view is also made visible, so an
     * image view hidden before the load reappears once its image arrives; failures and
     * cancellations change nothing.
     */
    private void startLoadImageTask(String urlVal, View view) {
        ImageLoader.getInstance().displayImage(urlVal, (AppCompatImageView) view,new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Dispatches on the view id: close and later both log their own event and dismiss, while
     * update now starts the update and leaves the dialog open.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.close){
            KibanaEventTracker.getInstance().logSoftUpgradeCancelButtonEvent();
            dismissDialog();
        }
        else if (v.getId() == R.id.upgrade_update_now){
            downLoad();
        }
        else if (v.getId() == R.id.upgrade_later){
            KibanaEventTracker.getInstance().logSoftUpgradeLaterButtonEvent();
            dismissDialog();
        }
    }

    /**
     * Reports the cancel to the tracker and records the dismiss time in Prefs.
     * dismissAllowingStateLoss avoids the exception a normal dismiss throws once the host has
     * saved its state.
     */
    private void dismissDialog(){
        Tracker.handleUpgradeCancelButtonClick(false);

        Prefs.setLastUpdateDialogDisplayed(activity, System.currentTimeMillis());
        dismissAllowingStateLoss();
    }

    /**
     * Logs a soft or forced event according to the mode, then hands off to SystemHelper for the
     * update and stores the time. The dialog is not dismissed here, so in forced mode it is still
     * showing if the user returns without updating.
     */
    private void downLoad(){
        if(isSofupdate){
            KibanaEventTracker.getInstance().logSoftUpgradeOkButtonEvent();
        }else{
            KibanaEventTracker.getInstance().logForceUpgradeOkButtonEvent();
        }
        Tracker.handleUpgradeOkButtonClick(false, false);

        SystemHelper.updateNewVersion(activity, false);
        Prefs.setLastUpdateDialogDisplayed(activity, System.currentTimeMillis());
    }
    /**
     * Replaces the dialog with a fresh instance of the same mode so the layout and width are
     * rebuilt for the new configuration. Because it goes through dismissDialog, each configuration
     * change also sends the cancel tracking call and updates the stored time.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        dismissDialog();
        new UpgradeDialogFragment(activity,isSofupdate).show(activity);

    }
    /**
     * In portrait the width is the screen width minus a margin from convertPixelsToDp(40). For
     * example, 1080 px at densityDpi 480 gives 40 / 3 ≈ 13.3, so 1080 − 13.3 = 1066.7 becomes
     * 1066. In landscape it is 80% of the width, for example 2400 × 0.8 = 1920. The height wraps
     * the content.
     */
    private void changeDialogWidth(int dialogWidthId){
        float maxAllowedWidth = mResources.getDimension(dialogWidthId);
        float device_width;
        if(mResources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            device_width=getDeviceWidth() - convertPixelsToDp(40);
            getDialog().getWindow().setLayout((int) device_width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }else {
            getDialog().getWindow().setLayout((int) (getDeviceWidth()*0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dlgLayout.invalidate();
    }
    /**
     * Width in physical pixels of the current display metrics, which change with orientation.
     */
    private float getDeviceWidth(){
       return mResources.getDisplayMetrics().widthPixels;
    }
    private float getDeviceHeight(){
        return mResources.getDisplayMetrics().heightPixels;
    }

    /**
     * Divides by the density scale densityDpi / 160; for example, at densityDpi 320 the scale is
     * 2, so 40 becomes 20, and at densityDpi 160 the value comes back unchanged.
     */
    public float convertPixelsToDp(float px){
        DisplayMetrics metrics = mResources.getDisplayMetrics();
        return px / (metrics.densityDpi / 160f);
    }
}
