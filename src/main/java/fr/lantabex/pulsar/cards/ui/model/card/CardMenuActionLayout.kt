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
    DIGITAL_CARD_VISUALIZATION(R.layout.f0)
}
