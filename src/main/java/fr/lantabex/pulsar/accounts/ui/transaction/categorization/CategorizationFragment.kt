/*
 * Shows the category list for one transaction and passes the user's choices to an injected
 * presenter. newInstance packs the screen, transaction id, source and parent category id into the
 * fragment arguments. onViewCreated sets up the RecyclerView, reads those arguments back and calls
 * presenter.showCategorization. The presenter then answers through showCategories, showError and
 * the two tracking methods.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.categorization

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.domain.model.TransactionsSource
import fr.lantabex.pulsar.accounts.ui.transaction.model.CategoryUIModel
import fr.lantabex.pulsar.sdk.ui.MvpFragment
import fr.lantabex.pulsar.sdk.utils.analytics.TagType
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.resolve
import fr.lantabex.pulsar.ui.recyclerview.DefaultDividerItemDecoration
import kotlinx.android.synthetic.main.categorization_fragment.*
import org.koin.android.ext.android.inject

class CategorizationFragment :
    MvpFragment<CategorizationContract.View, CategorizationContract.Presenter>(),
    CategorizationContract.View {

    override val layoutId = R.layout.categorization_fragment

    private val presenterLazy: Lazy<CategorizationContract.Presenter> = inject()
    /**
     * The callbacks are bound references, so the presenter is resolved when the adapter is first
     * read (in onViewCreated at the latest), not when the fragment is constructed.
     */
    private val categoriesAdapterLazy: Lazy<CategorizationAdapter> = lazy {
        CategorizationAdapter(
            presenter::onChildCategorySelected,
            presenter::onShowAllCategoriesClicked,
            presenter::onParentCategorySelected
        )
    }

    private val categoriesAdapter by categoriesAdapterLazy

    override val presenter by presenterLazy

    override fun showCategories(categories: List<CategoryUIModel>) {
        categoriesAdapter.submitItems(categories)
    }

    /** The list shows no loader of its own. */
    override fun hideLoader() = Unit

    override fun showError() {
        // The dialog's title and message are fixed, and its OK button only dismisses it.
        val builder = AlertDialog.Builder(safeContext)
        builder.setTitle(R.string.account_pulsar_categorization_error_title)
        builder.setMessage(R.string.account_pulsar_categorization_error)
        builder.setPositiveButton(R.string.ok) { _, _ -> }
        builder.create().show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        categories.layoutManager = LinearLayoutManager(categories.context)
        categories.setHasFixedSize(false)
        categories.adapter = categoriesAdapter
        categories.addItemDecoration(DefaultDividerItemDecoration(categories.context))
        // With no item animator, the lists replaced through submitItems redraw without change
        // animations.
        categories.itemAnimator = null

        // If the screen is missing or has another type, the fragment falls back to SUGGESTIONS.
        val screen =
            arguments?.getSerializable(KEY_SCREEN) as? CategorizationScreen
                ?: CategorizationScreen.SUGGESTIONS
        // Bundle.getInt returns 0 for an absent key, so -1 applies only when arguments itself is
        // null. newInstance always stores both ids, with -1 as their default.
        val transactionId = arguments?.getInt(KEY_TRANSACTION_ID) ?: -1
        // The source is required, so a fragment created without one throws during view creation.
        val source = arguments?.getParcelable<TransactionsSource>(KEY_SOURCE)
            ?: throw IllegalStateException("Empty parcel")
        val parentCategoryId = arguments?.getInt(KEY_PARENT_CATEGORY_ID) ?: -1

        presenter.showCategorization(
            screen,
            transactionId,
            source,
            parentCategoryId
        )
    }

    /**
     * The StringFactory is resolved against the current context before the key/value pair reaches
     * tagManager.
     */
    override fun trackSimpleTag(tag: TagType, key: String, value: StringFactory) {
        tagManager.track(tag, key to value.resolve(requireContext()))
    }

    /**
     * Sends two pairs: the raw data under "libelle" and the resolved type under "type".
     */
    override fun trackTagWithType(tag: TagType, data: String, type: StringFactory) {
        tagManager.track(
            tag,
            "libelle" to data, "type" to type.resolve(requireContext())
        )
    }

    /**
     * Tells the presenter which list to load.
     */
    enum class CategorizationScreen {
        SUGGESTIONS, PARENT, CHILDREN
    }

    companion object {

        /**
         * The screen is stored as a Serializable enum and the source as a Parcelable. Both ids
         * default to -1 when the caller omits them.
         */
        fun newInstance(
            screen: CategorizationScreen,
            transactionId: Int = -1,
            source: TransactionsSource,
            parentCategoryId: Int = -1
        ): CategorizationFragment {
            return CategorizationFragment().apply {
                arguments = bundleOf(
                    KEY_SCREEN to screen,
                    KEY_TRANSACTION_ID to transactionId,
                    KEY_SOURCE to source,
                    KEY_PARENT_CATEGORY_ID to parentCategoryId
                )
            }
        }

        private const val KEY_SCREEN = "KEY_SCREEN"
        private const val KEY_TRANSACTION_ID = "KEY_TRANSACTION_ID"
        private const val KEY_SOURCE = "KEY_SOURCE"
        private const val KEY_PARENT_CATEGORY_ID = "KEY_PARENT_CATEGORY_ID"
    }
}
