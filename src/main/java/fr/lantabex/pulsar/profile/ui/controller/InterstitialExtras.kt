package fr.lantabex.pulsar.profile.ui.controller

import android.content.Intent
import fr.lantabex.pulsar.profile.ui.controller.navigation.EXTRA_INTERSTITIAL_TYPE
import fr.lantabex.pulsar.profile.ui.controller.navigation.EXTRA_INTERSTITIAL_USER_NAME
import fr.lantabex.pulsar.profile.ui.interstitial.InterstitialTypeEnum

/** The type of contact detail that [intent] asks the interstitial about; null when it names none. */
fun interstitialType(intent: Intent): InterstitialTypeEnum? =
    InterstitialTypeEnum.values().firstOrNull { it.name == intent.getStringExtra(EXTRA_INTERSTITIAL_TYPE) }

/** The customer's name that the interstitial greets ("" when none was given). */
fun Intent.getInterstitialUsername(): String = getStringExtra(EXTRA_INTERSTITIAL_USER_NAME).orEmpty()
