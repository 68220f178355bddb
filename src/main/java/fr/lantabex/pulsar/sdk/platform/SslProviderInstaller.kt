package fr.lantabex.pulsar.sdk.platform

import android.content.Context

/** Updates the device's security provider through the platform's services, where it can. */
interface SslProviderInstaller {
    fun isAvailable(context: Context): Boolean
    fun install(context: Context)
}
