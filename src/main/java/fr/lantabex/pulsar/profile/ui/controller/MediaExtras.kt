package fr.lantabex.pulsar.profile.ui.controller

import android.content.Intent

const val EXTRA_EMAIL = "EXTRA_EMAIL"
const val EXTRA_CURRENT_PHONE = "EXTRA_CURRENT_PHONE"

/** The email that the update screen shows as the current one. */
fun Intent.getEmail(): String? = getStringExtra(EXTRA_EMAIL)

/** The phone number that the update screen shows as the current one. */
fun Intent.getCurrentPhone(): String? = getStringExtra(EXTRA_CURRENT_PHONE)
