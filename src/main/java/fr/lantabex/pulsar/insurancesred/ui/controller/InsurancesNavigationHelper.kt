/*
 * Provides Activity extensions that open each insurance screen. Each one builds an explicit Intent
 * for the target activity and stores its arguments through the InsurancesIntentHelper extensions,
 * so the target reads them back with the matching getters. All of them start the activity with no
 * options bundle.
 */
package fr.lantabex.pulsar.insurancesred.ui.controller

import android.app.Activity
import android.content.Intent

import fr.lantabex.pulsar.insurancesred.domain.model.RedirectionModel
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesContract
import fr.lantabex.pulsar.insurancesred.ui.dea.DeaWebViewActivity
import fr.lantabex.pulsar.insurancesred.ui.detail.InsurancesContractDetailActivity
import fr.lantabex.pulsar.insurancesred.ui.main.InsurancesMainActivity
import fr.lantabex.pulsar.insurancesred.ui.redirection.RedirectionActivity
import fr.lantabex.pulsar.insurancesred.ui.simulation.InsurancesSimulationsSimulatorsActivity
import fr.lantabex.pulsar.sdk.ui.webview.WebViewConfig
import fr.lantabex.pulsar.sdk.ui.webview.WebViewType

/**
 * The DEA web view loads the URL as a stateless header type and sends the terminal parameters as
 * its headers.
 */
@Suppress("LongParameterList")
internal fun Activity.startDeaWebView(
    url: String,
    title: String,
    applicationVersion: String,
) {
    val intent = Intent(this, DeaWebViewActivity::class.java)
    // The with block brings the helper's member extensions on Intent into scope.
    with(InsurancesIntentHelper) {
        intent.putWebViewConfig(
            WebViewConfig(
                url = url,
                title = title,
                type = WebViewType.STATELESS_WEB_VIEW_HEADER,
                headers = buildTerminalParams(applicationVersion),
            ),
        )
    }
    startActivity(intent, null)
}

internal fun Activity.startContractDetail(contract: InsurancesContract) {
    val intent = Intent(this, InsurancesContractDetailActivity::class.java)
    with(InsurancesIntentHelper) {
        intent.putInsurancesContract(contract)
    }
    startActivity(intent, null)
}

/**
 * The tab id given here is what getOpenedTabId returns before any deep link parameter is
 * consulted.
 */
internal fun Activity.startMainActivity(tabId: String) {
    val intent = Intent(this, InsurancesMainActivity::class.java)
    with(InsurancesIntentHelper) {
        intent.putOpenedTabId(tabId)
    }
    startActivity(intent, null)
}

/**
 * Passes no extras.
 */
internal fun Activity.startSimulationsSimulators() {
    val intent = Intent(this, InsurancesSimulationsSimulatorsActivity::class.java)
    startActivity(intent, null)
}

internal fun Activity.startRedirection(redirectionModel: RedirectionModel) {
    val intent = Intent(this, RedirectionActivity::class.java)
    // Assigning flags replaces the whole set, so this is the only flag on the Intent.
    intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION // To avoid transition animation on the start of the intent
    with(InsurancesIntentHelper) {
        intent.putRedirectionModel(redirectionModel)
    }
    startActivity(intent, null)
}
