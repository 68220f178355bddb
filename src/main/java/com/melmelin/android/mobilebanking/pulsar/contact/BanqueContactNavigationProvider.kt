package com.melmelin.android.mobilebanking.pulsar.contact

import fr.lantabex.pulsar.sdk.ui.controller.navigation.ContactNavigationProvider
import fr.lantabex.pulsar.sdk.ui.webview.WebViewNavigator

/**
 * Provides a webViewNavigator as a dependency of the contact navigation.
 */
class BanqueContactNavigationProvider(private val webViewNavigator: WebViewNavigator) : ContactNavigationProvider {


}
