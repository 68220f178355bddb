/*
 * Starts each Runnable on a new thread and returns without waiting for it.
 */
package com.melmelin.android.mobilebanking.data

open class ThreadRunnerImpl : ThreadRunner {

	override fun execute(runnable: Runnable) {
		val thread = Thread(runnable)
		thread.start()
	}

}
