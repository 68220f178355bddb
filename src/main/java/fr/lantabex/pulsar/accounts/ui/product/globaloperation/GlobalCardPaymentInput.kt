package fr.lantabex.pulsar.accounts.ui.product.globaloperation

/**
 * What the detail of a global card payment is opened with.
 */
data class GlobalCardPaymentInput(
    val accountId: String,
    val cardId: String,
    val globalOperationReference: String,
    val operationCount: Int,
    val isCardActive: Boolean
)
