/*
 * Runs the carbon footprint hub screen. On start the activity sets its layout and a toolbar with a
 * home button, asks the presenter to build the menu, and records a page-load event. The presenter
 * answers through showMenu with a list of entries, which the activity maps one-to-one onto item
 * adapters in a generic RecyclerView adapter. The three open methods are navigation targets that
 * the presenter calls from the click actions it attaches to entries, and each one starts another
 * activity with an explicit intent.
 */
package fr.lantabex.pulsar.greencoach.ui.carbonfootprinthub

import android.content.Intent
import android.os.Bundle
import fr.lantabex.pulsar.greencoach.databinding.GreenCoachCarbonFootprintHubActivityBinding
import fr.lantabex.pulsar.greencoach.ui.carbonfootprinthub.adapters.AdemeSimulator
import fr.lantabex.pulsar.greencoach.ui.carbonfootprinthub.adapters.GreenCoachCarbonFootprintAdvertisingAdapter
import fr.lantabex.pulsar.greencoach.ui.carbonfootprinthub.adapters.GreenCoachCarbonFootprintHubMenuEntry
import fr.lantabex.pulsar.greencoach.ui.carbonfootprinthub.adapters.GreenCoachMenuHubTextAdapter
import fr.lantabex.pulsar.greencoach.ui.carbonfootprinthub.adapters.GreenCoachMenuHubTextItem
import fr.lantabex.pulsar.greencoach.ui.carbonfootprintresult.GreenCoachCarbonFootprintResultActivity
import fr.lantabex.pulsar.greencoach.ui.co2convertor.ConvertorActivity
import fr.lantabex.pulsar.greencoach.ui.webview.AdemeWebViewActivity
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.utils.delegate.viewBinding
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import org.koin.android.ext.android.inject

class GreenCoachCarbonFootprintHubActivity :
    MvpActivity<GreenCoachCarbonFootprintHubContract.View, GreenCoachCarbonFootprintHubContract.Presenter>(),
    GreenCoachCarbonFootprintHubContract.View {

    /**
     * Koin resolves the concrete presenter lazily, on first access.
     */
    override val presenter: GreenCoachCarbonFootprintHubContract.Presenter by inject<GreenCoachCarbonFootprintHubPresenter>()
    private val binding: GreenCoachCarbonFootprintHubActivityBinding by viewBinding()

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar(showHome = true)

        // The presenter replies synchronously with view.showMenu, which writes to the recycler
        // view of the layout set above, so this call must come after setContentView.
        presenter.initializeMenu()

        tagManager.trackEvent("coachgreen_application_Pageload_coachgreen_empreintecarbone_menu")
    }

    /**
     * The when has no else branch, so the menu entry type must be sealed: a new entry subtype will
     * not compile until it gets a branch here. Both the simulator entry and the convertor entry
     * are AdemeSimulator instances, so both use the advertising adapter.
     */
    private fun createAdapter(item: GreenCoachCarbonFootprintHubMenuEntry): ItemAdapter<*> {
        return when (item) {
            is AdemeSimulator -> GreenCoachCarbonFootprintAdvertisingAdapter(item)
            is GreenCoachMenuHubTextItem -> GreenCoachMenuHubTextAdapter(item)
        }
    }

    override fun openCarbonFootprintResult() {
        val intent = Intent(this, GreenCoachCarbonFootprintResultActivity::class.java)
        startActivity(intent)
    }

    override fun openAdemeWebView() {
        val intent = Intent(this, AdemeWebViewActivity::class.java)
        startActivity(intent)
    }

    override fun openConvertor() {
        val intent = Intent(this, ConvertorActivity::class.java)
        startActivity(intent)
    }

    /**
     * Each call replaces the whole adapter, and the on-screen order is the list order.
     */
    override fun showMenu(menuEntryList: List<GreenCoachCarbonFootprintHubMenuEntry>) {
        binding.recyclerView.adapter = GenericRecyclerViewAdapter(
            menuEntryList.map { createAdapter(it) }
        )
    }
}
