/*
 * Hosts the main notifications screen and renders whatever the injected presenter asks for.
 * `initView` inflates the layout, sets up the toolbar and the recycler view, and tracks the page
 * load. Each menu entry is turned into a matching item adapter in `createAdapter`, and one
 * `GenericRecyclerViewAdapter` shows them all. The screen switches between the list and an error
 * layout. `onResume` is forwarded to the presenter, and the web view takes its URL from the
 * presenter.
 */
package fr.lantabex.pulsar.coach.ui.notifications.main

import android.os.Bundle

import androidx.core.view.isGone
import androidx.core.view.isVisible

import fr.lantabex.pulsar.coach.R
import fr.lantabex.pulsar.coach.databinding.CoachNotificationsMainActivityBinding
import fr.lantabex.pulsar.coach.ui.controller.navigateToCoachHome
import fr.lantabex.pulsar.coach.ui.notifications.common.adapters.CoachNotificationsMenuTitleAdapter
import fr.lantabex.pulsar.coach.ui.notifications.common.adapters.CoachNotificationsMenuTitleDescriptionDefaultAdapter
import fr.lantabex.pulsar.coach.ui.notifications.common.adapters.CoachNotificationsMenuTitleShimmeringAdapter
import fr.lantabex.pulsar.coach.ui.notifications.main.adapters.CoachNotificationsMainMenuEntry
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.controller.navigation.startWebView
import fr.lantabex.pulsar.sdk.ui.webview.WebViewType
import fr.lantabex.pulsar.ui.adapters.InfoBoxItemAdapter
import fr.lantabex.pulsar.ui.recyclerview.setup
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

class CoachNotificationsMainActivity : MvpActivity<CoachNotificationsMainContract.View, CoachNotificationsMainContract.Presenter>(), CoachNotificationsMainContract.View {

    /**
     * Inflated on first access without locking, which assumes only the UI thread touches it;
     * `initView` forces that first access.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { CoachNotificationsMainActivityBinding.inflate(layoutInflater) }
    override val presenter: CoachNotificationsMainContract.Presenter by inject()
    /**
     * A single adapter serves the whole activity; later calls to `updateItems` replace its content
     * rather than creating a new adapter.
     */
    private val recyclerAdapter = GenericRecyclerViewAdapter<ItemAdapter<*>>()

    override fun initView(savedInstanceState: Bundle?) {
        val view = binding.root
        setContentView(view)
        setupToolbar(true, true)
        setupRecyclerView()
        tagManager.track("comptes_application_Pageload_mesalertes")
    }

    fun providePresenter() = presenter

    /**
     * Shows three shimmering placeholder rows while loading. `showList` comes first so an error
     * layout left from an earlier failure is hidden.
     */
    override fun showLoading() {
        showList()
        val adapterMenuList: List<ItemAdapter<*>> = listOf(
            createAdapter(CoachNotificationsMainMenuEntry.NotificationsShimmering),
            createAdapter(CoachNotificationsMainMenuEntry.NotificationsShimmering),
            createAdapter(CoachNotificationsMainMenuEntry.NotificationsShimmering),
        )
        recyclerAdapter.updateItems(adapterMenuList)
    }

    override fun showNotifications(adapterMenuList: List<*>) {
        showList()
        // Every element is cast, so an element that is not a `CoachNotificationsMainMenuEntry`
        // throws a `ClassCastException`.
        val newAdapterMenuList = adapterMenuList.map { menu -> createAdapter(menu as CoachNotificationsMainMenuEntry) }
        recyclerAdapter.updateItems(newAdapterMenuList)
    }

    /**
     * Hides the list and shows the error layout with the given string resource as its description.
     */
    override fun hideLoaderWithError(description: Int) {
        binding.notificationsRecyclerView.isGone = true
        binding.errorLayout.root.isVisible = true
        binding.errorLayout.errorDescription.setText(description)
    }

    override fun goToCoachHome() = navigateToCoachHome()

    fun close() = finish()

    private fun setupRecyclerView() {
        binding.notificationsRecyclerView.adapter = recyclerAdapter
        binding.notificationsRecyclerView.setup()
    }

    private fun showList() {
        binding.notificationsRecyclerView.isVisible = true
        binding.errorLayout.root.isVisible = false
    }

    private fun createAdapter(item: CoachNotificationsMainMenuEntry): ItemAdapter<*> {
        // The `when` is exhaustive over the four entry kinds handled. An info box gets a click
        // callback only when `hasLink` is true and gets null otherwise.
        return when (item) {
            is CoachNotificationsMainMenuEntry.InfoBox -> InfoBoxItemAdapter(item, if (item.hasLink) providePresenter()::onPromoLinkClicked else null)
            is CoachNotificationsMainMenuEntry.SectionTitleItem -> CoachNotificationsMenuTitleAdapter(item)
            is CoachNotificationsMainMenuEntry.NotificationsTitleDescriptionDefaultItem -> CoachNotificationsMenuTitleDescriptionDefaultAdapter(item, providePresenter()::onSimpleNotificationClicked)
            is CoachNotificationsMainMenuEntry.NotificationsShimmering -> CoachNotificationsMenuTitleShimmeringAdapter(item)
        }
    }

    override fun openWebView() {
        startWebView(
            configuration = get(),
            url = providePresenter().getWebViewUrl(),
            title = getString(R.string.coachnotifications_main_webview_title),
            type = WebViewType.STATELESS_WEB_VIEW_HEADER
        )
    }

    /**
     * The presenter hears about every return to the foreground, not only the first display, and
     * only after the superclass has run its own resume.
     */
    override fun onResume() {
        super.onResume()
        providePresenter().onResume()
    }
}
