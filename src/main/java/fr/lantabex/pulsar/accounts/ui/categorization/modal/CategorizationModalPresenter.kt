/*
 * Drives the categorization modal through its steps. `start` subscribes to the use case's step
 * stream. `startWorkflow` loads the transaction's categories, records a page-load tag, sets
 * `parentFirstStep` from the category count and starts the flow. Each emitted step is turned into
 * view calls by `handleScreenToDisplay`, which also records it in `currentStep`. `goBack` works
 * out the previous step from `currentStep` and updates the view directly, without calling the use
 * case. So `goBack` needs at least one step to have been handled first.
 */
package fr.lantabex.pulsar.accounts.ui.categorization.modal

import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.domain.usecase.CategorizationStep
import fr.lantabex.pulsar.accounts.domain.usecase.CategorizationUseCase
import fr.lantabex.pulsar.accounts.domain.usecase.ChildrenStep
import fr.lantabex.pulsar.accounts.domain.usecase.CloseStep
import fr.lantabex.pulsar.accounts.domain.usecase.ParentStep
import fr.lantabex.pulsar.accounts.domain.usecase.SuggestionsStep
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.fromRes
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.fromString
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

internal class CategorizationModalPresenter(
    scheduler: SchedulerProvider,
    private val useCase: CategorizationUseCase,
    private val tagManager: TagManager
) : AbstractPresenter<CategorizationModalContract.View>(scheduler), CategorizationModalContract.Presenter {

    /**
     * Holds the last step shown or returned to. It is `lateinit`, so reading it before any step
     * arrives throws.
     */
    private lateinit var currentStep: CategorizationStep
    /**
     * Stays true until the categories load.
     */
    private var parentFirstStep = true

    override fun start() {
        super<AbstractPresenter>.start()
        // Use-case steps reach the view only through this subscription.
        observe(useCase.observeSteps(), ::handleScreenToDisplay)
    }

    override fun startWorkflow(transactionId: Int) {
        execute(useCase.getCategories(transactionId), { categoriesList ->
            tagManager.track("comptes_application_Pageload_demanderecategorisation")
            // Two or more categories give true; one or none give false.
            parentFirstStep = categoriesList.size > 1
            useCase.startFlow(parentFirstStep)
        })
    }

    override fun goBack() {
        val step: CategorizationStep =
            when (currentStep) {
                SuggestionsStep -> {
                    // Backing out of suggestions cancels the modal. Storing `CloseStep` makes
                    // further back presses do nothing.
                    view().closeWithResult(false)
                    CloseStep
                }
                ParentStep -> {
                    // When true, the parent page was stacked over suggestions. So going back pops
                    // it and restores the suggestions title with the up arrow hidden.
                    if (parentFirstStep) {
                        view().navigateBack()
                        view().setActionBarVisible(false)
                        view().setTitle(fromRes(R.string.a5))
                        SuggestionsStep
                    } else {
                        view().closeWithResult(false)
                        CloseStep
                    }
                }
                is ChildrenStep -> {
                    // Returns to the parent page, with the same up arrow and title that
                    // `handleScreenToDisplay` sets for `ParentStep`.
                    view().navigateBack()
                    view().setActionBarVisible(parentFirstStep)
                    view().setTitle(fromRes(R.string.y0))
                    ParentStep
                }
                // The step stays at `CloseStep`, so repeated back presses after closing have no
                // effect.
                CloseStep -> currentStep
            }
        // Storing the new step lets the next back press start from it.
        currentStep = step
    }

    private fun handleScreenToDisplay(step: CategorizationStep) {
        when (step) {
            SuggestionsStep -> {
                view().showSuggestions()
                view().setActionBarVisible(false)
                view().setTitle(fromRes(R.string.a5))
            }
            ParentStep -> {
                // The flag is inverted here, so the activity replaces the page only when the
                // parent list is the first screen.
                view().showParentCategories(!parentFirstStep)
                view().setActionBarVisible(parentFirstStep)
                view().setTitle(fromRes(R.string.y0))
            }
            is ChildrenStep -> {
                view().showChildCategories(step.parentId)
                view().setActionBarVisible(true)
                // The title is the parent category's name as emitted, not a resource.
                view().setTitle(fromString(step.parentName))
            }
            CloseStep -> {
                // `CloseStep` from the use case means categorization finished, so the caller gets
                // `RESULT_OK`.
                view().closeWithResult(true)
            }
        }
        currentStep = step
    }
}
