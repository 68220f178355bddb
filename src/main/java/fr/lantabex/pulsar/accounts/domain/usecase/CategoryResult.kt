package fr.lantabex.pulsar.accounts.domain.usecase

import fr.lantabex.pulsar.accounts.domain.model.Category

/**
 * The children screen's content: the parent chosen, every category (the children are looked up in
 * it) and the transaction's current category, if it has one.
 */
data class CategoryResult(
    val parentCategory: Category,
    val categories: List<Category>,
    val currentCategory: Category?
)
