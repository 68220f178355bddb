package fr.lantabex.pulsar.sdk.ui.webview

import fr.lantabex.pulsar.sdk.authentication.securpass.SecurPassInbandStatus

/** What a page's address carries: the Securpass kind, the device and the analytics visitor. */
internal data class WebViewData(
    val status: SecurPassInbandStatus,
    val terminalId: String,
    val visitorId: String?
)
