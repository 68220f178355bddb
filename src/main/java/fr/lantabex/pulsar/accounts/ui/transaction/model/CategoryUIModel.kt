package fr.lantabex.pulsar.accounts.ui.transaction.model

/**
 * Abstract category info for an item in the list of categories
 */
sealed class CategoryUIModel(val viewType: Int)
