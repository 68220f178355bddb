/*
 * Flattens a domain Account into the fields the RIB/IBAN list shows, with the account's contract
 * id as the row id.
 */
package fr.lantabex.pulsar.edocumentsred.ui.ribiban

import fr.lantabex.pulsar.accounts.domain.model.Account
import fr.lantabex.pulsar.accounts.domain.model.Amount

data class RibIbanAccountUiModel(
    val id: String,
    val bankingClientLabel: String?,
    val productLabel: String?,
    val balance: Amount?,
    val reference: String
)

/**
 * A missing account label becomes an empty string, while the owner name and the balance stay
 * nullable.
 */
fun Account.toRibIbanAccountUiModel(): RibIbanAccountUiModel {
    return RibIbanAccountUiModel(
        id = this.contractId,
        bankingClientLabel = this.ownerName,
        productLabel = this.label ?: "",
        balance = this.balance,
        reference = this.reference
    )
}
