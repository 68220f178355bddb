package fr.lantabex.pulsar.sdk.ui.controller.navigation

import android.content.Context
import android.content.Intent

/**
 * The host application's screens that the contact hub opens.
 */
interface ContactNavigationProvider {
    fun getCardBlockingIntent(context: Context): Intent

    fun getMessagingIntent(context: Context): Intent

    fun getSupportIntent(context: Context): Intent

    fun getMakeSuggestionIntent(context: Context, age: String): Intent
}
