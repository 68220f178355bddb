/*
 * Declares a sealed base type with no members for list headers.
 */
package fr.lantabex.pulsar.accounts.domain.model

sealed class TransactionListHeader
