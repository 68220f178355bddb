/*
 * Wraps a result code string in its own inline type.
 */
package fr.lantabex.pulsar.transfer.domain.model.wero

@JvmInline
value class WeroActionResultEntity(val code: String)
