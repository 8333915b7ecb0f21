package com.dalmenia.betdroid_lib.rtc;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * One tooltip of the real-time communication. It waits until all its rules have happened (one of
 * them being that its target view is on screen), reports itself ready to the listener, which shows
 * it when nothing else is on screen, and is resolved once the user has closed it or has used the
 * feature on their own. Only the resolved state survives a restart.
 */
public abstract class Communicator {

    /** Not started in the current session. */
    static final int STATE_IDLE = 0;
    /** Started; waiting for its rules. */
    static final int STATE_WAITING = 1;
    /** Was ready but could not be shown; waits for the next change. */
    static final int STATE_SKIPPED = 2;
    /** Done for good: the tooltip was closed or the feature was used. */
    static final int STATE_RESOLVED = 3;
    /** All rules happened; queued to be shown. */
    static final int STATE_READY = 4;
    /** The tooltip is on screen. */
    static final int STATE_SHOWING = 6;

    public interface Listener {
        void onCommunicatorReady(@NonNull Communicator communicator);

        void onCloseTutorial(@NonNull Communicator communicator);
    }

    /**
     * The rule that the target of the tooltip is on screen. It sets the target view when it holds.
     */
    abstract static class TargetViewOnScreenRule extends Rule {
        static final String KEY = "TargetViewOnScreenRule";

        TargetViewOnScreenRule() {
            super(KEY);
        }
    }

    private final String mKey;
    private final Listener mListener;
    final Map<String, Rule> mRuleMap;
    /** The view the tooltip points at; set by the TargetViewOnScreenRule. */
    View mTargetView;
    private int mState = STATE_IDLE;
    private AbstractCommunicatorDialog mDialog;

    Communicator(@NonNull String key, @NonNull Listener listener) {
        mKey = key;
        mListener = listener;
        mRuleMap = createRules();
        final TargetViewOnScreenRule targetRule = createTargetViewOnScreenRule();
        mRuleMap.put(targetRule.getKey(), targetRule);
    }

    @NonNull
    abstract Map<String, Rule> createRules();

    @NonNull
    abstract AbstractCommunicatorDialog createDialog(@NonNull HomeActivity activity);

    @NonNull
    abstract TargetViewOnScreenRule createTargetViewOnScreenRule();

    public String getKey() {
        return mKey;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        if (state == STATE_RESOLVED && mDialog != null) {
            mDialog.dismissSilently();
        }
        mState = state;
    }

    public boolean resolved() {
        return mState == STATE_RESOLVED;
    }

    /**
     * Restores what {@link #stop(HomeActivity)} saved.
     */
    public void parse(String json) {
        try {
            if (new JSONObject(json).optInt("state", STATE_IDLE) == STATE_RESOLVED) {
                mState = STATE_RESOLVED;
            }
        } catch (JSONException ignored) {
            // an unreadable entry leaves the communicator unresolved
        }
    }

    /**
     * Starts waiting for the rules, unless resolved.
     */
    public void start(@NonNull HomeActivity activity) {
        if (resolved()) {
            return;
        }
        mState = STATE_WAITING;
        checkForUpdate(activity);
    }

    /**
     * Takes an open tooltip away without resolving it and stops waiting.
     *
     * @return the state to save, as JSON
     */
    public String stop(@NonNull HomeActivity activity) {
        if (mDialog != null) {
            mDialog.dismissSilently();
            mDialog = null;
        }
        if (!resolved()) {
            mState = STATE_IDLE;
        }
        try {
            return new JSONObject().put("communicator", mKey).put("state", mState).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return true when every rule holds now
     */
    public boolean ready(@NonNull HomeActivity activity) {
        for (Rule rule : mRuleMap.values()) {
            if (!rule.happened(activity)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Re-checks the rules of a waiting communicator and reports it ready when they all hold.
     */
    void checkForUpdate(@Nullable HomeActivity activity) {
        if (activity == null || (mState != STATE_WAITING && mState != STATE_SKIPPED)) {
            return;
        }
        if (ready(activity)) {
            mState = STATE_READY;
            mListener.onCommunicatorReady(this);
        }
    }

    /**
     * Shows the tooltip at the target view. The slider handle is collapsed under it until the
     * user closes it.
     */
    public void showTutorial(@NonNull HomeActivity activity) {
        mState = STATE_SHOWING;
        activity.changeSliderHandlerState(true);
        mDialog = createDialog(activity);
        mDialog.show(activity, mTargetView, new Runnable() {
            @Override
            public void run() {
                mDialog = null;
                mState = STATE_RESOLVED;
                mListener.onCloseTutorial(Communicator.this);
            }
        });
    }

    /**
     * The home activity became visible; subclasses register for the changes their rules follow.
     */
    public void onActivityStarted(HomeActivity activity) {
        checkForUpdate(activity);
    }

    /**
     * The home activity is no longer visible; subclasses unregister what they registered.
     */
    public void onActivityStopped(HomeActivity activity) {
        mTargetView = null;
    }

    /**
     * @return the visible view with the given tag inside the fragment's view, or null
     */
    @Nullable
    static View findVisibleTaggedView(@Nullable Fragment fragment, @NonNull String tag) {
        if (fragment == null || fragment.getView() == null) {
            return null;
        }
        final View view = fragment.getView().findViewWithTag(tag);
        return (view != null && view.isShown()) ? view : null;
    }
}
