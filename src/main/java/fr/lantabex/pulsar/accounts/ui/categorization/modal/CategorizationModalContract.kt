package fr.lantabex.pulsar.accounts.ui.categorization.modal

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

internal interface CategorizationModalContract {

    interface View : BaseView<Presenter> {
        fun showSuggestions()
        /**
         * True when the parent list has no earlier screen in this modal to return to.
         */
        fun showParentCategories(isParentFirstStep: Boolean)
        fun showChildCategories(parentCategoryId: Int)
        fun navigateBack()

        /**
         * Sets the title bar's title depending on what has been displayed.
         *
         * @param title the [StringFactory] to display.
         */
        fun setTitle(title: StringFactory)

        fun setActionBarVisible(show: Boolean)
        /**
         * True only when the flow reaches its Close step; false when the user backs out of the
         * first screen.
         */
        fun closeWithResult(isSuccess: Boolean)
    }

    interface Presenter : BasePresenter<View> {
        fun startWorkflow(transactionId: Int)

        /**
         * Depending on current view, display previous view or go back to caller Activity.
         */
        fun goBack()
    }
}
