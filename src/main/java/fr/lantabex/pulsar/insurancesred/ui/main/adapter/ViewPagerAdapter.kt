/*
 * Supplies the pages of a ViewPager2: each entry of items becomes a contracts or simulations
 * fragment, built on demand by createFragment. Each fragment created is stored in the slot for its
 * position, so refreshSynthesisData can later ask the pages that exist to reload.
 */
package fr.lantabex.pulsar.insurancesred.ui.main.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import fr.lantabex.pulsar.insurancesred.domain.model.enumeration.InsurancesViewPagerItemUiModel
import fr.lantabex.pulsar.insurancesred.ui.main.InsurancesSynthesisDataContainer
import fr.lantabex.pulsar.insurancesred.ui.main.fragment.contracts.InsurancesContractsFragment
import fr.lantabex.pulsar.insurancesred.ui.main.fragment.simulations.InsurancesSimulationsFragment

class ViewPagerAdapter(
    fragmentActivity: FragmentActivity,
    private val items: List<InsurancesViewPagerItemUiModel>
) : FragmentStateAdapter(fragmentActivity) {

    // Created fragments, one slot per page, kept so their data can be refreshed
    private val fragments =
        mutableListOf<Fragment?>().apply { repeat(items.size) { add(null) } }

    /**
     * Slots still null because that page was never created, and fragments that are not
     * InsurancesSynthesisDataContainer, are skipped by the safe cast.
     */
    fun refreshSynthesisData() {
        fragments.forEach {
            (it as? InsurancesSynthesisDataContainer)?.reloadData()
        }
    }

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment =
        when (items[position]) {
            InsurancesViewPagerItemUiModel.CONTRACTS -> InsurancesContractsFragment.newInstance()
            InsurancesViewPagerItemUiModel.SIMULATIONS -> InsurancesSimulationsFragment.newInstance()
        }.also {
            // Recording the instance lets refreshSynthesisData reach it; a later call for the same
            // position overwrites the slot with the newer fragment.
            fragments[position] = it
        }
}
