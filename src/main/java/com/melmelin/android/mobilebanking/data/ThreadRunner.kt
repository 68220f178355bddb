/*
 * Runs a given Runnable by whatever threading strategy an implementation chooses.
 */
package com.melmelin.android.mobilebanking.data

interface ThreadRunner {

	fun execute(runnable: Runnable)

}
