/*
 * Renders one legal notice row in the message list. The shared item adapter inflates the
 * legal-message layout, and binding fills its single text view from the model's content,
 * interpreted against the item view's context.
 */
package fr.lantabex.pulsar.contactred.ui.msi.main.adapter

import fr.lantabex.pulsar.contactred.R
import fr.lantabex.pulsar.contactred.databinding.MsiMessageLegalMessageBinding
import fr.lantabex.pulsar.contactred.domain.model.list.LegalMessage
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

class LegalMessageAdapter(model: LegalMessage) : ItemAdapter<LegalMessage>(
    model = model,
    layout = R.layout.msi_message_legal_message,
) {
    override fun BaseViewHolder.onBindViewHolder() {
        with(MsiMessageLegalMessageBinding.bind(itemView)) {
            text.text = model.content.interpret(context)
        }
    }
}
