package fr.lantabex.pulsar.coach.domain.model.enums

import androidx.annotation.StringRes
import fr.lantabex.pulsar.coach.R

/**
 * The coach's notifications that the customer turns on or off, by the id the bank's coach routes
 * give them: one per notification screen of the module.
 */
enum class CoachNotificationIdEnum(@StringRes val title: Int, @StringRes val description: Int) {
    ACCOUNT_AMOUNT(R.string.coachnotifications_account_amount_title, R.string.coachnotifications_account_amount_description),
    TRANSACTIONS(R.string.coachnotifications_transactions_title, R.string.coachnotifications_transactions_description),
    CARDS_FOR_NON_EURO_IN_EEE(R.string.coachnotifications_cards_title, R.string.coachnotifications_cards_description)
}
