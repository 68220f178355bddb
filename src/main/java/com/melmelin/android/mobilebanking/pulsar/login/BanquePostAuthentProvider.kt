/*
 * Plugs the app's own authentication into the login flow. launchAuthentication clears cached data
 * and brings up the authentication activity. performPostAuthentication wraps a callback-driven
 * authentication in an RxJava Completable that completes or fails with the callback's outcome.
 */
package com.melmelin.android.mobilebanking.pulsar.login

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.melmelin.android.mobilebanking.activities.AAuthent
import com.melmelin.android.mobilebanking.pulsar.trusteddevice.PulsarTerminalIdProvider
import com.melmelin.android.mobilebanking.utils.Singleton
import fr.lantabex.pulsar.sdk.authentication.ui.LoginAuthentProvider
import io.reactivex.Completable
import io.reactivex.CompletableOnSubscribe
import timber.log.Timber

class BanquePostAuthentProvider(val application: Application) : LoginAuthentProvider {
    override fun launchAuthentication(activity: Activity, userId: String) {
        Singleton.getInstance().clearCachedData()
        val intent = Intent(activity, AAuthent::class.java)
        // With CLEAR_TOP, if AAuthent is already in the task, the activities above it are finished
        // instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        activity.startActivity(intent)
    }

    override fun performPostAuthentication(): Completable {
        // Nothing starts until subscription, and each subscriber starts its own authentication
        // run.
        return Completable.create(CompletableOnSubscribe { emitter ->
            Timber.d("Login Pulsar - Début de l'authentification WSBAD")
            // The two lambdas map to onComplete and onError, and the error carries only a fixed
            // message.
            val callback = PulsarAuthenticationCallback(application,
                    PulsarTerminalIdProvider(application),
                    { emitter.onComplete() },
                    { emitter.onError(Throwable("Erreur lors de l'authentification WsBad")) })
            callback.start(application)
        })
    }
}
