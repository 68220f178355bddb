/*
 * Drives a category-picking screen for a transaction: depending on the requested screen it loads
 * parent categories, suggestions or the children of a parent through the use case, maps them to UI
 * models and pushes the list to the view. The list on screen is held in items, which each load
 * replaces and which selection rewrites as a new list. showCategorization has to run first,
 * because it sets parentId and transactionSource, which later updates and tags read. Selecting a
 * child marks it LOADING and asks the use case to update; completion marks it SELECTED, and
 * failure restores the list saved before the update.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.categorization

import fr.lantabex.pulsar.accounts.domain.model.Category
import fr.lantabex.pulsar.accounts.domain.model.TransactionsSource
import fr.lantabex.pulsar.accounts.domain.model.toStringFactory
import fr.lantabex.pulsar.accounts.domain.usecase.CategorizationUseCase
import fr.lantabex.pulsar.accounts.domain.usecase.CategoryResult
import fr.lantabex.pulsar.accounts.ui.transaction.categorization.CategorizationFragment.CategorizationScreen
import fr.lantabex.pulsar.accounts.ui.transaction.model.CategoryState
import fr.lantabex.pulsar.accounts.ui.transaction.model.CategoryUIModel
import fr.lantabex.pulsar.accounts.ui.transaction.model.ChildCategoryUIModel
import fr.lantabex.pulsar.accounts.ui.transaction.model.MoreCategoryUIModel
import fr.lantabex.pulsar.accounts.ui.transaction.model.ParentCategoryUIModel
import fr.lantabex.pulsar.accounts.utils.AndroidResourceWrapper
import fr.lantabex.pulsar.accounts.utils.extension.resolveCategoryIcon
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagType
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

internal class CategorizationPresenter(
    scheduler: SchedulerProvider,
    private val useCase: CategorizationUseCase,
    private val resourceWrapper: AndroidResourceWrapper
) : AbstractPresenter<CategorizationContract.View>(scheduler), CategorizationContract.Presenter {

    companion object {
        /**
         * Sentinel kept until showCategorization supplies a real parent id.
         */
        private const val NO_PARENT_GIVEN = -1
    }

    private var parentId = NO_PARENT_GIVEN
    /**
     * Reading this before a load has succeeded throws, and onChildCategorySelected and
     * updateCategory both read it.
     */
    private lateinit var items: List<CategoryUIModel>
    private lateinit var transactionSource: TransactionsSource

    private fun loadSuggestedCategories(categoryId: Int) {
        disposeOnSuccess(useCase.getSuggestedCategories(categoryId), { categories ->
            items = buildSuggestedItems(categories)
            getView().showCategories(items)
        }, { getView().showError() })
    }

    // The first suggestion is preselected
    private fun buildSuggestedItems(list: List<Category>): List<CategoryUIModel> =
        list.mapIndexed { index, category ->
            ChildCategoryUIModel(
                id = category.id,
                iconId = category.resolveCategoryIcon(resourceWrapper),
                name = category.name,
                state = if (index == 0) {
                    // With three suggestions the list becomes SELECTED, NOT_SELECTED,
                    // NOT_SELECTED, then the appended MoreCategoryUIModel, four items in all; an
                    // empty result yields only that last entry.
                    CategoryState.SELECTED
                } else {
                    CategoryState.NOT_SELECTED
                }
            )
        } + MoreCategoryUIModel()

    private fun loadParentCategories() {
        disposeOnSuccess(useCase.getParentCategories(), { categories ->
            items = categories.map {
                // Parent models carry no state, so selectChild leaves them as they are.
                ParentCategoryUIModel(
                    id = it.id,
                    iconId = it.resolveCategoryIcon(resourceWrapper),
                    name = it.name
                )
            }

            getView().showCategories(items)
        }, { getView().showError() })
    }

    private fun loadChildrenCategories(categoryId: Int, parentCategoryId: Int) {
        disposeOnSuccess(useCase.getChildrenCategories(categoryId, parentCategoryId), { result ->
            displayChildren(result)
        }, { getView().showError() })
    }

    private fun displayChildren(result: CategoryResult) {
        // Order follows the parent's childrenId list, not result.categories; toInt throws on a
        // non-numeric id, and first throws NoSuchElementException when an id has no matching
        // category.
        items = result.parentCategory.childrenId.map { childrenId ->
            val category = result.categories.first { it.id == childrenId.toInt() }

            ChildCategoryUIModel(
                id = childrenId.toInt(),
                iconId = category.resolveCategoryIcon(resourceWrapper),
                name = category.name,
                state = if (childrenId.toInt() == result.currentCategory?.id) {
                    CategoryState.SELECTED
                } else {
                    CategoryState.NOT_SELECTED
                }
            )
        }

        getView().showCategories(items)
    }

    override fun showCategorization(
        screen: CategorizationScreen,
        parentId: Int,
        source: TransactionsSource,
        categoryId: Int
    ) {
        this.parentId = parentId
        this.transactionSource = source

        when (screen) {
            CategorizationScreen.PARENT -> loadParentCategories()

            CategorizationScreen.SUGGESTIONS -> {
                // Only the suggestions screen sends this page-load tag, with the transaction
                // source as its type.
                getView().trackSimpleTag(
                    TagType.PULSAR_ACCOUNT_PAGELOAD_OPERATION_DEMANDE_RECATEGORISATION,
                    "type", source.toStringFactory()
                )

                // The suggestion lookup receives parentId, not the categoryId argument.
                loadSuggestedCategories(parentId)
            }
            CategorizationScreen.CHILDREN -> loadChildrenCategories(categoryId, parentId)
        }
    }

    override fun onParentCategorySelected(category: ParentCategoryUIModel) {
        useCase.selectParentCategory(category.name, category.id)
    }

    override fun onShowAllCategoriesClicked() {
        useCase.showAllCategories()
    }

    private fun updateCategory(newCategoryId: Int) {
        // Snapshot for rollback; a child left in LOADING by an earlier cancelled update is reset
        // to NOT_SELECTED, so a failure cannot restore a stuck spinner.
        val previousItems = items.map {
            if (it is ChildCategoryUIModel && it.state == CategoryState.LOADING) {
                it.copy(state = CategoryState.NOT_SELECTED)
            } else {
                it
            }
        }

        // selectChild also sets every other child to NOT_SELECTED, so only the new one shows
        // LOADING.
        selectChild(newCategoryId, CategoryState.LOADING)
        getView().showCategories(items)

        disposeOnComplete(useCase.updateCategory(parentId, newCategoryId), {
            selectChild(newCategoryId, CategoryState.SELECTED)
            getView().showCategories(items)
            // The use case is told only after the view already shows the confirmed selection.
            useCase.onCategoryUpdated()
            tagRecategorization(TagType.PULSAR_ACCOUNT_PAGELOAD_RECATEGORISATION_OK, newCategoryId)
        }, {
            // Rolls back to the snapshot, which puts the previously selected child back in
            // SELECTED.
            items = previousItems
            getView().showCategories(items)
            getView().showError()
            tagRecategorization(TagType.PULSAR_ACCOUNT_PAGELOAD_RECATEGORISATION_KO, newCategoryId)
        })
    }

    override fun onChildCategorySelected(categoryId: Int) {
        // Tapping the child that is already selected skips the update but still sends the click
        // tag below.
        val alreadySelected = items.any {
            it is ChildCategoryUIModel
                    && it.id == categoryId
                    && it.state == CategoryState.SELECTED
        }

        if (!alreadySelected) {
            // An update cancelled here may leave its child in LOADING, which the snapshot in
            // updateCategory resets.
            cancelSubscriptions()
            updateCategory(categoryId)
        }

        tagRecategorization(TagType.PULSAR_ACCOUNT_CLICKEVENT_OPERATION_DEMANDE_RECATEGORISATION, categoryId)
    }

    override fun cancelRequests() {
        useCase.cancelRequests()
    }

    private fun selectChild(categoryId: Int, state: CategoryState) {
        // With children 5 SELECTED and 7 NOT_SELECTED, selectChild(7, LOADING) gives 5
        // NOT_SELECTED and 7 LOADING; items that are not children pass through unchanged.
        items = items.map {
            if (it is ChildCategoryUIModel) {
                it.copy(
                    state = if (categoryId == it.id) {
                        state
                    } else {
                        CategoryState.NOT_SELECTED
                    }
                )
            } else {
                it
            }
        }
    }

    private fun tagRecategorization(tag: TagType, categoryId: Int) {
        // The label depends on whether categoryId is among the suggestions for parentId; no error
        // callback is passed, so no tag is sent if that lookup fails.
        disposeOnSuccess(useCase.isSuggestedCategory(parentId, categoryId), { isSuggestedCategory ->
            getView().trackTagWithType(
                tag,
                if (isSuggestedCategory) "categorie suggeree" else "autre categorie",
                transactionSource.toStringFactory()
            )
        })
    }
}
