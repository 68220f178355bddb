/*
 * Three-way sign filter: either any sign, or only positive, or only negative amounts.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.model.list

enum class SignMask {
    Any,
    Positive,
    Negative
}
