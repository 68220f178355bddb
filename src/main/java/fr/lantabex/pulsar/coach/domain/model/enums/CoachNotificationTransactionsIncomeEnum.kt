package fr.lantabex.pulsar.coach.domain.model.enums

import androidx.annotation.StringRes

/**
 * Whether a custom transaction alert follows income or spending, by label and saved value. No file
 * names a choice, so the list holds none yet.
 */
enum class CoachNotificationTransactionsIncomeEnum(@StringRes val label: Int, val value: String)
