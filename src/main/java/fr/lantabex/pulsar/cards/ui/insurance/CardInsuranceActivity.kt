/*
 * Shows the insurance document for one card, or a no-insurance screen, inside one container of
 * this activity. On each start it shows a loader, asks the presenter to load insurance for the
 * card code carried by the intent, and logs a page view. The presenter calls back
 * buildInsuranceUrl to form the endpoint URL, then ends in showInsuranceDocument or
 * showNoInsurance. Both of these hide the loader and replace the container's fragment, so a later
 * start reloads and swaps it again.
 */
package fr.lantabex.pulsar.cards.ui.insurance

import android.annotation.SuppressLint
import android.os.Bundle
import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.ui.controller.CardIntentHelper
import fr.lantabex.pulsar.cards.ui.insurance.error.CardNoInsuranceFragment
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.webview.GenericWebViewCallbackContract
import fr.lantabex.pulsar.sdk.ui.webview.GenericWebViewFragment
import fr.lantabex.pulsar.sdk.ui.webview.WebViewConfig
import fr.lantabex.pulsar.sdk.ui.webview.WebViewType
import fr.lantabex.pulsar.sdk.utils.analytics.TagType
import fr.lantabex.pulsar.sdk.utils.extension.android.replaceFragment
import kotlinx.android.synthetic.main.card_insurance_activity.*
import org.koin.android.ext.android.inject

/**
 * Card insurance activity that displays insurance document in web view.
 *
 * @constructor Creates card insurance activity.
 */
class CardInsuranceActivity : MvpActivity<CardInsuranceContract.View, CardInsuranceContract.Presenter>(),
    CardInsuranceContract.View, GenericWebViewCallbackContract {
    /** Card insurance presenter. */
    override val presenter by inject<CardInsuranceContract.Presenter>()

    /** Layout identifier. */
    override val layoutId : Int
        get() = R.layout.card_insurance_activity

    override fun initView(savedInstanceState: Bundle?) {
        setupToolbar()
        setTitle(R.string.card_insurance_title)
    }

    /**
     * Any error reported to this view falls back to the no-insurance screen, which also hides the
     * loader.
     */
    override fun onError(error: Throwable) = showNoInsurance()

    override fun finishWithSuccess() = finish()

    override fun showNoInsurance() {
        insuranceLoader.hide()
        replaceFragment(R.id.cardInsuranceContainer, CardNoInsuranceFragment.newInstance())
    }

    override fun showInsuranceDocument(serverUrl: String, fileLink: String) {
        insuranceLoader.hide()
        val title = getString(R.string.card_insurance_title)

        // The document URL is the server URL, then the page template filled with the brand build
        // variant, then the file link taken from the matching insurance item.
        val insuranceUrl = serverUrl + getString(R.string.card_insurance_url_template_page,
            getString(R.string.brand_build_variant)) + fileLink

        val insuranceConfig = WebViewConfig(
            title = title,
            url = insuranceUrl,
            type = WebViewType.STATELESS_WEB_VIEW)
        val webviewFragment = GenericWebViewFragment.newInstance(insuranceConfig)
        replaceFragment(R.id.cardInsuranceContainer, webviewFragment)
    }

    @SuppressLint("StringFormatInvalid")
    override fun buildInsuranceUrl(serverUrl: String,
        fileName: String) =
            serverUrl + getString(R.string.card_insurance_url_template,
                getString(R.string.brand_build_variant),
                fileName)

    fun onInsuranceEmpty() {
        showNoInsurance()
    }

    override fun onStart() {
        super.onStart()
        // Shown before each load; only showNoInsurance and showInsuranceDocument hide it again.
        insuranceLoader.show()

        presenter.loadInsurance(CardIntentHelper.getCardCode(intent))
        tagManager.trackPage(TagType.PULSAR_CARDS_PAGE_LOAD_ASSURANCES_ET_ASSISTANCES)
    }
}
