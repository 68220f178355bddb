/*
 * Binds an InsurancesSectionTitle row, showing the string resource named by the title type's
 * labelRes; this row has no click handling.
 */
package fr.lantabex.pulsar.insurancesred.ui.main.adapter.insuranceselements

import fr.lantabex.pulsar.insurancesred.R
import fr.lantabex.pulsar.insurancesred.databinding.InsurancesSectionTitleItemBinding
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesSectionTitle
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

class SectionTitleItemAdapter(model: InsurancesSectionTitle) :
    ItemAdapter<InsurancesSectionTitle>(model, R.layout.insurances_section_title_item) {

    override fun BaseViewHolder.onBindViewHolder() {
        InsurancesSectionTitleItemBinding.bind(itemView).apply {
            // With no labelRes the title text is set to null, so the row renders empty instead of
            // keeping an earlier title.
            title.text = model.type.labelRes?.let { context.getString(it) }
        }
    }
}
