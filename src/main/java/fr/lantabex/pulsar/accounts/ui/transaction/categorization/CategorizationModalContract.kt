/*
 * Defines the categorization modal. Its presenter starts the flow for a transaction and handles
 * going back. Its view switches between the suggestion and child lists, sets the title and button
 * visibility, and closes with a success flag.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.categorization

import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

interface CategorizationModalContract {

    interface View : fr.lantabex.pulsar.sdk.ui.BaseView<Presenter> {

        fun closeWithResult(isSuccessful: Boolean)

        fun setBackButtonVisible(visible: Boolean)

        fun setShowAllVisible(visible: Boolean)

        fun setTitle(title: StringFactory)

        fun showSuggestions()

        fun showChildrenOf(parentId: Int)

        fun clearSelection()
    }

    interface Presenter : fr.lantabex.pulsar.sdk.ui.BasePresenter<View> {
        fun startWorkflow(transactionId: Int)

        fun goBack()
    }
}
