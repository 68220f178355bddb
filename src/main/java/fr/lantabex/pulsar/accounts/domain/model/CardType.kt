/*
 * The card networks, each tied to a string resource and a drawable.
 */
package fr.lantabex.pulsar.accounts.domain.model

import fr.lantabex.pulsar.accounts.R

/**
 * label and icon are Android resource ids, not the text or image.
 */
enum class CardType(val label: Int, val icon: Int) {
    VISA(R.string.account_pulsar_card_visa, R.drawable.ic_card_visa),
    MASTERCARD(R.string.account_pulsar_card_mastercard, R.drawable.ic_card_mastercard),
    OTHER(R.string.account_pulsar_card_other, R.drawable.ic_card_other)
}
