/*
 * Exposes PosManager and Authorize calls to callers: setUserSettings blocks and returns whether
 * the settings were stored, while loadTACText and acceptTACText return at once and report later
 * through serviceListener. Before either of those two is called, serviceListener must be set,
 * through the three-argument constructor or directly, and must implement the matching listener
 * interface, because each method casts it.
 */
package com.dalmenia.betdroid_lib.network.retrofit2

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.dalmenia.betdroid_lib.login.Authorize
import com.dalmenia.betdroid_lib.pos.PosManager
import com.dalmenia.betdroid_lib.settings.BettingSettings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class ServiceImpl {

    private var context: Context? = null
    /**
     * Reading this before it is assigned throws.
     */
    lateinit var serviceListener: ServiceListener

    // Blocks the caller until the settings request has finished and returns its result.
    @Throws(InterruptedException::class)
    fun setUserSettings(bettingSettings: BettingSettings): Boolean {
        var ret = false
        runBlocking {
            val settingsResult = async { setUserSettingsAsync(bettingSettings) }
            runBlocking {
                ret = settingsResult.await()
            }
        }
        return ret
    }

    private suspend fun setUserSettingsAsync(bettingSettings:BettingSettings):Boolean {

        var ret = false
        try {
            // Every exception is swallowed, so false covers both a false return and a failed call.
            ret = PosManager.instance().setUserSettings(bettingSettings)
        } catch (e:Exception) {
        }
        return ret
    }

    constructor() {
    }

    constructor(context: Context) {
        this.context = context
    }

    constructor(context: Context, serviceListener: ServiceListener) {
        this.context = context
        this.serviceListener = serviceListener
    }

    fun loadTACText() {
        // Runs on the main thread, so tacContent is read there and the listener is called after
        // this method has returned.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val term = PosManager.instance().tacContent
                (serviceListener as TACResponseListener).onSuccess(term)
            } catch (e:Exception) {
                (serviceListener as TACResponseListener).onFailure(e)
            }
        }
    }

    fun acceptTACText(activity: FragmentActivity) {

        GlobalScope.launch(Dispatchers.Main) {
            try {
                // onAcceptSuccess is reached only if finalizeTACWorkflow returns without throwing.
                Authorize.instance().finalizeTACWorkflow(activity)
                (serviceListener as TACAcceptResponseListener).onAcceptSuccess()
            } catch (e:Exception) {
                (serviceListener as TACAcceptResponseListener).onAcceptFailure(e)
            }
        }
    }
}
