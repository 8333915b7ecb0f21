/*
 * Runs a queue of follow-up steps after a login, each started by the presence of an extra on the
 * hosting activity's launch intent: messages, a post-login page, a KYC dialog, a first-time
 * deposit redirect and one destination screen. The manager builds the queue once from the intent,
 * and run() pops and starts its head. Each step reports back through the shared listener, which
 * removes that step's extras and either starts the next step or, for a critical step, stops the
 * chain. Some steps finish at once; others finish only when a dialog closes or a launched activity
 * returns a result.
 */
package com.dalmenia.betdroid_lib.login;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.carousel.CarouselType;
import com.dalmenia.betdroid_lib.deeplinking.actions.UnknownAction;
import com.dalmenia.betdroid_lib.freebet.FreebetOverviewFragment;
import com.dalmenia.betdroid_lib.slidergame.SliderGameAvailabilityImpl;
import com.dalmenia.betdroid_lib.ui.HomeFragmentManager;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.activity.PaymentWebViewActivity;
import com.dalmenia.betdroid_lib.ui.animation.SlideDirection;
import com.dalmenia.betdroid_lib.ui.fragment.FragmentFactory;
import com.dalmenia.betdroid_lib.ui.fragment.KYCDialog;
import com.dalmenia.betdroid_lib.ui.fragment.LoginFragment;
import com.dalmenia.betdroid_lib.ui.fragment.NavigableFragment;
import com.dalmenia.betdroid_lib.util.ActivityResultHelper;
import com.dalmenia.betdroid_lib.util.Logger;
import com.dalmenia.betdroid_lib.util.SystemHelper;
import com.dalmenia.betdroid_lib.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the queue of post-login steps for one activity and drives them one at a time; it keeps the
 * intent only through the activity, so each step reads and removes extras on the live activity
 * intent.
 */
class AuthorizePostLoginManager {

    private final FragmentActivity activity;
    /**
     * One shared instance is attached to each step just before it runs, and that is what links a
     * finished step to the next one.
     */
    private final PostLoginActionListener listener;
    /**
     * Order matters: steps run head first, and finished steps are removed, so this only ever holds
     * the steps not yet started.
     */
    private final List<AbstractPostLoginAction> actionList;

