package fr.lantabex.pulsar.sdk.platform

import android.app.Activity
import android.content.Intent

/**
 * The store's in-app review, as the platform module provides it (HmsInjectionModule binds it):
 * [onDone] runs once the review flow is over, whatever the user did.
 */
interface AppUserReview {
    fun showInAppReview(activity: Activity, onDone: () -> Unit)

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?, onDone: () -> Unit)
}
