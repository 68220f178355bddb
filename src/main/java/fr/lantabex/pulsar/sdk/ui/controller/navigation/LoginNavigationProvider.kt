package fr.lantabex.pulsar.sdk.ui.controller.navigation

import android.app.Activity
import android.content.Intent

/**
 * The host application's screens for a forgotten identifier or code, given to
 * PulsarSDK.setNavigationProviders.
 */
interface LoginNavigationProvider {
    fun createIdLostIntent(activity: Activity): Intent
    fun createCodeForgotIntent(activity: Activity): Intent
    fun disableAldStatus()
}
