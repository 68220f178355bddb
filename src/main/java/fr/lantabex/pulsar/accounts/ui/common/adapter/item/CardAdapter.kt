/*
 * Binds one bank card row. It fills in the icon resource, owner, number, current and next incur
 * amounts, and the unavailable-details group. Text values pass through hide-on-null helpers, and a
 * row tap reports the card id when there is one.
 */
package fr.lantabex.pulsar.accounts.ui.common.adapter.item

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.ui.account.model.AccountListRow.CardUIModel
import fr.lantabex.pulsar.accounts.utils.extension.setOrHide
import fr.lantabex.pulsar.accounts.utils.extension.setAmountOrHide
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/**
 * Bank card item to bind on the recyclerview holder.
 */
internal class CardAdapter(model: CardUIModel, val cardClicked: (String) -> Unit) :
        ItemAdapter<CardUIModel>(model, R.layout.account_list_item_card) {

    override fun BaseViewHolder.onBindViewHolder() {
        with(itemView) {
            findViewById<ImageView>(R.id.cardIcon).setImageResource(model.icon)
            findViewById<TextView>(R.id.cardOwner).setOrHide(model.owner)
            findViewById<TextView>(R.id.cardNumber).setOrHide(model.number)
            findViewById<TextView>(R.id.cardCurrentIncurDate).setAmountOrHide(model.currentIncur)
            findViewById<TextView>(R.id.cardNextIncurDate).setAmountOrHide(model.nextIncur)
            // A Group applies this visibility to every view it references at once.
            findViewById<Group>(R.id.cardDetailsUnavailableGroup)
                    .isVisible = model.shouldDisplayUnavailableMessage

            // cardClicked takes a non-null String, so with a null id the listener is still
            // installed but a tap does nothing.
            setOnClickListener { model.id?.let(cardClicked) }

            // A null id becomes an empty tag, as in the account row.
            tag = model.id.orEmpty()
        }
    }
}
