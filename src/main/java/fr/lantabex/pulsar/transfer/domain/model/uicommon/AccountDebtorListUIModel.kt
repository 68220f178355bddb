/*
 * Builds a row of the debit-account list from an Account, copying its id, label, reference, holder
 * and bank and turning its amount into an AmountUIModel.
 */
package fr.lantabex.pulsar.transfer.domain.model.uicommon

import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.domain.model.Account
import fr.lantabex.pulsar.transfer.ui.common.AmountUIModel

/** A row of the list of accounts that can be debited. */
data class AccountDebtorListUIModel(
    val id: String,
    val label: String,
    val reference: String,
    val ownerLabelName: String,
    val bankName: String,
    val bankColor: Int,
    val amount: AmountUIModel
) {
    companion object {
        /**
         * Every row gets the same R.color.g3 bank color, whatever the account's bank.
         */
        fun fromAccount(account: Account) = AccountDebtorListUIModel(
            account.id, account.labelName, account.reference, account.ownerLabelName, account.bankName,
            R.color.g3, AmountUIModel.fromAmount(account.amount)
        )
    }
}
