package fr.lantabex.pulsar.accounts.ui.transaction.model

/**
 * Category info for a child item in the list of categories
 */
data class ChildCategoryUIModel(val id: Int,
                                val iconId: Int?,
                                val name: String,
                                val state: CategoryState) : CategoryUIModel(-1)
