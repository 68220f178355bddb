package fr.lantabex.pulsar.securpass.data.sdk

import android.content.Context
import morpho.ccmid.android.sdk.service.CcmidTerminalService
import morpho.ccmid.android.sdk.service.ICcmidTerminalService

/**
 * Gives the CloudCard SDK's terminal service of this application.
 */
class SecurPassMorphoInitializer(private val context: Context) {
    fun initialize(): ICcmidTerminalService = CcmidTerminalService.getInstance(context)
}
