package fr.lantabex.pulsar.sdk.ui.controller.navigation

import android.content.Context
import android.content.Intent
import io.reactivex.Single

/**
 * The host application's Securpass (CloudCard) screens: the PIN entry that validates a pending
 * transaction, the interstitial and the re-enrolment entry.
 */
interface SecurPassNavigationProvider {
    fun createPinIntent(context: Context, transactionId: String): Single<Intent>
    fun createPinIntentWithValue(context: Context, transactionId: String, ibp: String?): Single<Intent>
    fun showInterstitial(context: Context)
    fun prepareReEnrolmentView(context: Context): Single<Intent>
}
