package fr.lantabex.pulsar.accounts.domain.usecase

import fr.lantabex.pulsar.accounts.domain.model.Category
import fr.lantabex.pulsar.accounts.domain.repository.OperationCategoryRepository
import fr.lantabex.pulsar.accounts.domain.repository.TransactionRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

/**
 * Recategorises a transaction: the categories offered (the transaction's suggested ones, the
 * parents, the children of a parent), the steps of the flow that the screens follow, and the
 * update of the transaction's category.
 */
class CategorizationUseCase(
    private val transactionRepository: TransactionRepository,
    private val categoryRepository: OperationCategoryRepository
) {

    private var steps = BehaviorSubject.create<CategorizationStep>()

    /**
     * The steps of the flow that the screen observing now starts. The screen subscribes on a background
     * thread, which may come after the flow's first step: the last step is kept for it.
     */
    fun observeSteps(): Observable<CategorizationStep> = BehaviorSubject.create<CategorizationStep>().also { steps = it }

    /** The categories suggested for the transaction [transactionId]. */
    fun getCategories(transactionId: Int): Single<List<Category>> = getSuggestedCategories(transactionId)

    fun getSuggestedCategories(transactionId: Int): Single<List<Category>> =
        transactionRepository.getTransactionById(transactionId).map { transaction -> transaction.suggestedCategories.map { it.first } }

    fun isSuggestedCategory(transactionId: Int, categoryId: Int): Single<Boolean> =
        getSuggestedCategories(transactionId).map { categories -> categories.any { it.id == categoryId } }

    fun getParentCategories(): Single<List<Category>> =
        categoryRepository.getCategories().map { categories -> categories.filter { it.parentId == null } }

    fun getChildrenCategories(parentCategoryId: Int, transactionId: Int): Single<CategoryResult> =
        Single.zip(categoryRepository.getCategories(), transactionRepository.getTransactionById(transactionId)) { categories, transaction ->
            CategoryResult(categories.first { it.id == parentCategoryId }, categories, transaction.category)
        }

    /** The flow starts on the suggestions when there are several, on the parent categories otherwise. */
    fun startFlow(hasMultipleCategories: Boolean) = steps.onNext(if (hasMultipleCategories) SuggestionsStep else ParentStep)

    fun showAllCategories() = steps.onNext(ParentStep)

    fun selectParentCategory(name: String, id: Int) = steps.onNext(ChildrenStep(name, id))

    fun updateCategory(transactionId: Int, categoryId: Int): Completable =
        transactionRepository.updateTransactionCategory(transactionId, categoryId).ignoreElement()
            .doOnComplete { recategorizationInfo = RecategorizationInfo(transactionId, categoryId) }

    /** One update for one transaction: the bank's server recategorises no similar ones. */
    fun updateCategory(transactionId: Int, categoryId: Int, isMultiple: Boolean): Completable =
        updateCategory(transactionId, categoryId)

    private var recategorizationInfo = RecategorizationInfo(NO_TRANSACTION, NO_TRANSACTION)

    /** The last recategorisation, handed once to the detail that reloads after it. */
    fun getRecategorizationInfo(): Single<RecategorizationInfo> = Single.fromCallable {
        recategorizationInfo.also { recategorizationInfo = RecategorizationInfo(NO_TRANSACTION, NO_TRANSACTION) }
    }

    fun onCategoryUpdated() = steps.onNext(CloseStep)

    /** Each request is the screens' own subscription, which they end themselves: none is kept here. */
    fun cancelRequests() = Unit
}

/** The category [categoryId] just given to the transaction [transactionId]. */
data class RecategorizationInfo(val transactionId: Int, val categoryId: Int)

private const val NO_TRANSACTION = -1
