/*
 * Fills a bound row from the adapter's one model each time the holder is bound, and routes the
 * row's click to onClick with no argument.
 */
package fr.lantabex.pulsar.edocumentsred.ui.ribiban.adapter

import fr.lantabex.pulsar.accounts.ui.common.model.formatText
import fr.lantabex.pulsar.edocumentsred.R
import fr.lantabex.pulsar.edocumentsred.databinding.RibIbanBlocItemBinding
import fr.lantabex.pulsar.edocumentsred.ui.ribiban.RibIbanAccountUiModel
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/**
 * One account of the RIB/IBAN list: its product, balance, holder and reference; a click selects it.
 */
class RibIbanRecyclerViewAdapter(model: RibIbanAccountUiModel, private val onClick: () -> Unit) :
    ItemAdapter<RibIbanAccountUiModel>(model, R.layout.rib_iban_bloc_item) {

    override fun BaseViewHolder.onBindViewHolder() {
        // A fresh binding is made from itemView on every bind.
        RibIbanBlocItemBinding.bind(itemView).apply {
            firstText.text = model.productLabel
            // A null balance or a null holder label shows as empty text, so the view is still
            // overwritten on each bind.
            discreetText.text = model.balance?.formatText().orEmpty()
            secondText.text = model.bankingClientLabel.orEmpty()
            thirdText.text = model.reference
            root.setOnClickListener { onClick() }
        }
    }
}
