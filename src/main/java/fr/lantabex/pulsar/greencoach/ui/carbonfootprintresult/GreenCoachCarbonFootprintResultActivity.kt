/*
 * Shows the carbon footprint result screen. On start it hides the action bar and asks the
 * presenter for entries. showResultEntries maps each entry to its adapter and configures the list.
 * Each category method turns a technical key from the green coach configuration into a URL and
 * opens it in a generic web view, always under the simulator title. The reset flow shows a bottom
 * sheet whose confirm button tracks an event, asks the presenter to reset, and replaces this
 * screen with the web simulator. openConvertorAndFinish likewise closes this screen as it opens
 * the convertor.
 */
package fr.lantabex.pulsar.greencoach.ui.carbonfootprintresult

import android.content.Intent
import android.os.Bundle
import fr.lantabex.pulsar.greencoach.R
import fr.lantabex.pulsar.greencoach.configuration.GreenCoachParams
import fr.lantabex.pulsar.greencoach.configuration.greenCoachConfiguration
import fr.lantabex.pulsar.greencoach.databinding.GreenCoachAdemeResetModalDialogBinding
import fr.lantabex.pulsar.greencoach.databinding.GreenCoachCarbonFootprintResultActivityBinding
import fr.lantabex.pulsar.greencoach.ui.carbonfootprintresult.adapters.GreenCoachCarbonFootprintEntry
import fr.lantabex.pulsar.greencoach.ui.carbonfootprintresult.adapters.GreenCoachCarbonFootprintIlluAdapter
import fr.lantabex.pulsar.greencoach.ui.carbonfootprintresult.adapters.GreenCoachCarbonFootprintRowAdapter
import fr.lantabex.pulsar.greencoach.ui.carbonfootprintresult.adapters.GreenCoachCarbonFootprintTextAdapter
import fr.lantabex.pulsar.greencoach.ui.carbonfootprintresult.adapters.GreenCoachFootprintButtonAdapter
import fr.lantabex.pulsar.greencoach.ui.carbonfootprintresult.adapters.GreenCoachFootprintTertiaryButtonAdapter
import fr.lantabex.pulsar.greencoach.ui.co2convertor.ConvertorActivity
import fr.lantabex.pulsar.greencoach.ui.webview.AdemeWebViewActivity
import fr.lantabex.pulsar.greencoach.ui.webview.openGreenGenericWebView
import fr.lantabex.pulsar.sdk.configuration.TechnicalKey
import fr.lantabex.pulsar.sdk.configuration.getTechnicalKeyValue
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.utils.delegate.viewBinding
import fr.lantabex.pulsar.ui.recyclerview.setup
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import fr.lantabex.pulsar.ui.utils.createBottomSheetDialog
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

class GreenCoachCarbonFootprintResultActivity :
    MvpActivity<GreenCoachCarbonFootprintResultContract.View,
            GreenCoachCarbonFootprintResultContract.Presenter>(), GreenCoachCarbonFootprintResultContract.View {

    override val presenter: GreenCoachCarbonFootprintResultContract.Presenter by inject<GreenCoachCarbonFootprintResultPresenter>()
    private val binding: GreenCoachCarbonFootprintResultActivityBinding by viewBinding()
    override val menuId = R.menu.green_coach_carbon_footprint_result_menu

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        supportActionBar?.hide()
        presenter.loadEntries()
    }

    override fun showResultEntries(entryMenuList: List<GreenCoachCarbonFootprintEntry>) {
        // False tells the RecyclerView that adapter changes may change its own size.
        binding.recyclerView.setHasFixedSize(false)
        binding.recyclerView.adapter = GenericRecyclerViewAdapter(
            entryMenuList.map { createAdapter(it) }
        )
        // addItemDecoration adds to any decorations already present, while the adapter line above
        // replaces the adapter.
        binding.recyclerView.addItemDecoration(CarbonResultItemDecoration())
        binding.recyclerView.setup()
        // A null animator turns off the default add, remove and change animations for these items.
        binding.recyclerView.itemAnimator = null
    }

    override fun openAlimentationUrl() {
        openWebPage(GreenCoachParams.ADEME_ALIMENTATION_URL_KEY)
    }

    override fun openPublicServicesUrl() {
        openWebPage(GreenCoachParams.ADEME_PUBLIC_SERVICES_URL_KEY)
    }

    override fun openHousingUrl() {
        openWebPage(GreenCoachParams.ADEME_LOGEMENT_URL_KEY)
    }

    override fun openDiversUrl() {
        openWebPage(GreenCoachParams.ADEME_DIVERS_URL_KEY)
    }

    override fun openTransportUrl() {
        openWebPage(GreenCoachParams.ADEME_TRANSPORT_URL_KEY)
    }

    /**
     * finish only marks the activity to close, so the intent below can still use it as a context.
     * Because this screen leaves the back stack, going back from the convertor does not return
     * here.
     */
    override fun openConvertorAndFinish() {
        finish()
        val intent = Intent(this, ConvertorActivity::class.java)
        startActivity(intent)
    }

    override fun showResetDialog() {
        val dialogBinding = GreenCoachAdemeResetModalDialogBinding.inflate(layoutInflater)

        val dialog = createBottomSheetDialog(this, dialogBinding.root)

        // The order is reset, dismiss, open the simulator, then finish. The simulator is started
        // from this screen, and this screen is dropped so that back navigation from the simulator
        // skips it.
        dialogBinding.confirmButton.setOnClickListener {
            tagManager.trackEvent(
                "coachgreen_application_Clickevent_coachgreen_empreintecarbone_popinrecommencersimulation"
            )
            presenter.resetSimulation()
            dialog.dismiss()

            val intent = Intent(this, AdemeWebViewActivity::class.java)
            startActivity(intent)
            finish()
        }

        // Cancel only closes the sheet and leaves the simulation untouched.
        dialogBinding.cancelButton.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * get() resolves a dependency from Koin for greenCoachConfiguration. The value stored under
     * the given key is passed as the page to open, and every category shares the same title
     * string.
     */
    private fun openWebPage(param: TechnicalKey) {
        this.openGreenGenericWebView(
            greenCoachConfiguration(get()).getTechnicalKeyValue(
                param
            ),
            getString(
                R.string.green_coach_ademe_simulateur_title
            )
        )
    }

    /**
     * This is an exhaustive when over the entry subtypes with no else branch, so each subtype maps
     * to exactly one adapter and a new subtype needs a branch here.
     */
    private fun createAdapter(item: GreenCoachCarbonFootprintEntry): ItemAdapter<*> {
        return when (item) {
            is GreenCoachCarbonFootprintEntry.IlluItem -> GreenCoachCarbonFootprintIlluAdapter(item)
            is GreenCoachCarbonFootprintEntry.TextItem -> GreenCoachCarbonFootprintTextAdapter(item)
            is GreenCoachCarbonFootprintEntry.RowItem -> GreenCoachCarbonFootprintRowAdapter(item)
            is GreenCoachCarbonFootprintEntry.ButtonItem -> GreenCoachFootprintButtonAdapter(
                item
            )

            is GreenCoachCarbonFootprintEntry.ButtonTertiaryItem -> GreenCoachFootprintTertiaryButtonAdapter(
                item
            )
        }
    }
}
