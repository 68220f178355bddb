package fr.lantabex.pulsar.edocumentsred.ui.ribiban

import fr.lantabex.pulsar.accountssdk.domain.model.Account
import fr.lantabex.pulsar.sdk.domain.model.amount.Amount

data class RibIbanAccountUiModel(
    val id: String,
    val bankingClientLabel: String?,
    val productLabel: String?,
    val balance: Amount?,
    val reference: String
)

/**
 * A null product label becomes an empty string, while a null banking client label or balance stays
 * null.
 */
fun Account.toRibIbanAccountUiModel(): RibIbanAccountUiModel {
    return RibIbanAccountUiModel(
        id = this.id,
        bankingClientLabel = this.bankingClientLabel,
        productLabel = this.productLabel ?: "",
        balance = this.balance,
        reference = this.reference
    )
}
