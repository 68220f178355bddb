package fr.lantabex.pulsar.sdk.authentication.ui

import android.app.Activity
import io.reactivex.Completable

/**
 * The host application's side of the sign-in: it starts its own sign-in screen for a user, and
 * runs its session set-up once the SDK has signed the user in.
 */
interface LoginAuthentProvider {
    fun launchAuthentication(activity: Activity, userId: String)
    fun performPostAuthentication(): Completable
}
