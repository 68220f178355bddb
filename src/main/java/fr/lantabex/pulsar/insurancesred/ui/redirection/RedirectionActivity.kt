/*
 * Loading screen that turns an incoming request into a single destination. initView reads the
 * RedirectionModel from the intent and passes it to the presenter. When the intent has none, it
 * builds a Pega simulation-creation model from the current navigation key. The presenter answers
 * by calling one of the View methods. Each of these launches a web view, the dialer, a DEA web
 * view or the coming-soon screen, then finishes this activity so the loading screen is not left
 * behind.
 */
package fr.lantabex.pulsar.insurancesred.ui.redirection

import android.os.Bundle
import fr.lantabex.pulsar.insurancesred.R
import fr.lantabex.pulsar.insurancesred.databinding.InsurancesRedirectionActivityBinding
import fr.lantabex.pulsar.insurancesred.domain.model.RedirectionModel
import fr.lantabex.pulsar.insurancesred.domain.pega.model.PegaNavigation
import fr.lantabex.pulsar.insurancesred.ui.controller.InsurancesIntentHelper
import fr.lantabex.pulsar.insurancesred.ui.controller.startDeaWebView
import fr.lantabex.pulsar.sdk.ui.controller.navigation.startWebView
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.webview.WebViewType
import fr.lantabex.pulsar.sdk.utils.extension.android.dialPhoneNumber
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.NavigationCode
import fr.lantabex.pulsar.sdkred.ui.MvpActivityRed
import org.koin.android.ext.android.inject
import timber.log.Timber

class RedirectionActivity : MvpActivityRed<RedirectionContract.View, RedirectionContract.Presenter>(),
    RedirectionContract.View {
    override val presenter by inject<RedirectionContract.Presenter>()

    private val pulsarConfiguration: PulsarConfiguration by inject()
    /**
     * Inflated on first use in initView; LazyThreadSafetyMode.NONE skips locking, so it must only
     * be touched from one thread.
     */
    private val binding: InsurancesRedirectionActivityBinding by lazy(LazyThreadSafetyMode.NONE) { InsurancesRedirectionActivityBinding.inflate(layoutInflater) }
    /**
     * Only the car, motorcycle and house subscription keys map to a simulation code; any other key
     * yields null.
     */
    private fun resolveNavigationCode(): NavigationCode? = when (currentNavigationKey()) {
        NavigationKey.SUBSCRIPTION_INSURANCE_CAR -> NavigationCode.SIMULATION_CREATION_VEHICLE
        NavigationKey.SUBSCRIPTION_INSURANCE_MOTORCYCLE -> NavigationCode.SIMULATION_CREATION_TWO_WHEELED_VEHICLE
        NavigationKey.SUBSCRIPTION_INSURANCE_HOUSE -> NavigationCode.SIMULATION_CREATION_RESIDENCE
        else -> null
    }

    // Fallback Pega simulation used when the intent carries no redirection
    private fun createDefaultRedirection(): RedirectionModel.RedirectionModelPega? = resolveNavigationCode()?.let {
        RedirectionModel.RedirectionModelPega(PegaNavigation.SIMULATION_CREATION, it)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        binding.progressBar.showLoading(getString(R.string.insurances_redirection_loading))
        // When the intent has no model and the navigation key is unmapped, the presenter receives
        // null.
        presenter.redirect(with(InsurancesIntentHelper) { intent.getRedirectionModel() } ?: createDefaultRedirection())
    }


    override fun openWebView(
        url: String,
        titleRes: Int,
        type: WebViewType
    ) {
        Timber.d("insurances redirection webview/pega - $url")
        startWebView(
            pulsarConfiguration,
            url,
            getString(titleRes),
            type
        )
        finish()
    }

    override fun dialPhone(phoneNumber: String) {
        Timber.d("insurances redirection phone - $phoneNumber")
        this.dialPhoneNumber(
            phoneNumber
        )
        finish()
    }

    /**
     * titleRes is left to the interface default, R.string.insurances_webview_title, and the
     * StringFactory is resolved against this activity's context.
     */
    override fun openPegaUrl(pegaUrl: StringFactory) =
        openWebView(
            pegaUrl.interpret(
                this
            ),
            type = WebViewType.STATELESS_WEB_VIEW
        )

    override fun openDea(
        url: String,
        applicationVersion: String
    ) {
        Timber.d("insurances redirection dea -$url")
        // Unlike openWebView, this uses a fixed title and passes the application version through
        // to the DEA web view.
        startDeaWebView(url, getString(R.string.insurances_webview_title), applicationVersion)
        finish()
    }

    override fun openComingSoon() {
        Timber.d("insurances redirection coming soon")
        navigationRouter.navigate(
            this,
            NavigationKey.COMING_SOON
        )
        finish()
    }
}
