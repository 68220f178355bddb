package fr.lantabex.pulsar.sdk.ui.controller.navigation

import android.app.Activity
import android.content.Intent

/**
 * The host application's profile screen.
 */
interface ProfileNavigationProvider {
    fun getProfileIntent(activity: Activity): Intent
}
