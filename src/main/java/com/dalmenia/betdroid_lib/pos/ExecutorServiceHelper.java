/*
 * Queues one Runnable or Callable on a static single-thread executor that every instance shares.
 * Tasks from all helpers therefore run one at a time, in submission order, and each executeTask
 * call queues the task again.
 */
package com.dalmenia.betdroid_lib.pos;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorServiceHelper {
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    Runnable runnable;
    Callable callable;
    public ExecutorServiceHelper(Runnable runnable){
        this.runnable  =runnable;
    }
    ExecutorServiceHelper(Callable callable){
        this.callable =callable;
    }
    public void executeTask(){
        if (runnable != null) {
            executor.submit(runnable);
        } else {
            executor.submit(callable);
        }
    }

}
