package com.dalmenia.betdroid_lib.data;

import com.dalmenia.betdroid_lib.data.background_job.IBackgroundJob;

/**
 * How one kind of data is loaded periodically: the job that loads it, the delay before its first
 * run and the pause between two runs (both in milliseconds).
 */
public class InfoData {

    private final InfoType mInfoType;
    private final long mStartDelay;
    private final long mUpdateInterval;
    private final IBackgroundJob mBackgroundJob;

    public InfoData(InfoType infoType, long startDelay, long updateInterval, IBackgroundJob backgroundJob) {
        mInfoType = infoType;
        mStartDelay = startDelay;
        mUpdateInterval = updateInterval;
        mBackgroundJob = backgroundJob;
    }

    public InfoType getInfoType() {
        return mInfoType;
    }

    public long getStartDelay() {
        return mStartDelay;
    }

    public long getUpdateInterval() {
        return mUpdateInterval;
    }

    public IBackgroundJob getBackgroundJob() {
        return mBackgroundJob;
    }
}
