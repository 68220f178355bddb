/*
 * Pairs a reason label with its code; a null code is never the default.
 */
package fr.lantabex.pulsar.contactred.domain.model

data class MessageReason(
    val label: String?,
    val code: String?
) {
    fun isDefault() = code == "DEFAUT"
    companion object
}
