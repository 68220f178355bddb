package fr.lantabex.pulsar.cards.ui.model.card

import androidx.annotation.StringRes
import fr.lantabex.pulsar.cards.R

/**
 * The settings of a card the user switches on or off, with what the screen says once one is
 * switched on ([activatedLabel]) or off ([deactivatedLabel]).
 */
enum class UserFunctionServiceCode(@StringRes val activatedLabel: Int, @StringRes val deactivatedLabel: Int) {
    LOCKING(R.string.card_function_locking_on, R.string.card_function_locking_off),
    REMOTE_PAYMENT(R.string.card_function_remote_payment_on, R.string.card_function_remote_payment_off),
    ABROAD_PAYMENT(R.string.card_function_abroad_payment_on, R.string.card_function_abroad_payment_off),
    MOBILE_PAYMENT(R.string.card_function_mobile_payment_on, R.string.card_function_mobile_payment_off)
}
