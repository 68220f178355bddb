/*
 * A plain pair of an identifier type's code and its display label.
 */
package fr.lantabex.pulsar.transfer.domain.model

data class IdType(
    val code: String,
    val label: String
)
