/*
 * Runs each submitted command later on the main thread by posting it to the main Looper.
 */
package fr.lantabex.pulsar.sdk.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

class MainExecutor : Executor {

    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    override fun execute(command: Runnable) {
        mainHandler.post(command)
    }

}
