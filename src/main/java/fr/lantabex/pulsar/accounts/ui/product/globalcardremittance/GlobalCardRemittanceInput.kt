package fr.lantabex.pulsar.accounts.ui.product.globalcardremittance

/**
 * What the detail of a card remittance is opened with.
 */
data class GlobalCardRemittanceInput(
    val operationCount: Int,
    val accountId: String,
    val globalOperationReference: String
)
