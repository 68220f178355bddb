/*
 * Gathers the Intent extra keys and typed accessors used to pass a contract, an opened tab id, a
 * redirection model and a web view config between insurance screens. Each put extension writes
 * under the same private key that its matching get reads, so the two must stay paired. The getters
 * pick the typed Bundle API on Android 13 and above and fall back to the deprecated untyped call
 * with a safe cast below that. It also builds the terminal header map sent with DEA web views.
 */
package fr.lantabex.pulsar.insurancesred.ui.controller

import android.content.Intent
import android.os.Build

import fr.lantabex.pulsar.insurancesred.domain.model.RedirectionModel
import fr.lantabex.pulsar.insurancesred.domain.model.insuranceselement.InsurancesContract
import fr.lantabex.pulsar.sdk.ui.deeplink.DeepLink
import fr.lantabex.pulsar.sdk.ui.webview.WebViewConfig

/**
 * Receiver extensions on [Intent] for insurances.
 */
internal object InsurancesIntentHelper {

    /**
     * Each key is shared by exactly one put and one get; renaming one side alone breaks the other.
     */
    private const val INSURANCES_CONTRACT_KEY = "INSURANCES_CONTRACT"
    private const val INSURANCES_OPENED_TAB_ID_KEY = "INSURANCES_OPENED_TAB_ID"
    private const val INSURANCES_REDIRECTION_MODEL_KEY = "INSURANCES_REDIRECTION_MODEL"
    private const val WEB_VIEW_CONFIG_PARCELABLE_KEY = "WEB_VIEW_CONFIG_PARCELABLE_KEY"

    /**
     * The OS version is the SDK level as text, for example API 33 gives "33".
     */
    fun buildTerminalParams(applicationVersion: String): Map<String, String> = mapOf(
        "TERMINAL" to "TELEPHONE",
        "TERMINAL_OS" to "ANDROID",
        "TERMINAL_OS_VERSION" to "${Build.VERSION.SDK_INT}",
        "APPLI_VERSION" to applicationVersion,
        "DistributorParams" to "HideAlertFraude",
    )

    /** The contract passed in the extras; throws when it is missing. */
    internal fun Intent.getInsurancesContract(): InsurancesContract {
        // Throws IllegalStateException both when the Intent has no extras and when the contract
        // entry is absent.
        return extras?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(
                    INSURANCES_CONTRACT_KEY,
                    InsurancesContract::class.java,
                )
            } else {
                // Below Android 13 a value of another type under this key becomes null through the
                // safe cast, which then triggers the missing-contract error.
                @Suppress("DEPRECATION")
                it.getParcelable(INSURANCES_CONTRACT_KEY) as? InsurancesContract
            }
        } ?: error("Missing contract")
    }

    internal fun Intent.putInsurancesContract(contract: InsurancesContract) {
        this.putExtra(INSURANCES_CONTRACT_KEY, contract)
    }

    internal fun Intent.getOpenedTabId(): String? {
        // An explicit extra wins; only when it is absent is the "tab" deep link parameter used,
        // and the result is null if neither exists.
        return extras?.getString(INSURANCES_OPENED_TAB_ID_KEY)
            ?: DeepLink.getDeepLinkParam(this, "tab")
    }

    internal fun Intent.putOpenedTabId(tabId: String) {
        this.putExtra(INSURANCES_OPENED_TAB_ID_KEY, tabId)
    }

    /**
     * Unlike the contract getter, this returns null instead of throwing when the model is absent.
     */
    internal fun Intent.getRedirectionModel(): RedirectionModel? {
        return extras?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable(
                    INSURANCES_REDIRECTION_MODEL_KEY,
                    RedirectionModel::class.java,
                )
            } else {
                @Suppress("DEPRECATION")
                it.getSerializable(INSURANCES_REDIRECTION_MODEL_KEY) as? RedirectionModel
            }
        }
    }

    internal fun Intent.putRedirectionModel(redirectionModel: RedirectionModel) {
        this.putExtra(INSURANCES_REDIRECTION_MODEL_KEY, redirectionModel)
    }

    /**
     * Null when there are no extras or no config under the key.
     */
    internal fun Intent.getWebViewConfig(): WebViewConfig? {
        return extras?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(
                    WEB_VIEW_CONFIG_PARCELABLE_KEY,
                    WebViewConfig::class.java,
                )
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable(WEB_VIEW_CONFIG_PARCELABLE_KEY) as? WebViewConfig
            }
        }
    }

    internal fun Intent.putWebViewConfig(webViewConfig: WebViewConfig) {
        this.putExtra(WEB_VIEW_CONFIG_PARCELABLE_KEY, webViewConfig)
    }
}
