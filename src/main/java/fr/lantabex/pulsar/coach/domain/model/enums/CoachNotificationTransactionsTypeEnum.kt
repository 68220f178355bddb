package fr.lantabex.pulsar.coach.domain.model.enums

import androidx.annotation.StringRes

/**
 * The operation types a custom transaction alert follows. No file names a type, so the list holds
 * none yet.
 */
enum class CoachNotificationTransactionsTypeEnum(@StringRes val label: Int)
