package fr.lantabex.pulsar.transfer.ui.common.payeelist.adapters

import android.widget.TextView
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.ui.payee.PayeeUIModel
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/**
 * A payee of the list: its name and IBAN; a tap hands the payee to [onClick].
 */
class PayeeListItemAdapter(
    row: TransferPayeeListRow.WrapperUIModel,
    private val onClick: (PayeeUIModel) -> Unit
) : ItemAdapter<TransferPayeeListRow.WrapperUIModel>(row, R.layout.list_item_label_detail) {
    override fun BaseViewHolder.onBindViewHolder() {
        findViewById<TextView>(R.id.label).text = model.payee.name
        findViewById<TextView>(R.id.detail).text = model.payee.iban
        view.setOnClickListener { onClick(model.payee) }
    }
}
