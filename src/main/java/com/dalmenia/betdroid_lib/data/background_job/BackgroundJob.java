/*
 * Base for jobs that fetch one piece of data of type T and keep either the result or the failure.
 * doUpdate lowers the calling thread's priority and calls the subclass's requestData. It stores
 * the result in mInfo and passes it to the preparingData hook, then, while the UI is locked,
 * sleeps until the current fragment animation should be over. Any exception is kept in mException
 * instead of being thrown, and getRequestResult later maps it to a RequestResult value.
 */
package com.dalmenia.betdroid_lib.data.background_job;

import android.os.SystemClock;

import com.dalmenia.betdroid_lib.data.info.Info;
import com.dalmenia.betdroid_lib.data.loadtask.PeriodicalDataLoadTask;
import com.dalmenia.betdroid_lib.exceptions.HttpConnectionError;
import com.dalmenia.betdroid_lib.exceptions.TechnicalError;
import com.dalmenia.betdroid_lib.pos.ResponseError;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.common_lib.Logger;

public abstract class BackgroundJob<T extends Info> implements IBackgroundJob {

	private static final String TAG = "BackgroundJob";
	protected Exception mException;
	private long mOnExecuteNanoseconds;
	protected T mInfo;

	public long getOnExecuteNanoseconds() {
		return mOnExecuteNanoseconds;
	}
	
	public void setOnExecuteNanoseconds(long nanoseconds) {
		mOnExecuteNanoseconds = nanoseconds;
	}

	public Info getInfo() {
		return mInfo;
	}

	public boolean hasError() {
		return mException != null;
	}

	public Exception getErrorInfo() {
		return mException;
	}

	public void doUpdate() {
		try {
			// Changes the priority of whatever thread calls doUpdate, and the priority stays
			// lowered after the method returns.
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			T data = requestData();
			mInfo = data;
			Logger.e(TAG, "VIDdoUpdate: ");
			preparingData(data);

			if(ActivityHelper.isLockedUI()) {
				try {
					// Time left in the animation: a start at 1000 ms uptime with a 300 ms
					// duration, checked at 1100 ms, gives a 200 ms sleep; zero or less means no
					// sleep.
					long sleepValue = ActivityHelper
							.getStartFragmentAnimationTime()
							+ UiHelper.FRAGMENT_ANIMATION_DURATION
							- SystemClock.uptimeMillis();
					// A pending interrupt skips the sleep and stays set.
					if (sleepValue > 0 && !Thread.currentThread().isInterrupted())
						Thread.sleep(sleepValue);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					Logger.d(getClass().getName(), e.toString());
				}
			}
		} catch (Exception e) {
			// doUpdate does not reset mException, so an error from an earlier call still shows in
			// hasError after a later successful one.
			mException = e;
			Logger.e(e);
		}
	}

    ///
	// Get an enum value of the last request result.
	///
	public PeriodicalDataLoadTask.RequestResult getRequestResult()
	{
		// Checks run in this order. A ResponseError with status 500 or more maps to
		// SERVICE_UNAVAILABLE, while one with 404 falls through to TECHNICAL_ERROR unless it is
		// also a TechnicalError.
		if(this.mException == null) {
			return PeriodicalDataLoadTask.RequestResult.SUCCESS_NETWORK;
		}
		if(this.mException instanceof HttpConnectionError) {
			return PeriodicalDataLoadTask.RequestResult.CONNECTION_ERROR;
		}
		if(this.mException instanceof ResponseError)
		{
			if(((ResponseError) mException).statusCode >= 500) {
				return PeriodicalDataLoadTask.RequestResult.SERVICE_UNAVAILABLE;
			}
		}
		if(this.mException instanceof TechnicalError)
		{
			return PeriodicalDataLoadTask.RequestResult.SERVICE_UNAVAILABLE;
		}

		return PeriodicalDataLoadTask.RequestResult.TECHNICAL_ERROR;
	}

	public T generateData(T info) {
		return info;
	}

	protected void preparingData(T data) {};

	protected abstract T requestData() throws Exception;
}
