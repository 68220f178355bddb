/*
 * Turns a domain Account into the flat row model that the credit lists bind, with its amount
 * already formatted for display.
 */
package fr.lantabex.pulsar.transfer.ui.accountcreditlist

import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.domain.model.Account
import fr.lantabex.pulsar.transfer.ui.common.AmountUIModel

/** A row of the lists of accounts and beneficiaries that can be credited. */
data class AccountCreditorListUIModel(
    val id: String,
    val label: String,
    val reference: String,
    val ownerLabelName: String,
    val bankName: String,
    val bankColor: Int,
    val amount: AmountUIModel,
    val isThirdParty: Boolean
) {
    companion object {
        /**
         * Every row gets the same bank color resource, R.color.g3. The thirdPartyAccount flag
         * decides which of the two pages the row goes to.
         */
        fun fromAccount(account: Account) = AccountCreditorListUIModel(
            account.id, account.labelName, account.reference, account.ownerLabelName, account.bankName,
            R.color.g3, AmountUIModel.fromAmount(account.amount), account.thirdPartyAccount
        )
    }
}
