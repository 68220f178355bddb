/*
 * Callback that startEcr2 notifies when the risk start succeeds.
 */
package com.melmelin.android.mobilebanking.pulsar.risk

interface RiskInitializerCallback {

    fun onStarted()
}
