/*
 * Listener whose onInitFinished signals that Pulsar initialization has finished.
 */
package com.melmelin.android.mobilebanking.pulsar

interface PulsarInitCallBack {

    fun onInitFinished()

}
