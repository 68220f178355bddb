/*
 * Maps each card menu action kind to the layout resource used to draw it. Sixteen entries each
 * carry one layout id. Callers read layoutResId from the chosen entry, so adding an action means
 * adding an entry here with its layout.
 */
package fr.lantabex.pulsar.cards.ui.model.card

import androidx.annotation.LayoutRes
import fr.lantabex.pulsar.cards.R

internal enum class CardMenuActionLayout(
    @LayoutRes
    val layoutResId: Int
) {
    LIST_ITEM_LABEL(R.layout.G0),
    LIST_ITEM_LABEL_PICTO(R.layout.I0),
    LIST_ITEM_LABEL_DETAIL_PICTO(R.layout.H0),
    REMOTE_PAYMENT(R.layout.W),
    LIST_ITEM_SWITCH(R.layout.J0),
    SERVICE_DETAILS(R.layout.X),
    INSURANCE(R.layout.V),
    DIGITAL_CARD_VISUALIZATION(R.layout.f0),
    LOCKING(R.layout.card_menu_action_locking),
    BLOCKING(R.layout.card_menu_action_blocking),
    THRESHOLDS(R.layout.card_menu_action_thresholds),
    ABROAD_PAYMENT(R.layout.card_menu_action_abroad_payment),
    /**
     * The four MOBPAY entries point to four distinct layouts, so picking among them decides which
     * layout is shown.
     */
    MOBPAY(R.layout.card_menu_action_mobile_payment),
    MOBPAY_NOT_ACTIVATED(R.layout.card_menu_action_mobile_payment_not_activated),
    MOBPAY_UNAVAILABLE(R.layout.card_menu_action_mobile_payment_unavailable),
    MOBPAY_LOADING(R.layout.card_menu_action_mobile_payment_loading)
}
