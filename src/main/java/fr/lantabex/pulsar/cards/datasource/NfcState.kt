package fr.lantabex.pulsar.cards.datasource

import android.content.Context
import android.nfc.NfcManager

/**
 * Whether the device can pay contactless now: it has NFC and NFC is on.
 */
class NfcState(private val context: Context) {
    fun isEnabled(): Boolean =
        (context.getSystemService(Context.NFC_SERVICE) as? NfcManager)?.defaultAdapter?.isEnabled ?: false
}
