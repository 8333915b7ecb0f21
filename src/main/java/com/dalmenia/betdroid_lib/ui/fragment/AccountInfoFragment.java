/*
 * Shows the logged-in user's account screen inside the home activity: name, balance, a payment
 * link, transaction and payment history rows, a licence banner and an advanced-settings panel. It
 * also offers static builders of Intents that open portal, cashier and casino pages in a web-view
 * activity. While logged in, each resume registers for loaded POS data and for a
 * bet-placement-enabled broadcast, reads the activity's launch Intent for a username, then calls
 * refresh(). refresh() starts RefreshTask, whose post-execute step redraws through update() and,
 * when auto refresh is on, posts mUpdateTimeTask to call refresh() again; onPause cancels that
 * loop and both registrations. The nested AdvancedSettingsFragment is added as a child under the
 * tag "adv_settings", which onBackPressed looks for to close it first.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.AppState;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.InitializeManager;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.brandconfig.AppUrls;
import com.dalmenia.betdroid_lib.brandconfig.BrandConfig;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.initialize.loadtask.PeriodicalUpdateTaskHelper;
import com.dalmenia.betdroid_lib.initialize.loadtask.PostLoginPosDataObtainListener;
import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.pos.Balance;
import com.dalmenia.betdroid_lib.pos.NotLoggedInException;
import com.dalmenia.betdroid_lib.pos.PosData;
import com.dalmenia.betdroid_lib.pos.Userdata;
import com.dalmenia.betdroid_lib.regulations.CountryRegulationData;
import com.dalmenia.betdroid_lib.regulations.RegulationViewHolder;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.betdroid_lib.ui.Refreshable;
import com.dalmenia.betdroid_lib.ui.activity.CommonWebViewActivity;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.activity.PaymentWebViewActivity;
import com.dalmenia.betdroid_lib.ui.activity.QuickDepositWebViewActivity;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.common_lib.AsyncTaskCoroutine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;
import java.util.Locale;

public class AccountInfoFragment extends AbstractNavigableFragment implements Refreshable, PostLoginPosDataObtainListener {

    /**
     * Application singleton, taken when the fragment object is built; update() reads the user data
     * and balance from it.
     */
    private BetdroidApplication app = BetdroidApplication.instance();
    /**
     * Application-level context, usable while the fragment is detached; used for Prefs, logout and
     * the Intents built in this fragment.
     */
    private Context ctx = app.getApplicationContext();
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the fragment; it
     * runs mUpdateTimeTask after each refresh when auto refresh is on.
     */
    private Handler mHandler = new Handler();

    /**
     * Holds the licence-info entry found by tryToShowRegulationInfo; it is a field so the banner's
     * click listener reads it at click time rather than when the listener is set.
     */
    private CountryRegulationData regulationData;

    /**
     * Delay in milliseconds passed to postDelayed between auto refreshes; it is set in
     * onCreateView, so refreshes scheduled before the view exists would use 0.
     */
    private long updateInterval;

    /**
     * Registered in onResume and unregistered in onPause through InitializeManager; each broadcast
     * re-runs the banner setup, which covers bet placement becoming enabled after the resume check
     * in onResume.
     */
    private BroadcastReceiver mInitializeResourseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            tryToShowRegulationInfo();
        }
    };

    /**
     * Posted with a delay by RefreshTask and removed in clearRunningTasks, which refresh() calls
     * first, so at most one callback is pending at a time.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    /**
     * The refresh task last started, or null after clearRunningTasks has cancelled it.
     */
    private AsyncTaskCoroutine<Void, Boolean> refreshTask;

    /**
     * Identifies this screen to the carousel; the close button passes the same value to close it.
     */
    @Override
    public CarouselType getType() {
        return CarouselType.ACCOUNT_INFO;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only wiring that needs no login state happens here; the payment link, advanced settings
        // and banner text are set up in onResume, which relies on getView() already returning this
        // view.
        View rootView = inflater.inflate(R.layout.frag_accountinfo, container, false);
        ((TextView) rootView.findViewById(R.id.ms2_header_title_textview))
                .setText(getString(R.string.string_empty).toUpperCase(Locale.getDefault()));
        ((TextView)rootView.findViewById(R.id.ms2_header_close_button)).setText("\uea34");
        // Closing goes through the home activity's fragment manager; the cast requires the host
        // activity to be a HomeActivity.
        rootView.findViewById(R.id.ms2_header_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) getActivity()).getHomeFManager().closeCurrentFragment(CarouselType.ACCOUNT_INFO);
            }
        });
        UiHelper.setClickListenerMock(rootView);

        ActivityHelper.initRegulationWebViews(rootView, getActivity());

        // With the portal disabled the whole payment row is hidden; update() checks the same flag
        // before making the zero-balance message clickable.
        if (!AppConfig.instance().getPortalConfig().isEnable()) {
            rootView.findViewById(R.id.accountinfo_payment_row).setVisibility(View.GONE);
        }
        // Read again on each view creation; RefreshTask passes it to postDelayed.
        updateInterval = getActivity().getResources().getInteger(R.integer.account_info_update_interval);

        View regLogo = rootView.findViewById(R.id.regulation_logo);
        // Null-checked because the inflated layout may not contain a logo view.
        if (regLogo != null) {
            regLogo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // mHomeActivity is inherited from the base fragment.
                    CommonWebViewActivity.openRegulationWeb(mHomeActivity);
                }
            });
        }

        View transactionHistoryRow = rootView.findViewById(R.id.transaction_history_row);
        // The row listener passes the clicked view's context to a static helper, which logs a
        // tracking event before starting the page.
        transactionHistoryRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openTransactionHistoryPage(v.getContext());
            }
        });

        ((TextView) rootView.findViewById(R.id.transaction_history_arrow)).setText("\ue98c");

        View paymentHistoryRow = rootView.findViewById(R.id.payment_history_row);

        paymentHistoryRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPaymentHistoryPage(v.getContext());
            }
        });

        ((TextView) rootView.findViewById(R.id.payment_history_arrow)).setText("\ue98c");

        return rootView;
    }

    @Override
    public boolean onBackPressed() {
        // Closes the advanced-settings child first, if present, with the same slide animations
        // used to open it; returning true consumes the back press, while false leaves it to the
        // caller.
        Fragment f = getChildFragmentManager().findFragmentByTag("adv_settings");
        if (f != null) {
            getChildFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.frag_slide_right_in, R.anim.frag_slide_right_out)
                    .remove(f)
                    .commit();
            return true;
        }
        return false;
    }

    public static Intent buildSelfExclusionPageIntent(Context ctx) {
        final Intent intent = new Intent(ctx, CommonWebViewActivity.class);
        // Every page builder here passes its URL under the key "intent.extra.transferred.url",
        // which CommonWebViewActivity receives.
        intent.putExtra("intent.extra.transferred.url", AppUrls.portal().getSelfExclusion());
        return intent;
    }

    private boolean checkForWapUser(Intent intent) {

        // For a VIEW Intent with data, the URI authority is taken as a username unless it equals
        // "NoSso" ignoring case; the name is stored as the last username and shown. Returns false
        // only when such an Intent has a null or empty authority; any other Intent, including a
        // non-VIEW one, gives true. Example: authority "player1" is saved, displayed, and the data
        // cleared.
        String action = intent.getAction();
        Uri intentData = intent.getData();
        if (Intent.ACTION_VIEW.equals(action) && intentData != null) {
            String host = intentData.getAuthority();
            if (host == null || host.isEmpty()) {
                return false;
            }

            if (!"NoSso".equalsIgnoreCase(host)) {
                Prefs.setLastUsername(ctx, host);
                TextView username = (TextView) getView().findViewById(R.id.account_info_username);
                if (username != null) {
                    username.setText(host);
                }
                // Clearing the data stops a later resume from applying the same name again;
                // onResume has already captured the URI, so setup() still receives it.
                intent.setData(null);
            }
        }
        return true;

    }

    /**
     * The amount travels as the double extra "totalStake"; the two boolean extras are flags read
     * by QuickDepositWebViewActivity.
     */
    public static void openQuickDepositPage(Context ctx, double amount) {
        Intent paymentIntent = new Intent(ctx, QuickDepositWebViewActivity.class);
        paymentIntent.putExtra("hide_navigation_in_header_tag", true);
        paymentIntent.putExtra("transparent_background_container_tag", true);
        paymentIntent.putExtra("totalStake", amount);
        ctx.startActivity(paymentIntent);
    }

    public void onPaymentLinkClick(View view) {
        final FragmentActivity activity = getActivity();
        // getActivity() returns null once the fragment is detached, so a late click does nothing.
        if (activity != null) {
            PaymentWebViewActivity.start(activity, PaymentWebViewActivity.PaymentCallPlace.ACCOUNT_INFO, false);
        }
    }

    public static Intent buildDepositLimitsPageIntent(Context context) {
        final Intent intent = new Intent(context, CommonWebViewActivity.class);
        final BrandConfig brandConfig = BetdroidApplication.instance().getBrandConfig();
        // The account-limits page is used when the brand config has one; otherwise the
        // deposit-limits page.
        intent.putExtra("intent.extra.transferred.url", brandConfig.hasAccountLimitsPage()
                ? AppUrls.portal().getAccountLimits() : AppUrls.portal().getDepositLimits());
        return intent;
    }

    private static void openTransactionHistoryPage(Context ctx) {
        // The tracking event is logged before the page is started.
        Tracker.handleTransactionHistoryPage(ctx);
        ctx.startActivity(buildTransactionHistoryPageIntent(ctx));
    }

    public static Intent buildTransactionHistoryPageIntent(Context ctx) {
        final Intent intent = new Intent(ctx, CommonWebViewActivity.class);
        intent.putExtra("intent.extra.transferred.url", AppUrls.portal().getTransactionHistory());
        return intent;
    }

    private static void openPaymentHistoryPage(Context ctx) {
        // Logs the tracking event, then opens the page.
        Tracker.handlePaymentHistoryPage(ctx);
        ctx.startActivity(buildPaymentHistoryPageIntent(ctx));
    }

    public static Intent buildPaymentHistoryPageIntent(Context ctx) {
        final Intent intent = new Intent(ctx, CommonWebViewActivity.class);
        // Unlike the portal pages, the payment history URL comes from the cashier URL set.
        intent.putExtra("intent.extra.transferred.url", AppUrls.cashier().getPaymentHistory());
        return intent;
    }

    public static Intent buildMyBonusesPageIntent(Context ctx) {
        // The tracking event fires when the Intent is built, whether or not it is ever started.
        Tracker.handleMyBonusesWebActivityStart();
        final Intent intent = new Intent(ctx, CommonWebViewActivity.class);
        intent.putExtra("intent.extra.transferred.url", AppUrls.portal().getMyBonuses());
        return intent;
    }

    public static Intent buildMyBonusHistoryPageIntent(Context ctx) {
        Tracker.handleMyBonusHistoryWebActivityStart();
        final Intent intent = new Intent(ctx, CommonWebViewActivity.class);
        intent.putExtra("intent.extra.transferred.url", AppUrls.portal().getMyBonusHistory());
        return intent;
    }

    public static Intent buildMyFreeSpinsPageIntent(Context ctx) {
        // Casino page; no tracking event is logged.
        final Intent intent = new Intent(ctx, CommonWebViewActivity.class);
        intent.putExtra("intent.extra.transferred.url", AppUrls.casino().getMyFreeSpins());
        return intent;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing is registered or refreshed unless the home activity reports a login; onPause
        // still unregisters, which then has nothing to remove.
        if (mHomeActivity.isLoggedIn()) {
            Tracker.handleAccountInfoActivityStart(getActivity());

            // The listener is added before the balance request; loaded POS data then comes back
            // through onDataLoaded.
            PeriodicalUpdateTaskHelper.getInstance().addPostLoginPosDataObtainListener(this);
            AppHelper.getInstance().updateUserBalance();

            InitializeManager.getInstance().registerBetPlacementEnabled(mInitializeResourseReceiver);

            initPaymentLink();
            initAdvancedSettings(BetdroidApplication.instance().getBrandConfig());

            Intent intent = getActivity().getIntent();
            // The URI is read before checkForWapUser may clear it from the Intent, so setup() gets
            // the original value.
            Uri intentData = intent.getData();
            // If bet placement is already enabled the banner is shown now; otherwise the receiver
            // registered above shows it when the broadcast arrives.
            if (AppState.isBetPlacementEnabled.get()) {
                tryToShowRegulationInfo();
            }

            if (checkForWapUser(intent)) {
                setup(intentData);

                // If the refresh reports that nobody is logged in, the screen is left through the
                // activity's back handling.
                try {
                    refresh();
                } catch (NotLoggedInException e) {
                    ((HomeActivity) getActivity()).handleBackPressed();
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Cancels the pending auto refresh and running task first, then drops both registrations
        // made in onResume.
        super.onPause();
        clearRunningTasks();
        InitializeManager.getInstance().unregisterBetPlacementEnabled(mInitializeResourseReceiver);
        PeriodicalUpdateTaskHelper.getInstance().removePostLoginPosDataObtainListener(this);
    }

    // REG INFO start
    private void tryToShowRegulationInfo() {
        // Picks the entry whose article key is "licence-info", ignoring case; when several match,
        // the last one wins. Then it loads the entry's image, shows its text and, if it has a
        // title link, makes the banner open that link. The banner is hidden when no entry matches
        // or the list is null.
        List<CountryRegulationData> countryRegulationsData = BetdroidApplication.instance().getCountryRegulationsData();

        RegulationViewHolder holder = new RegulationViewHolder(getView());

        if (countryRegulationsData != null) {

            for (CountryRegulationData data : countryRegulationsData) {
                if (data.getArticleKey().equalsIgnoreCase("licence-info")) {
                    // regulationData is not reset before the loop, so a match from an earlier call
                    // stays when the new list has none.
                    this.regulationData = data;
                }
            }

            if (this.regulationData != null) {
                startLoadImageTask(this.regulationData.getImageURL(), holder);
                if (this.regulationData.getText() != null && !StringHelper.isEmptyString(this.regulationData.getText())) {
                    // Html.fromHtml turns the markup into styled text; toString drops the styling
                    // and trim removes surrounding whitespace, such as that left by trailing
                    // paragraph breaks.
                    holder.infoMessage.setText(Html.fromHtml(this.regulationData.getText()).toString().trim());
                }
                if (this.regulationData.getTitleLink() != null && !StringHelper.isEmptyString(this.regulationData.getTitleLink())) {
                    holder.layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Activity parent = getActivity();
                            // The null checks run at click time, since the fragment may have lost
                            // its activity since the listener was set.
                            if (parent != null && regulationData != null) {
                                Intent intent = new Intent(ctx, CommonWebViewActivity.class);
                                intent.putExtra("intent.extra.transferred.url", regulationData.getTitleLink());
                                parent.startActivity(intent);
                            }
                        }
                    });
                }
            } else {
                holder.layout.setVisibility(View.GONE);
            }
        } else if (holder.layout != null) {
            // With no regulation list at all, the banner is hidden.
            holder.layout.setVisibility(View.GONE);
        }
    }

    private void startLoadImageTask(String url, final RegulationViewHolder holder) {
        // Universal Image Loader fetches and shows the image asynchronously; every callback hides
        // the progress bar, and the info message is made visible on failure, cancellation and
        // completion alike, but not at start.
        ImageLoader.getInstance().displayImage(url, holder.image, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                holder.progressBar.setVisibility(View.INVISIBLE);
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
            public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.infoMessage.setVisibility(View.VISIBLE);

            }

        });
    }

    //REG INFO end


    private void initPaymentLink() {

        // The link colour is set on the text, but the click listener goes on the whole payment
        // row.
        TextView paymentLinkText = (TextView) getView().findViewById(R.id.account_info_payment);
        View paymentLinkArrow = getView().findViewById(R.id.accountinfo_payment_row);

        // The listener is attached only if the layout contains the payment text view.
        if (paymentLinkText != null) {
            paymentLinkText.setLinkTextColor(getResources().getColor(R.color.light_grey_on_black));
            paymentLinkArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onPaymentLinkClick(view);
                }
            });
        }
    }

    private void initAdvancedSettings(BrandConfig brandConfig) {

        // The panel row is shown only when the brand has a financial-limits page; the child
        // fragment checks the same flag again for its limits row.
        boolean isAdvancedSettings = brandConfig.hasFinancialLimitsPage();
        View advancedSettingsArrow = getView().findViewById(R.id.accountinfo_advanced_settings_row);
        advancedSettingsArrow.setVisibility(isAdvancedSettings ? View.VISIBLE : View.GONE);

        if (isAdvancedSettings) {
            ((TextView) advancedSettingsArrow.findViewById(R.id.advanced_settings_arrow)).setText("\ue98c");
            advancedSettingsArrow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Adds the panel into advanced_settings_container under the tag
                    // "adv_settings", the tag onBackPressed uses to find and remove it.
                    getChildFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.frag_slide_right_in, R.anim.frag_slide_right_out)
                            .add(R.id.advanced_settings_container, new AdvancedSettingsFragment(), "adv_settings")
                            .commit();
                }
            });
        }

    }

    @Override
    public void onDataLoaded(PosData posData) {

        // The redraw reads user data from the application, not from posData; posData is only
        // checked for null.
        if (posData != null) {
            update();
        }
    }

    private void hideSpinner() {
        View rootView = getView();
        // Null-checked because RefreshTask can finish after the view has been destroyed.
        if (rootView != null) {
            ((ProgressBar) rootView.findViewById(R.id.account_loading_spinner)).setVisibility(View.INVISIBLE);
        }
    }

    private void clearRunningTasks() {
        // removeCallbacks drops every pending post of the runnable; a running task is cancelled
        // with interruption and forgotten.
        mHandler.removeCallbacks(mUpdateTimeTask);
        if (refreshTask != null && refreshTask.getStatus() == true) {
            refreshTask.cancel(true);
            refreshTask = null;
        }
    }

    /**
     * Empty body; the refresh loop is stopped through clearRunningTasks, called by onPause and
     * refresh.
     */
    @Override
    public void stopRefresh() {
    }

    @Override
    public void refresh() {
        super.refresh();
        // Cancelling first keeps a single loop: refresh starts RefreshTask, its post-execute step
        // posts mUpdateTimeTask, and that calls refresh again. If the resource held 30000, updates
        // would repeat about every 30 seconds plus task time.
        clearRunningTasks();

        refreshTask = new RefreshTask();
        refreshTask.execute((Void)null);

    }


    private void setup(Uri intentData) {
        // When logged in, only the logout button is wired. Otherwise the home activity is started,
        // carrying SSO extras when the URI allows it.
        if (mHomeActivity.isLoggedIn()) {
            // Handle logout button
            Button logoutButton = (Button) getView().findViewById(R.id.logout_button);

            logoutButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Authorize.instance().logout(ctx);
                }
            });
        } else {
            // Forward to Login process
            // no user is logged in
            final Intent forwardLoginProcess = new Intent(ctx, AppHelper.getInstance().getHomeActivityClass());
            Intent intent = getActivity().getIntent();

            if (intentData != null) {
                String intentHost = intentData.getAuthority();
                // Only a URI whose authority is non-empty and not "NoSso" is parsed for an SSO
                // token.
                if (intentHost != null && !intentHost.isEmpty() &&
                        !"NoSso".equalsIgnoreCase(intentHost)) {

                    // With the post-login extra, the first path segment is the token and the
                    // workflow type comes from that extra; the Intent data is cleared so it is not
                    // parsed again.
                    if (intent.hasExtra("intent.extra.key.show_postlogin_page")) {
                        intent.setData(null);
                        List<String> pathSegments = intentData.getPathSegments();
                        if (pathSegments.size() > 0) {
                            String ssoToken = pathSegments.get(0);

                            if (ssoToken != null && !ssoToken.isEmpty()) {
                                forwardLoginProcess.putExtra("loginWorkflowType",
                                        intent.getExtras().getString("intent.extra.key.show_postlogin_page"));
                                forwardLoginProcess.putExtra("loginSsoToken", ssoToken);
                            }
                        }
                    } else {
                        List<String> pathSegments = intentData.getPathSegments();
                        // Without the extra, path "/workflow14/abc" gives workflow "workflow14"
                        // and token "abc"; "/abc" gives token "abc" with workflow "workflow14";
                        // "/workflow14" alone gives no token and no extras.
                        String workflowType = pathSegments.size() > 0 ? pathSegments.get(0) : null;
                        String ssoToken = null;
                        if ("workflow14".equalsIgnoreCase(workflowType)) {
                            ssoToken = pathSegments.size() > 1 ? pathSegments.get(1) : null;
                        } else if (workflowType != null && !workflowType.isEmpty()) {
                            // a single path segment is the token of the default workflow
                            ssoToken = workflowType;
                            workflowType = "workflow14";
                        }

                        // Both extras are added together or not at all.
                        if (ssoToken != null && !ssoToken.isEmpty()) {
                            forwardLoginProcess.putExtra("loginWorkflowType", workflowType);
                            forwardLoginProcess.putExtra("loginSsoToken", ssoToken);
                        }
                    }
                }
            }

            // The home activity is started whether or not SSO extras were found.
            startActivity(forwardLoginProcess);
        }
    }


    private void update() {
        // Returns early once the view is gone, as this can run from data callbacks or the refresh
        // loop after destruction.
        View rootView = getView();

        if (rootView == null) {
            return;
        }

        TextView username = (TextView) rootView.findViewById(R.id.account_info_username);
        TextView balance = (TextView) rootView.findViewById(R.id.account_info_balance);
        TextView openBets = (TextView) rootView.findViewById(R.id.account_info_open_bets);

        // The three fields are cleared first, so they stay blank when the user data, name, login
        // or balance is missing.
        if (username != null) {
            username.setText("");
        }
        if (balance != null) {
            balance.setText("");
        }
        if (openBets != null) {
            openBets.setText("");
        }

        Userdata userData = app.getUserData();
        if (userData != null && userData.getUserName() != null && mHomeActivity.isLoggedIn() && userData.getBalance() != null) {
            ProgressBar spinner = (ProgressBar) rootView.findViewById(R.id.account_loading_spinner);
            // The spinner is shown and hidden within this same block, with no wait in between.
            spinner.setVisibility(View.VISIBLE);

            final Balance accountBalance = userData.getBalance();
            final double dbalanceValue = accountBalance.getAmount();
            final String balanceValue = accountBalance.toAmountString();
            final String balanceCurrency = accountBalance.getCurrency();
            username.setText(userData.getUserName());
            // Shows the amount string and currency separated by one space.
            balance.setText(String.format("%s %s", balanceValue, balanceCurrency));

            boolean showBalancePortalHyperLinks = AppConfig.instance().getPortalConfig().isEnable();

            // A balance under one cent, such as 0.004 or any negative amount, with the portal
            // enabled, shows the message and makes it open the payment page; otherwise the
            // listener is removed so an earlier one does not stay active.
            if (dbalanceValue < 0.01 && showBalancePortalHyperLinks) {
                openBets.setText(getNoOpenBetsAndNullBalanceInfoMessage());
                openBets.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onPaymentLinkClick(view);
                    }
                });
            } else {
                openBets.setText(getString(R.string.string_empty));
                openBets.setOnClickListener(null);
            }

            spinner.setVisibility(View.INVISIBLE);
        }
    }

    private Spanned getNoOpenBetsAndNullBalanceInfoMessage() {
        // The message resource is parsed as HTML, so it can carry markup.
        String message = getString(R.string.string_empty);
        return Html.fromHtml(message);
    }

    @Override
    public boolean isLoggedInRequired() {
        // Marks this screen as one that needs a logged-in user.
        return true;
    }


    /**
     * Child panel with a back header, a financial-limits row and a self-exclusion row: views are
     * found in onCreateView, listeners are set in onViewCreated and visibility is set in onResume.
     */
    public static class AdvancedSettingsFragment extends Fragment {
        private View mLimitsRow;
        private View mSelfExclusionRow;
        private TextView mBackButton;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.frag_accountinfo_adv_settings, container, false);

            mBackButton = (TextView) rootView.findViewById(R.id.account_advanced_settings_header_arrow);
            mBackButton.setText("\ue978");
            mBackButton.setVisibility(View.VISIBLE);

            mLimitsRow = rootView.findViewById(R.id.accountinfo_financial_limits_row);
            ((TextView) mLimitsRow.findViewById(R.id.account_info_financial_limits_arrow)).setText("\ue98c");
            TextView limitsText = (TextView) mLimitsRow.findViewById(R.id.accountinfo_financial_limits_text);

            BetdroidApplication app = BetdroidApplication.instance();
            AppConfig.instance().getPortalConfig().isM2Migrated();
            // The limits label is set from the application's resources rather than the fragment's.
            limitsText.setText(app.getString(R.string.string_empty));

            mSelfExclusionRow = rootView.findViewById(R.id.accountinfo_self_exclusion_row);
            ((TextView) mSelfExclusionRow.findViewById(R.id.accountinfo_self_exclusion_arrow)).setText("\ue98c");

            return rootView;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            mBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removing itself through the parent's child fragment manager requires this
                    // panel to be hosted as a child fragment, as initAdvancedSettings does.
                    getParentFragment().getChildFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.frag_slide_right_in, R.anim.frag_slide_right_out)
                            .remove(AdvancedSettingsFragment.this)
                            .commit();
                }
            });

            mLimitsRow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Logs the tracking event, then opens the deposit or account limits page
                    // chosen by buildDepositLimitsPageIntent.
                    Tracker.handleDepositLimitsPage(getActivity());
                    Intent intent = buildDepositLimitsPageIntent(getActivity());
                    getActivity().startActivity(intent);
                }
            });

            mSelfExclusionRow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Logs the tracking event, then opens the self-exclusion page.
                    Tracker.handleSelfExclusionPage(getActivity());
                    Intent intent = buildSelfExclusionPageIntent(getActivity());
                    getActivity().startActivity(intent);
                }
            });
        }

        @Override
        public void onResume() {
            super.onResume();

            BrandConfig brandConfig = BetdroidApplication.instance().getBrandConfig();
            // The limits row's visibility is checked again on every resume from the brand config;
            // the self-exclusion row is always shown.
            mLimitsRow.setVisibility(brandConfig.hasFinancialLimitsPage() ? View.VISIBLE : View.GONE);

            mSelfExclusionRow.setVisibility(View.VISIBLE);
        }
    }

    private class RefreshTask extends com.dalmenia.common_lib.AsyncTaskCoroutine<Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            // The background step does no work and always yields true; all effects happen in
            // onPostExecute.
            return true;
        }


        @Override
        protected void onPostExecute(Boolean result) {
            // The spinner is hidden whether or not the update runs.
            hideSpinner();
            if (result == true) {
                update();
            }
            // The auto-refresh preference is read on each cycle, so switching it off ends the loop
            // after the current cycle.
            if (Prefs.getAutoRefresh(ctx)) {
                mHandler.postDelayed(mUpdateTimeTask, updateInterval);
            }
        }

    }
}
