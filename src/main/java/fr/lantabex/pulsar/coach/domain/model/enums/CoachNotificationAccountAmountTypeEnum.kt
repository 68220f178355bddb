package fr.lantabex.pulsar.coach.domain.model.enums

import androidx.annotation.StringRes

/**
 * The kinds of a balance alert, each with its label and the key the alert is saved under. No file
 * names a kind, so the list holds none yet.
 */
enum class CoachNotificationAccountAmountTypeEnum(@StringRes val labelRes: Int, val key: String)
