/*
 * Works out which e-documents features appear as tabs and builds their pages. onViewCreated reads
 * the module configuration, keeps the offered features in position order, turns each into a titled
 * tab item and tells the view what to show and which page to open. onPageSelected reports page
 * loads by indexing into the same item list. The pager adapter builds each page in code, and its
 * button starts the activity of that page's feature.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.edocumentsred.configuration.EdocumentsFeatures
import fr.lantabex.pulsar.edocumentsred.configuration.findModuleConfiguration
import fr.lantabex.pulsar.edocumentsred.ui.edocumentsfiles.contracts.ContractsMainActivity
import fr.lantabex.pulsar.edocumentsred.ui.edocumentsfiles.documents.DocumentsMainActivity
import fr.lantabex.pulsar.edocumentsred.ui.ribiban.RibIbanMainActivity
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdkred.ui.AbstractPresenterRed
import fr.lantabex.pulsar.sdkred.ui.BaseViewRed

/** The screens that the e-documents screens lead to. */
typealias Destination = NavigationKey

/**
 * A tab of the e-documents: one of the module's features, under its title.
 */
class EdocumentsTabItem(val feature: EdocumentsFeatures, private val title: String) {
    fun title() = title
}

interface EdocumentsMainView : BaseViewRed<EdocumentsMainPresenter> {
    fun hideTabLayout()
    fun showItems(itemList: List<EdocumentsTabItem>, isInfinite: Boolean, initialPage: Int?)
    fun showComingSoon()
}

/**
 * The e-documents in tabs: documents, RIB/IBAN and contracts, as the hub offers them (documents
 * and contracts to private customers only), in their order; the screen opens on the tab of the
 * navigation key that opened it.
 */
class EdocumentsMainPresenter(
    scheduler: SchedulerProvider,
    private val config: PulsarConfiguration,
    private val tagManager: TagManager,
    private val context: Context
) : AbstractPresenterRed<EdocumentsMainView>(scheduler), BasePresenter<EdocumentsMainView> {

    /**
     * Empty until onViewCreated fills it. Until then, onPageSelected finds no item and tracks
     * nothing.
     */
    private var items: List<EdocumentsTabItem> = emptyList()

    /**
     * Documents and contracts need a user who is not marked as not private and an enabled feature.
     * RIB/IBAN needs only the enabled feature. Any other feature value is never offered.
     */
    private fun isOffered(feature: EdocumentsFeatures) = when (feature) {
        EdocumentsFeatures.DOCUMENT_FEATURE, EdocumentsFeatures.CONTRACTS_FEATURE -> !config.user.isNotPrivate() && config.isFeatureEnabled(feature)
        EdocumentsFeatures.RIB_IBAN_FEATURE -> config.isFeatureEnabled(feature)
        else -> false
    }

    fun onViewCreated(argument: NavigationKey?) {
        // Only EdocumentsFeatures keys survive the filter. The !! throws if an offered feature has
        // no title resource.
        items = config.findModuleConfiguration().features.keys.filterIsInstance<EdocumentsFeatures>().filter(::isOffered)
            .sortedBy { it.position }.map { EdocumentsTabItem(it, context.getString(it.titleResource!!)) }
        // With no offered feature, the view only shows the coming-soon state and receives no
        // items.
        if (items.isEmpty()) return view.showComingSoon()
        // A single tab still gets its page shown below; only the tab strip is hidden.
        if (items.size == 1) view.hideTabLayout()
        // Only DOCS_DIGITAL and DOCS_IBAN_LIST select a starting tab. Any other key, null
        // included, gives null.
        val initial = when (argument) {
            NavigationKey.DOCS_DIGITAL -> EdocumentsFeatures.DOCUMENT_FEATURE
            NavigationKey.DOCS_IBAN_LIST -> EdocumentsFeatures.RIB_IBAN_FEATURE
            else -> null
        }
        // indexOfFirst returns -1 when the wanted feature is not among the items, and takeIf turns
        // that into null. For example, items [RIB_IBAN, CONTRACTS] opened with DOCS_DIGITAL give
        // -1, so null is passed. The pager is never made infinite here.
        view.showItems(items, false, items.indexOfFirst { it.feature == initial }.takeIf { it >= 0 })
    }

    fun onPageSelected(position: Int) {
        // Positions outside the list are ignored. The feature's enum name is lowercased into the
        // page name, e.g. RIB_IBAN_FEATURE gives a name ending in rib_iban_feature.
        items.getOrNull(position)?.let { tagManager.trackPage("eDocuments_application_Pageload_${it.feature.name.lowercase()}") }
    }
}

/**
 * The pages of the tabs: each feature's description and the button that opens its screen; an
 * infinite pager goes round the tabs.
 */
class EdocumentsPagerAdapter(private val activity: Activity, private val items: List<EdocumentsTabItem>, private val isInfinite: Boolean) :
    RecyclerView.Adapter<EdocumentsPagerAdapter.Page>() {

    class Page(val view: LinearLayout, val text: TextView, val button: Button) : RecyclerView.ViewHolder(view)

    /**
     * An infinite pager reports Int.MAX_VALUE pages. An empty list reports 0 even when infinite,
     * so onBindViewHolder never takes a modulo by zero.
     */
    override fun getItemCount() = if (isInfinite && items.isNotEmpty()) Int.MAX_VALUE else items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Page {
        val text = TextView(parent.context)
        val button = Button(parent.context)
        val view = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            addView(text)
            addView(button)
        }
        return Page(view, text, button)
    }

    override fun onBindViewHolder(holder: Page, position: Int) {
        // The modulo maps any pager position onto the tabs. For example, position 7 with 3 items
        // shows item 1. In a finite pager, positions are below the size and stay unchanged.
        val item = items[position % items.size]
        // With no description resource, the text view is left as it is.
        item.feature.descriptionResource?.let { holder.text.setText(it) }
        holder.button.text = item.title()
        holder.button.setOnClickListener {
            // Any feature other than documents and RIB/IBAN opens the contracts screen.
            val screen = when (item.feature) {
                EdocumentsFeatures.DOCUMENT_FEATURE -> DocumentsMainActivity::class.java
                EdocumentsFeatures.RIB_IBAN_FEATURE -> RibIbanMainActivity::class.java
                else -> ContractsMainActivity::class.java
            }
            activity.startActivity(Intent(activity, screen))
        }
    }
}
