package com.melmelin.android.mobilebanking.pulsar.trusteddevice

import android.content.Context
import android.provider.Settings

import fr.lantabex.pulsar.sdk.datasource.trusteddevice.TerminalIdProvider

import io.reactivex.Single

/**
 * Provides the terminal id from the device's Android id.
 */
class PulsarTerminalIdProvider(private val context: Context) : TerminalIdProvider {

    /**
     * Retrieve the device's Android id.
     *
     * @return A Single emitting the Android id.
     */
    override fun getTerminalId(): Single<String> {

        // The id is read as soon as getTerminalId runs, not on subscription, because Single.just
        // takes an already computed value.
        return Single.just(Settings.Secure
                .getString(context.contentResolver, Settings.Secure.ANDROID_ID))

    }

}
