/*
 * Moves the modal through the categorization steps that the use case emits. start subscribes to
 * observeSteps. startWorkflow loads the transaction's categories, records whether there is more
 * than one, and starts the use-case flow. handleScreenToDisplay updates the view for each emitted
 * step and stores it in currentStep. goBack reads currentStep and moves back one screen by
 * updating the view itself, without calling the use case.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.categorization

import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.domain.usecase.CategorizationStep
import fr.lantabex.pulsar.accounts.domain.usecase.CategorizationUseCase
import fr.lantabex.pulsar.accounts.domain.usecase.ChildrenStep
import fr.lantabex.pulsar.accounts.domain.usecase.CloseStep
import fr.lantabex.pulsar.accounts.domain.usecase.ParentStep
import fr.lantabex.pulsar.accounts.domain.usecase.SuggestionsStep
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.asStringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.toStringFactory
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

class CategorizationModalPresenter(
    scheduler: SchedulerProvider,
    private val useCase: CategorizationUseCase
) : AbstractPresenter<CategorizationModalContract.View>(scheduler),
    CategorizationModalContract.Presenter {

    /**
     * goBack reads this property, so it needs at least one emitted step first; otherwise the
     * lateinit access throws.
     */
    private lateinit var currentStep: CategorizationStep
    /**
     * Stays true until the categories have loaded.
     */
    private var hasMultipleCategories = true

    override fun startWorkflow(transactionId: Int) {
        // The flag is set before startFlow runs, so the steps that follow read the loaded value.
        // For example, a list of one category gives false.
        execute(
            useCase.getCategories(transactionId),
            { hasMultipleCategories = it.size > 1 ; useCase.startFlow(hasMultipleCategories) })
    }

    override fun start() {
        super<AbstractPresenter>.start()

        observe(
            useCase.observeSteps(),
            ::handleScreenToDisplay
        )
    }

    private fun handleScreenToDisplay(step: CategorizationStep) {
        when {
            // Only CloseStep closes with success. Every path through goBack closes with false.
            step == CloseStep -> {
                view.closeWithResult(true)
            }
            step == SuggestionsStep -> {
                view.showSuggestions()
                view.setShowAllVisible(false)
                view.setTitle(R.string.account_pulsar_suggested_categories.toStringFactory())
            }
            step == ParentStep -> {
                // The back button shows and show-all hides exactly when the transaction has one
                // category or none.
                view.setBackButtonVisible(!hasMultipleCategories)
                view.setShowAllVisible(hasMultipleCategories)
                view.setTitle(R.string.account_pulsar_categories.toStringFactory())
            }
            // A children list always offers show-all, and its title is the parent's name.
            step is ChildrenStep -> {
                view.showChildrenOf(step.parentId)
                view.setShowAllVisible(true)
                view.setTitle(step.parentName.asStringFactory())
            }
        }

        currentStep = step
    }

    // Moves back one screen in the categorization flow
    override fun goBack() {
        // Each branch mirrors the target step's view state and returns it as the new currentStep.
        // For example, from ChildrenStep with several categories it clears the selection, shows
        // show-all and yields ParentStep.
        currentStep = when {
            // Going back from CloseStep changes nothing.
            currentStep == CloseStep -> currentStep
            currentStep == SuggestionsStep -> {
                view.closeWithResult(false)
                CloseStep
            }
            currentStep == ParentStep -> {
                // With several categories the parent list returns to the suggestions; otherwise
                // there is nowhere to go back to, so the modal closes.
                if(hasMultipleCategories) {
                    view.clearSelection();
                    view.setShowAllVisible(false);
                    view.setTitle(R.string.account_pulsar_suggested_categories.toStringFactory())
                    SuggestionsStep
                }
                else {
                    view.closeWithResult(false)
                    CloseStep
                }

            }
            currentStep is ChildrenStep -> {
                view.clearSelection()
                // This matches the show-all visibility that handleScreenToDisplay sets for
                // ParentStep.
                view.setShowAllVisible(hasMultipleCategories)
                view.setTitle(R.string.account_pulsar_categories.toStringFactory())
                ParentStep
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
