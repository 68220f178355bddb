/*
 * A fixed loading row with a Unit model, so there is no data to bind.
 */
package fr.lantabex.pulsar.login.ui.quickbalance.adapters

import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/**
 * A placeholder row while the accounts load.
 */
class QuickBalanceLoadingAdapter : ItemAdapter<Unit>(Unit, R.layout.quick_balance_loading_item) {
    /**
     * Nothing to bind: the layout shows as inflated.
     */
    override fun BaseViewHolder.onBindViewHolder() = Unit
}
