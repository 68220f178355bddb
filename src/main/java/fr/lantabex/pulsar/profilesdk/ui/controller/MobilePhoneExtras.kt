package fr.lantabex.pulsar.profilesdk.ui.controller

import android.content.Intent
import fr.lantabex.pulsar.profile.ui.controller.getCurrentPhone
import fr.lantabex.pulsar.profile.ui.model.MobilePhone
import fr.lantabex.pulsar.sdk.datasource.bapi.model.ShortTypologyBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.person.MediaBapi

/** The mobile that the intent's current phone extra carries, null when it carries none. */
fun Intent.mobilePhoneOf(): MobilePhone? =
    getCurrentPhone()?.let { MobilePhone(MediaBapi(reference = it, type = ShortTypologyBapi("1"))) }
