/*
 * Binds one account row into its layout. It fills in the label, the balance text and colour, the
 * owner, the bank name and colour stripes, a loader and a points amount. Nullable values go
 * through the setOrHide-style helpers, and the whole row then forwards taps with the account id.
 */
package fr.lantabex.pulsar.accounts.ui.common.adapter.item

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.ui.account.model.AccountListRow.AccountUIModel
import fr.lantabex.pulsar.accounts.utils.extension.setTextColorIfNotNull
import fr.lantabex.pulsar.accounts.utils.extension.setOrHide
import fr.lantabex.pulsar.accounts.utils.extension.setAmountOrHide
import fr.lantabex.pulsar.accounts.utils.extension.setViewBackgroundColorOrHide
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.BaseViewHolder
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

/**
 * Bank account item to bind on the recyclerview holder.
 */
internal class AccountAdapter(
        model: AccountUIModel,
        private val accountClicked: (String?) -> Unit
) : ItemAdapter<AccountUIModel>(model, R.layout.account_list_item_account) {

    override fun BaseViewHolder.onBindViewHolder() {
        with(itemView) {
            // The label is the only text set unconditionally; every other text field here goes
            // through a helper that can hide it.
            findViewById<TextView>(R.id.accountLabel).text = model.label.interpret(context)
            findViewById<TextView>(R.id.accountBalance)
                    .setOrHide(model.balance?.message?.interpret(context))
            findViewById<TextView>(R.id.accountBalance)
                    .setTextColorIfNotNull(model.balance?.color)
            findViewById<TextView>(R.id.accountOwner).setOrHide(model.owner)
            findViewById<TextView>(R.id.accountBank).setOrHide(model.bank?.name?.interpret(context))
            findViewById<View>(R.id.accountBankLeftColor).setViewBackgroundColorOrHide(model.bank?.leftColor)
            findViewById<View>(R.id.accountBankRightColor).setViewBackgroundColorOrHide(model.bank?.rightColor)
            // GONE rather than INVISIBLE, so the loader also releases its layout space when
            // casdenLoader is false.
            findViewById<ProgressBar>(R.id.accountCasdenLoader).visibility = if (model.casdenLoader) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.accountCasdenAmount).setOrHide(model.casdenPoints?.interpret(context))
            // A Group applies this visibility to every view it references, so one flag shows or
            // hides the whole unavailable-details block.
            findViewById<Group>(R.id.accountDetailsUnavailableGroup).isVisible = model.shouldDisplayUnavailableMessage

            // The listener is reassigned on every bind, so a recycled view reports the current
            // model's id, which may be null.
            setOnClickListener { accountClicked(model.id) }

            // A null id becomes an empty string, so the tag is never null after binding.
            tag = model.id.orEmpty()
        }
    }
}
