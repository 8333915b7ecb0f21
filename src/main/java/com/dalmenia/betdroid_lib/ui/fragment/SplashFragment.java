/*
 * Decides whether a splash animation should be shown, and closes it when the first data preload
 * finishes. instantiate, called on the main thread, checks DataPreloader and, only when data is
 * being preloaded, registers a broadcast receiver held in static fields before any fragment
 * exists. When the broadcast arrives, the host activity, which must implement
 * SplashCallbackListener, is told to close the splash, and the app state is updated. onDetach
 * unregisters that receiver and clears the static references.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.UTAppState;
import com.dalmenia.betdroid_lib.data.DataPreloader;

public class SplashFragment extends Fragment {

    private static SplashCallbackListener mCallback;
    private BroadcastReceiver mLoadFirstDataReceiver;
    private static BroadcastReceiver sLoadFirstDataReceiver;

    @MainThread
    public static boolean instantiate(FragmentActivity homeActivity) {
        DataPreloader dp = DataPreloader.getInstance(homeActivity);

        // Returns false without registering anything when no preload is pending, so the caller can
        // skip the splash.
        if (dp.isPreloadData()) {
            Log.i("single-app", "splash-fragment-instantiate");
            registerReceiver(homeActivity);
            return true;
        }

        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.splash_anim_layout, container, false);
    }


    @Override
    public void onDetach() {
        super.onDetach();

        DataPreloader.getInstance(getContext()).unregisterReceiverDataPreloaded(sLoadFirstDataReceiver);
        sLoadFirstDataReceiver = null;
        mCallback = null;
        mLoadFirstDataReceiver = null;
    }

    /**
     * A host that does not implement the callback fails at once with ClassCastException, before
     * any receiver is registered.
     */
    private static void registerReceiver(Activity singleHomeActivity) {
        if (singleHomeActivity instanceof SplashCallbackListener) {
            mCallback = (SplashCallbackListener) singleHomeActivity;
        } else {
            throw new ClassCastException(singleHomeActivity + " must implement OnHeadlineSelectedListener");
        }

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The callback is skipped once onDetach has nulled it or while the activity is
                // finishing, so a late broadcast does nothing.
                if (mCallback != null && singleHomeActivity != null && !singleHomeActivity.isFinishing()) {

                    mCallback.onCloseSplash();
                    UTAppState.onCloseSplashScreen();

                }
            }
        };

        // Kept static because registration happens in the static instantiate, and the fragment's
        // onDetach must reach the same receiver to unregister it.
        sLoadFirstDataReceiver = receiver;
        DataPreloader.getInstance(singleHomeActivity).registerReceiverFirstDataPreloaded(receiver);
    }

    public interface SplashCallbackListener {
        void onCloseSplash();
    }
}
