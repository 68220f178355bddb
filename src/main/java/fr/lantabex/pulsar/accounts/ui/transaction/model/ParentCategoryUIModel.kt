package fr.lantabex.pulsar.accounts.ui.transaction.model

/**
 * Category info for a parent item in the list of categories
 */
data class ParentCategoryUIModel(val id: Int,
                                 val iconId: Int?,
                                 val name: String) : CategoryUIModel(0)
