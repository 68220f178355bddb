/*
 * Shows one insurance contract read from the launching intent. Its pictogram, characteristic,
 * label, number and effect date fill the bound views. Its menus become a non-scrolling list, and
 * tapping a row starts that menu's redirection. initView must call setContentView on the lazily
 * built binding before the views are filled. Page tracking then runs only if the contract type
 * supplies a rule.
 */
package fr.lantabex.pulsar.insurancesred.ui.detail

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import fr.lantabex.pulsar.insurancesred.R
import fr.lantabex.pulsar.insurancesred.databinding.InsurancesContractDetailBinding
import fr.lantabex.pulsar.insurancesred.domain.model.ContractMenu
import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.InsuranceElementType
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesContract
import fr.lantabex.pulsar.insurancesred.ui.controller.InsurancesIntentHelper
import fr.lantabex.pulsar.insurancesred.ui.controller.startRedirection
import fr.lantabex.pulsar.insurancesred.ui.detail.adapter.ContractMenuAdapter
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import fr.lantabex.pulsar.sdk.utils.date.toDisplayFormat
import fr.lantabex.pulsar.ui.recyclerview.applyDefaultStyle
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import kotlin.LazyThreadSafetyMode

class InsurancesContractDetailActivity : AbstractActivity() {
    /**
     * NONE means no locking, so the binding must only be read from the main thread.
     */
    private val binding: InsurancesContractDetailBinding by lazy(LazyThreadSafetyMode.NONE) {
        InsurancesContractDetailBinding.inflate(layoutInflater)
    }

    private fun prepareContractDetailInformation(contract: InsurancesContract) {
        // Without a pictogram the image view keeps whatever the layout gives it.
        contract.type.pictogramRes?.let { id ->
            binding.imageView.setImageDrawable(ContextCompat.getDrawable(this, id))
        }

        val characteristicLabel = contract.type.contractCharacteristicLabelRes
        // The text is set only when both the label resource and the characteristic exist;
        // otherwise textOne is left unchanged.
        if (characteristicLabel != null && contract.characteristic != null) {
            binding.textOne.text = getString(characteristicLabel, contract.characteristic)
        }

        binding.textFour.text = contract.label

        binding.textTwo.text = getString(
            R.string.insurances_contract_number,
            contract.contractId
        )

        // A missing effect date sets an empty string, so no stale date is left in textThree.
        binding.textThree.text = contract.effectDate?.toDisplayFormat()
            ?.let {
                getString(R.string.insurances_contract_effect_date, it)
            } ?: ""

        binding.recyclerView.run {
            // Vertical scrolling is turned off, so this list does not scroll by itself.
            layoutManager = object : LinearLayoutManager(this@InsurancesContractDetailActivity) {
                override fun canScrollVertically() = false
            }
            adapter = GenericRecyclerViewAdapter<ContractMenu>().apply {
                // Null menus become an empty list; each menu's click lambda passes its
                // redirectionModel to startRedirection.
                setItems(contract.menus.orEmpty().map { menu ->
                    ContractMenuAdapter(menu) { redirection ->
                        startRedirection(redirection.redirectionModel)
                    }
                })
            }
            applyDefaultStyle()
        }
    }

    private fun trackElementType(type: InsuranceElementType) {
        // A page is tracked only when both the tags and their contract-detail load rule are
        // present.
        type.tags?.let { uiTrackingTagRules ->
            uiTrackingTagRules.contractDetailPageLoadTagRule?.let {
                tagManager.trackPage(it)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)

        setupToolbar(showHome = true, showTitle = true)

        // The contract must be present in the intent before the views are filled.
        val contract = with(InsurancesIntentHelper) { intent.getInsurancesContract() }

        prepareContractDetailInformation(contract)
        trackElementType(contract.type)
    }
}
