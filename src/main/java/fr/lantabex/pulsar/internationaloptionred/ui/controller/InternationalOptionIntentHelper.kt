/*
 * Holds the intent extra keys shared by the screens that send and read them; each reader returns
 * null when its extra is absent.
 */
package fr.lantabex.pulsar.internationaloptionred.ui.controller

import android.content.Intent

const val INTENT_PARAM_ACCOUNT_NUMBER = "INTERNATIONAL_OPTION_INTENT_ACCOUNT_NUMBER"

internal fun Intent.accountNumberFrom() = getStringExtra(INTENT_PARAM_ACCOUNT_NUMBER)

internal const val INTENT_PARAM_CURRENT_OPTION_ID = "INTERNATIONAL_OPTION_INTENT_CURRENT_OPTION_ID"

internal fun Intent.currentOptionIdFrom() = getStringExtra(INTENT_PARAM_CURRENT_OPTION_ID)

internal const val INTENT_PARAM_NEW_OPTION_ID = "INTERNATIONAL_OPTION_INTENT_NEW_OPTION_ID"

internal fun Intent.newOptionIdFrom() = getStringExtra(INTENT_PARAM_NEW_OPTION_ID)
