package com.dalmenia.betdroid_lib.data.background_job;

import com.dalmenia.betdroid_lib.data.info.Info;

/**
 * A blocking load that keeps its result (or its error) for the caller.
 */
public interface IBackgroundJob {

    void doUpdate();

    boolean hasError();

    Info getInfo();
}
