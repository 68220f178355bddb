/*
 * Maps a domain Bank to its UI model; the bank code becomes the id.
 */
package fr.lantabex.pulsar.accounts.ui.aggregation.bank.model

import fr.lantabex.pulsar.accounts.domain.model.Bank

fun Bank.toUIModel() = BankUIModel(
    name = this.name,
    id = this.code
)
