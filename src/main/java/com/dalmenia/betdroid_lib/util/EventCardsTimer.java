package com.dalmenia.betdroid_lib.util;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This class manages 1 seconds interval for EventCardsTimer feature.
 * It automatically starts when at least one subscribes,
 * and stops automatically when the last one unregisters
 */
public class EventCardsTimer
{
	private static final String TAG = "EventCardsTimer ";
	private static final int INTERVAL = 1000;
	// used as a singleton
	public static EventCardsTimer instance = new EventCardsTimer();
	// actually the main thread's Looper
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<IntervalTimer.Callback> mListeners = new CopyOnWriteArrayList<IntervalTimer.Callback>();
	private boolean isCancelled;
	private boolean isStarted;
	private final Runnable mTimerTask = new Runnable()
	{
		@Override public void run()
		{
			performTimerAction();
		}
	};
	// disallow instantiation
	private EventCardsTimer()
	{
	}

	/**
	 * Register a listener.
	 * Please notice, that this method also starts or continues counting the timer</br>
	 *
	 * @param listener a listener to be invoked when timer action is performed
	 */
	public void registerListener(IntervalTimer.Callback listener)
	{
		if (mListeners.contains(listener)) return;
		mListeners.add(listener);
		Logger.i(Logger.Type.Timer,TAG + "registerListener "+mListeners.size());
		if (mListeners.size() == 1) start();
	}

	/**
	 * Unregister a listener.
	 * Please notice, that this method also stops the timer actions when no more subscribers. Timer is started next time when adding sbuscribers
	 *
	 * @param listener to unregister
	 */
	public void unregisterListener(IntervalTimer.Callback listener)
	{
		mListeners.remove(listener);
		Logger.i(Logger.Type.Timer,TAG + "unregisterListener "+mListeners.size());
		if (mListeners.isEmpty()) stop();

	}

	/**
	 * Starts timer only if it isn't previously started.
	 * Invoked automatically as soon as one listener is registered
	 */
	private void start()
	{
		if (isStarted) return;
		Logger.i(Logger.Type.Timer, TAG + "started");
		isStarted = true;
		isCancelled = false;
		mHandler.removeCallbacks(mTimerTask);
		mHandler.postDelayed(mTimerTask, INTERVAL);
	}

	/**
	 * Stops timer only if it isn't stopped.
	 * Invoked automatically as soon as last listener has unregistered
	 */
	private void stop()
	{
		if (!isStarted) return;
		Logger.i(Logger.Type.Timer,TAG + "stopped");
		isStarted = false;
		isCancelled = true;
		mHandler.removeCallbacks(mTimerTask);
	}

	private void performTimerAction()
	{
		if (isCancelled)
		{
			Logger.i(Logger.Type.Timer,TAG + "actionPerformed cancelled");
			return;
		}
		Logger.i(Logger.Type.Timer,TAG + "actionPerformed " + System.currentTimeMillis());
		for (int i = mListeners.size() - 1; i >= 0; --i) mListeners.get(i).actionPerformed();
		// schedule next tick
		mHandler.postDelayed(mTimerTask, INTERVAL);
	}
}
