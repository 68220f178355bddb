package fr.lantabex.pulsar.accounts.ui.aggregation.bank.model

/**
 * A bank found by the search: its name and its code, the id of its sign-in form.
 */
data class BankUIModel(
    val name: String,
    val id: String
)
