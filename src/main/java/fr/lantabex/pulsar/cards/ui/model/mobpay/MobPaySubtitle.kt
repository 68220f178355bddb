package fr.lantabex.pulsar.cards.ui.model.mobpay

import androidx.annotation.StringRes
import fr.lantabex.pulsar.cards.R

/**
 * The line under the mobile payment switch of the card menu.
 */
enum class MobPaySubtitle(@StringRes val labelRes: Int) {
    CARD_ACTIVATED(R.string.card_menu_mobile_payment_subtitle_card_activated),
    ADD_CARD(R.string.card_menu_mobile_payment_subtitle_add_card),
    SERVICE_ACTIVATED(R.string.card_menu_mobile_payment_subtitle_service_activated)
}
