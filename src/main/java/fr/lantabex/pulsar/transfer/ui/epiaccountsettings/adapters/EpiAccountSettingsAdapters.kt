package fr.lantabex.pulsar.transfer.ui.epiaccountsettings.adapters

import android.widget.TextView
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/** A contact detail of the Wero settings (its name and value), that runs [onClick] when tapped. */
class EditInfoAdapter(data: EpiAccountSettingsEntry.EditInfoItem, private val onClick: () -> Unit) :
    ItemAdapter<EpiAccountSettingsEntry.EditInfoItem>(data, R.layout.epi_settings_full_width_item) {
    override fun BaseViewHolder.onBindViewHolder() = findViewById<TextView>(R.id.label).run {
        text = "${context.getString(model.label)}\n${model.value.interpret(context)}"
        setOnClickListener { onClick() }
    }
}

/** The account that Wero credits (its label, IBAN and balance), that runs [onClick] when tapped. */
class AccountTransferItemAdapter(data: EpiAccountSettingsEntry.TransferAccountInfo, private val onClick: () -> Unit) :
    ItemAdapter<EpiAccountSettingsEntry.TransferAccountInfo>(data, R.layout.epi_settings_full_width_item) {
    override fun BaseViewHolder.onBindViewHolder() = findViewById<TextView>(R.id.label).run {
        text = listOf(model.label, model.iban, model.amount).filter { it.isNotEmpty() }.joinToString("\n")
        setOnClickListener { onClick() }
    }
}
