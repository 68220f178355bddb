package fr.lantabex.pulsar.accounts.ui.transaction.model

/**
 * List of states for a category
 */
enum class CategoryState {
    /**
     * Only ChildCategoryUIModel carries a state; parent and more items have none.
     */
    SELECTED,
    NOT_SELECTED,
    LOADING
}
