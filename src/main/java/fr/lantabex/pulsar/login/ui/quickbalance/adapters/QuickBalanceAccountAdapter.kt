/*
 * Binds one account row from the model that ItemAdapter holds. The name, balance and checkbox
 * mirror the model, and a tap on the whole row hands that model to onSelected.
 */
package fr.lantabex.pulsar.login.ui.quickbalance.adapters

import android.widget.CheckBox
import android.widget.TextView
import fr.lantabex.pulsar.login.R
import fr.lantabex.pulsar.login.ui.quickbalance.model.AugmentedAccountDetails
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/**
 * An eligible account: its name, balance and whether it is chosen; a tap hands it to [onSelected].
 */
class QuickBalanceAccountAdapter(
    account: AugmentedAccountDetails,
    private val onSelected: (AugmentedAccountDetails) -> Unit
) : ItemAdapter<AugmentedAccountDetails>(account, R.layout.quick_balance_account_item) {

    /**
     * The checkbox only reflects model.selected. Changing the choice is left to onSelected's
     * caller, which then has to supply rows with updated models.
     */
    override fun BaseViewHolder.onBindViewHolder() = with(itemView) {
        findViewById<TextView>(R.id.quickBalanceAccountName).text = model.displayName
        findViewById<TextView>(R.id.quickBalanceAccountBalance).text = model.balance
        findViewById<CheckBox>(R.id.quickBalanceAccountSelected).isChecked = model.selected
        setOnClickListener { onSelected(model) }
    }
}
