package fr.lantabex.pulsar.profile.ui.controller.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import fr.lantabex.pulsar.profile.ui.interstitial.InterstitialTypeEnum

/**
 * The profile module's interstitial about the [type] of contact detail, shown to [userName].
 */
fun createInterstitialIntent(context: Context, type: InterstitialTypeEnum, userName: String): Intent =
    Intent().setClassName(context, "fr.lantabex.pulsar.profile.ui.interstitial.InterstitialActivity")
        .putExtra(EXTRA_INTERSTITIAL_TYPE, type.name)
        .putExtra(EXTRA_INTERSTITIAL_USER_NAME, userName)

const val EXTRA_INTERSTITIAL_TYPE = "EXTRA_INTERSTITIAL_TYPE"
const val EXTRA_INTERSTITIAL_USER_NAME = "EXTRA_INTERSTITIAL_USER_NAME"

/** How to change a contact detail, as the bank words it (the profile's help screen). */
fun openUpdateHelp(activity: Activity) =
    activity.startActivity(Intent(activity, fr.lantabex.pulsar.profile.ui.help.HelpActivity::class.java))
