/*
 * Declares the MVP pair for one categorization screen. The Presenter receives the screen
 * parameters and user actions, and in return the View renders category lists, analytics tags, and
 * loader and error states.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.categorization

import fr.lantabex.pulsar.accounts.domain.model.TransactionsSource
import fr.lantabex.pulsar.accounts.ui.transaction.model.CategoryUIModel
import fr.lantabex.pulsar.accounts.ui.transaction.model.ParentCategoryUIModel
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.analytics.TagType
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

interface CategorizationContract {

    interface View: BaseView<Presenter> {

        fun showCategories(items: List<CategoryUIModel>)

        /**
         * Both tag methods take the same arguments; the category label is a StringFactory,
         * resolved by the View.
         */
        fun trackTagWithType(type: TagType, name: String, category: StringFactory)

        fun trackSimpleTag(type: TagType, name: String, category: StringFactory)

        fun hideLoader()

        fun showError()

    }

    interface Presenter : BasePresenter<View> {

        /**
         * The transaction is passed as an Int id despite the parameter's name, and
         * parentCategoryId must be supplied for every screen, not only CHILDREN.
         */
        fun showCategorization(categorizationScreen: CategorizationFragment.CategorizationScreen,
                               transactionUIModel: Int,
                               source: TransactionsSource,
                               parentCategoryId: Int
        )

        fun onParentCategorySelected(category: ParentCategoryUIModel)

        fun onShowAllCategoriesClicked()

        fun onChildCategorySelected(categoryId: Int)

        fun cancelRequests()
    }
}
