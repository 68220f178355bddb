/*
 * Builds the intent for the Pulsar profile entry and picks the screen by whether the shared
 * authent holds a session ID. Each intent asks for the red back arrow.
 */
package com.melmelin.android.mobilebanking.pulsar.navigation

import android.app.Activity
import android.content.Intent

import com.melmelin.android.mobilebanking.activities.agence.AAgenceDetails
import com.melmelin.android.mobilebanking.activities.contacts.AContacts
import com.melmelin.android.mobilebanking.utils.Singleton

import fr.lantabex.pulsar.sdk.ui.controller.navigation.ProfileNavigationProvider

class BanqueProfileNavigationProvider : ProfileNavigationProvider {
    override fun getProfileIntent(activity: Activity): Intent {
        // The authent is read on each call, so a session opened or closed after this provider is
        // created is taken into account.
        val authent = Singleton.getInstance().authent
        val intent: Intent
        var key: String? = null
        // With a session, the agency details screen opens with the "KDetailsContact" extra.
        // Without one, AContacts opens with no key extra.
        if (authent.sessionID != null) {
            intent = Intent(activity, AAgenceDetails::class.java)
            key = "KDetailsContact"
        } else {
            intent = Intent(activity, AContacts::class.java)
        }
        intent.putExtra("IWANT_RED_ARROW_BACK", true)
        if (key != null) {
            // The key string is used as both the extra's name and its value.
            intent.putExtra(key, key)
        }
        return intent
    }

}
