/*
 * Runs a subclass's work in three coroutine stages on GlobalScope: onPreExecute on the Main
 * dispatcher, doInBackground on the IO dispatcher, then onPostExecute on Main with the stored
 * result. Each stage starts the next, so they always run in that order. cancel stops whichever
 * stage jobs exist, and getStatus reports whether any of them is still active.
 */
package com.dalmenia.common_lib

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

abstract class AsyncTaskCoroutine<I, O> {

    /**
     * Set on an IO thread and read by onPostExecute only after the await in callAsync.
     */
    var result: O? = null
    private var onPreExecuteJob: Job? = null
    private var doInBackgroundJob: Deferred<Unit>? = null
    private var onPostExecuteJob: Job? = null

    protected abstract fun doInBackground(vararg params: I): O

    protected open fun onPreExecute() {}

    protected open fun onPostExecute(result: O?) {}

    protected open fun onCancelled(isCancel: Boolean) {}

    fun <T> execute(vararg input: I): AsyncTaskCoroutine<I, O>? {
        onPreExecuteJob = GlobalScope.launch(context = Dispatchers.Main) {
            onPreExecute()
            callAsync(input)
        }
        return this
    }

    private suspend fun callAsync(input: Array<out I>) {
        doInBackgroundJob = GlobalScope.async(context = Dispatchers.IO) {
            result = doInBackground(*input)
        }
        // Suspends until doInBackground finishes; if that stage fails or is cancelled, await
        // throws and onPostExecute is not launched.
        doInBackgroundJob!!.await()
        onPostExecuteJob = GlobalScope.launch(context = Dispatchers.Main) { onPostExecute(result) }
    }

    fun cancel(isCancel: Boolean) {
        println("cancelled--->")
        onPreExecuteJob?.cancel()
        doInBackgroundJob?.cancel()
        onPostExecuteJob?.cancel()
        // Called even when execute was never run.
        onCancelled(isCancel)
    }

    /**
     * False before execute and after all three stages have completed.
     */
    fun getStatus(): Boolean {
        if (onPreExecuteJob?.isActive == true) {
            return true
        }
        if (doInBackgroundJob?.isActive == true) {
            return true
        }
        if (onPostExecuteJob?.isActive == true) {
            return true
        }
        return false
    }
}
