/*
 * Binds one AdditionalFeature to a list row: the button shows the feature's label, and a tap
 * passes the same model back to onClick, which does nothing by default.
 */
package fr.lantabex.pulsar.insurancesred.ui.main.adapter.insuranceselements

import android.view.View
import fr.lantabex.pulsar.insurancesred.R
import fr.lantabex.pulsar.insurancesred.databinding.InsurancesAdditionalFeatureItemBinding
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.AdditionalFeature
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

class AdditionalFeatureItemAdapter(
    model: AdditionalFeature,
    private val onClick: (AdditionalFeature) -> Unit = {}
) : ItemAdapter<AdditionalFeature>(model, R.layout.insurances_additional_feature_item) {

    override fun BaseViewHolder.onBindViewHolder() {
        InsurancesAdditionalFeatureItemBinding.bind(itemView).apply {
            button.text = model.label
            button.setOnClickListener { it.onItemClick() }
        }
    }

    // The tapped view is not used; the callback always receives the model this adapter was built
    // with.
    private fun View.onItemClick() {
        onClick(model)
    }
}
