package fr.lantabex.pulsar.sdk.ui.controller.navigation

import android.app.Activity
import fr.lantabex.pulsar.sdk.utils.extension.android.launchActivity
import org.koin.java.KoinJavaComponent

/** Opens the host application's contact with the customer's adviser (the profile navigation provider's screen). */
fun Activity.navigateToContact() =
    launchActivity(KoinJavaComponent.get(ProfileNavigationProvider::class.java).getProfileIntent(this))
