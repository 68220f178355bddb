package fr.lantabex.pulsar.accounts.ui.aggregation.configuration.account

/**
 * What the user can change of an aggregated account: its label and its owner.
 */
data class EditionFieldsUIModel(val label: String, val owner: String)
