/*
 * Binds one eligible account row showing its label, holder and number. A tap reports the row's
 * account number through accountClicked, so the owner decides what selecting it means.
 */
package fr.lantabex.pulsar.internationaloptionred.ui.adapter

import android.view.View
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks
import fr.lantabex.pulsar.internationaloptionred.R
import fr.lantabex.pulsar.internationaloptionred.databinding.InternationalOptionAccountItemBinding
import fr.lantabex.pulsar.internationaloptionred.domain.model.InternationalOptionEligibleAccount
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

class InternationalOptionAccountItemAdapter(
    model: InternationalOptionEligibleAccount,
    private val accountClicked: (accountNumber: String) -> Unit
) : ItemAdapter<InternationalOptionEligibleAccount>(
    model,
    R.layout.international_option_account_item
) {
    override fun BaseViewHolder.onBindViewHolder() {
        val binding = InternationalOptionAccountItemBinding.bind(itemView)
        binding.subtitleText.text = model.label
        binding.titleText.text = model.holder
        binding.amountText.text = model.number
        // The lambda sends the tap to handleAccountClick, which ignores the view and passes only
        // model.number.
        InstrumentationCallbacks.C(binding.root) { view -> handleAccountClick(view) }
    }

    private fun handleAccountClick(unusedView: View) {
        accountClicked(model.number)
    }
}