    AuthorizePostLoginManager(@NonNull FragmentActivity activity) {
        this.activity = activity;
        listener = new PostLoginActionListenerImpl();
        actionList = new ArrayList<>();

        // The queue is built once from the intent as it is now; extras added to the intent later
        // are not picked up by this instance.
        fillList();
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    /**
     * Only an error-message step still waiting in the queue receives the listeners; once that step
     * has been popped by run(), calling this has no effect on it.
     */
    public void addLoginProcedureListener(List<Authorize.LoginProcedureListener> listeners) {
        for (AbstractPostLoginAction action : actionList) {
            if (action instanceof ErrorMessageAction) {
                ((ErrorMessageAction) action).addLoginProcedureListeners(listeners);
            }
        }
    }

    /**
     * Removes the extras of every step still queued except destination pages, whose keys stay on
     * the intent; it is what a critical step's finish calls instead of advancing.
     */
    public void clear() {
        for (AbstractPostLoginAction action : actionList) {
            if (!action.isDestinationPage()) {
                getActivity().getIntent().removeExtra(action.getKey());
            }
        }
    }

    /**
     * Adds steps in a fixed priority order: error, info, post-login page, KYC, first-time deposit,
     * then at most one destination, then the post-register step.
     */
    private void fillList() {
        Intent intent = activity.getIntent();

        if (intent.hasExtra("error_message")) {
            actionList.add(new ErrorMessageAction(activity));
        }
        if (intent.hasExtra("info_message")) {
            actionList.add(new InfoMessageAction(activity));
        }
        if (intent.hasExtra("intent.extra.key.show_postlogin_page")) {
            actionList.add(new ShowPostLoginActivityAction(activity));
        }
        if (intent.hasExtra("kyc_bundle")) {
            actionList.add(new KYCDialogAction(activity));
        }
        if (intent.hasExtra("intent.extra.key.first_time_login")) {
            actionList.add(new FirstTimeDepositAction(activity));
        }

        // Only the first matching destination key wins; for example, an intent holding both a
        // fragment name and a casino game id queues only the fragment step.
        AbstractPostLoginAction action = null;
        if (intent.hasExtra("post_login_portal_action")) {
            action = new PostLoginPortalAction(activity);
        } else if (intent.hasExtra("post_login_fragment")) {
            action = new PostLoginFragmentAction(activity);
        } else if (intent.hasExtra("post_login_casino_game")) {
            action = new PostLoginCasinoGameAction(activity);
        } else if (intent.hasExtra("post_login_deposit_deeplink")) {
            action = new PostLoginDepositDeeplinkAction(activity);
        } else if (intent.hasExtra("post_login_slider_game")) {
            action = new PostLoginSliderGameAction(activity);
        } else if (intent.hasExtra("post_login_internal_browser")) {
            action = new PostLoginInternalBrowser(activity);
        }
        if (action != null) {
            actionList.add(action);
        }
        // Checked on its own, so this step can be queued alongside a destination step.
        if (intent.hasExtra("intent.extra.key.post_register_and_login_portal")) {
            actionList.add(new PostRegisterAndLoginInternalBrowser(activity));
        }
    }

    /**
     * Starts the next step, or closes the login screen in the carousel when nothing is left. For
     * example, with info_message and kyc_bundle present, the info step runs first; because it is
     * critical, its finish calls clear() and the KYC step never starts.
     */
    public void run() {
        if (!actionList.isEmpty()) {
            AbstractPostLoginAction action = actionList.get(0);
            action.setListener(listener);
            // The head is removed before it runs because a synchronous step calls back into run()
            // from inside action.run(), and that nested call must see the next step at the head.
            actionList.remove(0);
            action.run();
        } else {
            // Outside HomeActivity an empty queue does nothing.
            if (activity instanceof HomeActivity) {
                ((HomeActivity)activity).getHomeFManager().closeCurrentFragment(CarouselType.LOGIN);
            }
        }
    }

    /**
     * Its run() does nothing and reports neither start nor finish; its key is kept by clear()
     * because it counts as a destination page.
     */
    private static class PostRegisterAndLoginInternalBrowser extends AbstractPostLoginAction {

        PostRegisterAndLoginInternalBrowser(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public void run() {}

        @Override
        String getKey() {
            return "intent.extra.key.post_register_and_login_portal";
        }

        @Override
        boolean isCritical() {
            return false;
        }

        @Override
        boolean isDestinationPage() {
            return true;
        }
    }

    /**
     * Like the post-register step, its run() reports nothing, and its key is one of the
     * destination keys that the post-login page step forwards.
     */
    private static class PostLoginInternalBrowser extends AbstractPostLoginAction {

        PostLoginInternalBrowser(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public void run() {
        }

        @Override
        String getKey() {
            return "post_login_internal_browser";
        }

        @Override
        boolean isCritical() {
            return false;
        }

        @Override
        boolean isDestinationPage() {
            return true;
        }
    }

    /**
     * Opens the slider game whose CMS id was sent as an int extra, or shows a toast if the game is
     * not available.
     */
    private static class PostLoginSliderGameAction extends AbstractPostLoginAction {

        PostLoginSliderGameAction(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public void run() {
            listener.onActionStarted(this);
            // Without a HomeActivity there is no fragment manager to open the game, so the step
            // finishes straight away.
            if (!(getActivity() instanceof HomeActivity)) {
                listener.onActionFinished(this);
                return;
            }
            SliderGameAvailabilityImpl sliderGameAvailability = new SliderGameAvailabilityImpl();
            if (sliderGameAvailability.isAvailable()) {
                // -2 marks a missing id: an absent extra returns it, and then nothing is opened,
                // though the step still finishes.
                int cmsId = getIntent().getIntExtra("post_login_slider_game", -2);
                if (cmsId != -2) {
                    getFragmentManager().openSliderGame(cmsId);
                }
            } else {
                Toast.makeText(getActivity(), getActivity().getString(R.string.slider_game_technical_error), Toast.LENGTH_LONG).show();
            }
            listener.onActionFinished(this);
        }

        @Override
        String getKey() {
            return "post_login_slider_game";
        }

        @Override
        boolean isCritical() {
            return false;
        }

        @Override
        boolean isDestinationPage() {
            return true;
        }
    }

    /**
     * Hands the portal bundle to the home fragment manager.
     */
    private static class PostLoginPortalAction extends AbstractPostLoginAction {

        PostLoginPortalAction(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public void run() {
            listener.onActionStarted(this);

            HomeFragmentManager manager = getFragmentManager();
            // The bundle is read before onActionFinished because finishing removes this extra from
            // the intent and may start the next step before the manager call below.
            Bundle postLoginPortalArguments = getIntent().getBundleExtra("post_login_portal_action");
            if (manager != null) {
                listener.onActionFinished(this);
                manager.onPostLoginPortalAction(postLoginPortalArguments);
            } else {
                listener.onActionFinished(this);
            }
        }

        @Override
        String getKey() {
            return "post_login_portal_action";
        }

        @Override
        boolean isCritical() {
            return false;
        }

        @Override
        boolean isDestinationPage() {
            return true;
        }
    }

    /**
     * Opens the deposit deeplink through SystemHelper, with the string read before finishing
     * removes the extra.
     */
    private static class PostLoginDepositDeeplinkAction extends AbstractPostLoginAction {

        PostLoginDepositDeeplinkAction(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public void run() {
            listener.onActionStarted(this);

            String deposit_deeplink = getIntent().getStringExtra("post_login_deposit_deeplink");
            listener.onActionFinished(this);
            SystemHelper.openDeepLinkUri(getActivity(), deposit_deeplink, null);
        }

        @Override
        String getKey() {
            return "post_login_deposit_deeplink";
        }

        @Override
        boolean isCritical() {
            return false;
        }

        @Override
        boolean isDestinationPage() {
            return true;
        }
    }

    /**
     * Builds a fragment by name with its argument bundle and shows it sliding down, with a special
     * branch for the freebet overview.
     */
    private static class PostLoginFragmentAction extends AbstractPostLoginAction {

        PostLoginFragmentAction(FragmentActivity activity) {
            super(activity);
        }

        /**
         * Arguments travel under their own key, so they are removed together with the fragment
         * name.
         */
        @Override
        void clearKeys() {
            super.clearKeys();
            getIntent().removeExtra("post_login_fragment_arguments");
        }

        @Override
        public void run() {
            listener.onActionStarted(this);

            String fragmentName = getIntent().getStringExtra("post_login_fragment");
            Bundle arguments = getIntent().getBundleExtra("post_login_fragment_arguments");

            // The factory needs a HomeActivity; in any other activity the fragment stays null and
            // only the finish is reported.
            final NavigableFragment fragment = getActivity() instanceof HomeActivity
                    ? FragmentFactory.instantiateApplicationFragment((HomeActivity) getActivity(), fragmentName, arguments)
                    : null;

            HomeFragmentManager manager = getFragmentManager();
            if (manager != null) {
                // A freebet overview is never added directly: it opens the user's freebets when
                // storage holds some, and otherwise runs the UnknownAction internal deeplink.
                if (fragment instanceof FreebetOverviewFragment) {
                    if (!BetdroidApplication.instance().getFreebetStorage().isEmpty()) {
                        manager.openMyFreebets();
                    } else {
                        new UnknownAction().runInternalDeeplink((HomeActivity) getActivity());
                    }
                } else if (fragment != null) {
                    manager.addApplicationFragment(fragment, SlideDirection.DOWN);
                }
            }
            listener.onActionFinished(this);
        }

        @Override
        String getKey() {
            return "post_login_fragment";
        }

        @Override
        boolean isCritical() {
            return false;
        }

        @Override
        boolean isDestinationPage() {
            return true;
        }
    }

    /**
     * Shows the KYC dialog with the bundle from the intent and holds the queue until that dialog
     * is dismissed.
     */
    private static class KYCDialogAction extends AbstractPostLoginAction {

        KYCDialogAction(FragmentActivity activity) {
            super(activity);
        }

        /**
         * Also removes kyc_data_id, an extra this step never reads itself.
         */
        @Override
        void clearKeys() {
            super.clearKeys();
            getIntent().removeExtra("kyc_data_id");
        }

        @Override
        public void run() {
            listener.onActionStarted(this);
            Bundle bundle = getIntent().getBundleExtra("kyc_bundle");
            KYCDialog dialog = new KYCDialog();
            dialog.setCallback(new KYCDialog.KycCallback() {
                @Override
                public void onVerificationStarted() {}

                @Override
                public void onVerificationEnded() {}

                // Dismissal is the only callback that finishes the step; the verification
                // callbacks leave the queue waiting.
                @Override
                public void onDismissed() {
                    listener.onActionFinished(KYCDialogAction.this);
                }
            });
            dialog.setArguments(bundle);
            dialog.show(getActivity().getSupportFragmentManager(), "kyc_dialog");
        }

        @Override
        String getKey() {
            return "kyc_bundle";
        }

        @Override
        boolean isCritical() {
            return false;
        }

        @Override
        boolean isDestinationPage() {
            return false;
        }
    }

    /**
     * Opens a casino game by the id string from the intent, reading it before finishing removes
     * the extra.
     */
    private static class PostLoginCasinoGameAction extends AbstractPostLoginAction {

        PostLoginCasinoGameAction(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public void run() {
            listener.onActionStarted(this);
            HomeFragmentManager manager = getFragmentManager();

            String gameId = getIntent().getStringExtra("post_login_casino_game");
            if (manager != null) {
                listener.onActionFinished(this);
                manager.openCasinoGameById(gameId);
            } else {
                listener.onActionFinished(this);
            }
        }

        @Override
        String getKey() {
            return "post_login_casino_game";
        }

        @Override
        boolean isCritical() {
            return false;
        }

        @Override
        boolean isDestinationPage() {
            return true;
        }
    }

    /**
     * Launches the post-login page activity carried as a Parcelable intent, forwards the pending
     * destination to it, and waits for its result.
     */
    private static class ShowPostLoginActivityAction extends AbstractPostLoginAction {

        ShowPostLoginActivityAction(FragmentActivity activity) {
            super(activity);
        }

        /**
         * Besides its own key, removes the launch intent and the first-time flag, so no queued
         * first-time deposit step can act on that flag later.
         */
        @Override
        void clearKeys() {
            super.clearKeys();
            getIntent().removeExtra("intent.extra.key.show_postlogin_page_launch_intent");
            getIntent().removeExtra("intent.extra.key.first_time_login");
        }

        @Override
        public void run() {
            listener.onActionStarted(this);
            // Registered before the activity starts so the result with request code 1983 cannot be
            // missed; it unregisters itself and finishes the step only for that code.
            final PreferenceManager.OnActivityResultListener resultListener = new PreferenceManager.OnActivityResultListener() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (requestCode == 1983) {
                        ActivityResultHelper.removeOnActivityResultListener(this);
                        listener.onActionFinished(ShowPostLoginActivityAction.this);
                        return true;
                    }
                    return false;
                }
            };
            ActivityResultHelper.addOnActivityResultListener(resultListener);

            Intent postLoginActivityIntent = getIntent().getParcelableExtra("intent.extra.key.show_postlogin_page_launch_intent");
            // Without a launch intent the listener is removed again and the step finishes at once,
            // which as a critical step still ends the chain.
            if (postLoginActivityIntent == null) {
                Logger.i(Logger.Type.Navigation, "Error: SHOW_POSTLOGIN_LAUNCH_INTENT is empty");
                ActivityResultHelper.removeOnActivityResultListener(resultListener);
                listener.onActionFinished(this);
                return;
            }

            // Copies over the one destination extra, using the same priority as fillList, or
            // failing that the first-time flag; so the launched page receives the destination and
            // this queue, being stopped by this critical step, does not run it.
            if (getIntent().hasExtra("post_login_portal_action")) {
                postLoginActivityIntent.putExtra("post_login_portal_action",
                        getIntent().getBundleExtra("post_login_portal_action"));
            } else if (getIntent().hasExtra("post_login_fragment")) {
                postLoginActivityIntent.putExtra("post_login_fragment",
                        getIntent().getStringExtra("post_login_fragment"));
                postLoginActivityIntent.putExtra("post_login_fragment_arguments",
                        getIntent().getBundleExtra("post_login_fragment_arguments"));
            } else if (getIntent().hasExtra("post_login_casino_game")) {
                postLoginActivityIntent.putExtra("post_login_casino_game",
                        getIntent().getStringExtra("post_login_casino_game"));
            } else if (getIntent().hasExtra("post_login_deposit_deeplink")) {
                postLoginActivityIntent.putExtra("post_login_deposit_deeplink",
                        getIntent().getStringExtra("post_login_deposit_deeplink"));
            } else if (getIntent().hasExtra("post_login_slider_game")) {
                postLoginActivityIntent.putExtra("post_login_slider_game",
                        getIntent().getIntExtra("post_login_slider_game", -2));
            } else if (getIntent().hasExtra("post_login_internal_browser")) {
                postLoginActivityIntent.putExtra("post_login_internal_browser",
                        getIntent().getStringExtra("post_login_internal_browser"));
            } else if (getIntent().hasExtra("intent.extra.key.first_time_login")) {
                postLoginActivityIntent.putExtra("intent.extra.key.first_time_login",
                        getIntent().getBooleanExtra("intent.extra.key.first_time_login", false));
            }
            getActivity().startActivityForResult(postLoginActivityIntent, 1983);
        }

        @Override
        String getKey() {
            return "intent.extra.key.show_postlogin_page";
        }

        /**
         * Critical: when the page returns, the chain stops and clear() removes the remaining
         * non-destination extras.
         */
        @Override
        boolean isCritical() {
            return true;
        }

        @Override
        boolean isDestinationPage() {
            return false;
        }
    }

    /**
     * Sends a first-time login to the payment web view, waiting for the result with request code
     * 1984 before the queue continues.
     */
    private static class FirstTimeDepositAction extends AbstractPostLoginAction {

        FirstTimeDepositAction(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public void run() {
            listener.onActionStarted(this);
            // Both the intent flag and the brand's FTD redirect feature must be true; otherwise
            // the step finishes without launching anything.
            if (getIntent().getBooleanExtra("intent.extra.key.first_time_login", false) && AppConfig.instance().getFeaturesConfig().isEnableFTDRedirect()) {
                Authorize.wasAutoLoginfromUI.set(false);
                Intent intent = PaymentWebViewActivity.buildStartIntent(getActivity(), PaymentWebViewActivity.PaymentCallPlace.ACCOUNT_INFO, false);
                ActivityResultHelper.addOnActivityResultListener(new PreferenceManager.OnActivityResultListener() {
                    @Override
                    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                        // Codes other than 1984 are left for other listeners by returning false.
                        if (requestCode == 1984) {
                            ActivityResultHelper.removeOnActivityResultListener(this);
                            listener.onActionFinished(FirstTimeDepositAction.this);
                            return true;
                        }
                        return false;
                    }
                });
                getActivity().startActivityForResult(intent, 1984);
            } else {
                listener.onActionFinished(this);
            }
        }

        @Override
        String getKey() {
            return "intent.extra.key.first_time_login";
        }

        @Override
        boolean isCritical() {
            return false;
        }

        @Override
        boolean isDestinationPage() {
            return false;
        }
    }

    /**
     * Shows the info message with an optional title in a dialog and finishes without waiting for
     * it to close.
     */
    private static class InfoMessageAction extends AbstractPostLoginAction {

        InfoMessageAction(FragmentActivity activity) {
            super(activity);
        }

        @Override
        void clearKeys() {
            super.clearKeys();
            getIntent().removeExtra("title_message");
        }

        @Override
        public void run() {
            listener.onActionStarted(this);
            // dialog.show() does not block, so by the time the user dismisses the dialog,
            // finishing has already removed these extras.
            showAlertDialog(getIntent().getStringExtra("info_message"), getIntent().getStringExtra("title_message"));
            listener.onActionFinished(this);
        }

        @Override
        String getKey() {
            return "info_message";
        }

        /**
         * Critical, so any step queued after the info message is dropped.
         */
        @Override
        boolean isCritical() {
            return true;
        }

        @Override
        boolean isDestinationPage() {
            return false;
        }

    }

    /**
     * Shows the login error and notifies the login procedure listeners of the failure codes.
     */
    private static class ErrorMessageAction extends AbstractPostLoginAction {

        /**
         * Filled through the manager's addLoginProcedureListener before this step runs; listeners
         * added after it has run are never called.
         */
        private List<Authorize.LoginProcedureListener> loginProcedureListeners = new ArrayList<>();

        ErrorMessageAction(FragmentActivity activity) {
            super(activity);
        }

        @Override
        void clearKeys() {
            super.clearKeys();
            getIntent().removeExtra("status_id");
            getIntent().removeExtra("error_id");
        }

        @Override
        public void run() {
            listener.onActionStarted(this);
            showAlertDialog(getIntent().getStringExtra("error_message"), null);

            // -1 stands for an absent extra; the listeners are called only when a status id is
            // present, and errorId may still be -1.
            int statusId = getIntent().getIntExtra("status_id", -1);
            int errorId = getIntent().getIntExtra("error_id", -1);
            if (statusId != -1) {
                for (Authorize.LoginProcedureListener l : loginProcedureListeners) {
                    l.onFailedToLogin(statusId, errorId);
                }
                // Cleared after one round so the same failure is never reported twice by this
                // instance.
                removeLoginProcedureListeners();
            }

            listener.onActionFinished(this);
        }

        void addLoginProcedureListeners(List<Authorize.LoginProcedureListener> listeners) {
            loginProcedureListeners.addAll(listeners);
        }

        void removeLoginProcedureListeners() {
            loginProcedureListeners.clear();
        }

        @Override
        String getKey() {
            return "error_message";
        }

        /**
         * Critical: after an error the queue stops and the remaining non-destination extras are
         * removed.
         */
        @Override
        boolean isCritical() {
            return true;
        }

        @Override
        boolean isDestinationPage() {
            return false;
        }
    }

    /**
     * Base step: gives access to the activity and its intent, and declares the key that starts the
     * step, whether finishing it stops the chain, and whether clear() keeps its key.
     */
    abstract static class AbstractPostLoginAction implements Runnable {

        /**
         * Replaced by the manager's listener before run() and set to null once the step has
         * finished.
         */
        protected PostLoginActionListener listener;
        private final FragmentActivity activity;

        AbstractPostLoginAction(FragmentActivity activity) {
            this.activity = activity;
            // A no-op default lets run() call listener without a null check even if setListener
            // was never called.
            listener = new PostLoginActionListener() {
                @Override
                public void onActionStarted(AbstractPostLoginAction action) {

                }

                @Override
                public void onActionFinished(AbstractPostLoginAction action) {

                }
            };
        }

        /**
         * Removes the step's own key; subclasses override it to remove the extra keys they own as
         * well.
         */
        void clearKeys() {
            getIntent().removeExtra(getKey());
        }

        Intent getIntent() {
            return activity.getIntent();
        }

        FragmentActivity getActivity() {
            return activity;
        }

        void setListener(PostLoginActionListener listener) {
            this.listener = listener;
        }

        /**
         * Null outside HomeActivity, which several steps treat as a reason to skip their work.
         */
        @Nullable
        HomeFragmentManager getFragmentManager() {
            return getActivity() instanceof HomeActivity ? ((HomeActivity) getActivity()).getHomeFManager() : null;
        }

        /**
         * Shows the dialog and, on dismissal, either returns to the login views or restarts the
         * activity.
         */
        void showAlertDialog(String message, String title) {
            Dialog dialog = UiHelper.createDialog(activity, message, null);
            if (title != null) {
                dialog.setTitle(title);
            }

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // In HomeActivity the login form is only reset, and only when LoginFragment is
                    // the current fragment.
                    if (activity instanceof HomeActivity) {
                        Fragment fragment = ((HomeActivity) activity).getCurrentApplicationFragment();
                        if (fragment instanceof LoginFragment) {
                            ((LoginFragment) fragment).prepareLoginViews();
                        }
                    } else {
                        // Other activities are restarted with their own intent, whose step extras
                        // have by then been removed, and the current instance is finished.
                        if (getIntent() != null) {
                            activity.startActivity(getIntent());
                        }
                        activity.finish();
                    }
                }
            });
            dialog.show();
        }

        /**
         * The intent extra whose presence queues this step; clear() and clearKeys() remove it by
         * this name.
         */
        abstract String getKey();

        /**
         * True means finishing this step ends the queue instead of advancing it.
         */
        abstract boolean isCritical();

        /**
         * True keeps the key on the intent when a critical step clears the queue.
         */
        abstract boolean isDestinationPage();
    }

    /**
     * An inner class, so it can call the manager's clear() and run() on the same queue.
     */
    private class PostLoginActionListenerImpl implements PostLoginActionListener {
        @Override
        public void onActionStarted(AbstractPostLoginAction action) {
            Logger.i(Logger.Type.Initialization, "LOGIN " + action.getClass().getCanonicalName() + " started");
        }

        @Override
        public void onActionFinished(AbstractPostLoginAction action) {
            Logger.i(Logger.Type.Initialization, "LOGIN " + action.getClass().getCanonicalName() + " finished");
            // Keys are removed before the next step starts, so a later step never sees extras of
            // one that has finished.
            action.clearKeys();
            action.setListener(null);
            // Synchronous steps make this recursive: their run() calls onActionFinished, which
            // calls run() again for the next step.
            if (action.isCritical()) {
                clear();
            } else {
                run();
            }
        }
    }
}
