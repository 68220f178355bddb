package fr.lantabex.pulsar.sdk.ui.controller.navigation

import android.content.Context
import android.os.Bundle
import fr.lantabex.pulsar.sdk.ui.deeplink.DeepLink
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationParameters

/**
 * Opens the screen of a deep link (a push, a promotion, a web page link): its id and parameters
 * select the [DeepLink], whose navigation key is opened with the parameters in the
 * EXTRA_DEEPLINK_BUNDLE extra. An unknown link opens nothing.
 */
class DeepLinkNavigationProvider(private val router: NavigationRouter) {

    fun navigate(context: Context, deepLinkId: String, params: List<Pair<String, String>> = emptyList()): Boolean {
        val link = DeepLink.findMatchingDeepLink(deepLinkId, params) ?: return false
        val bundle = Bundle().apply {
            putBundle(EXTRA_DEEPLINK_BUNDLE, Bundle().apply { params.forEach { (key, value) -> putString(key, value) } })
        }
        router.navigate(context, link.key, NavigationParameters(bundle = bundle))
        return true
    }

    private companion object {
        const val EXTRA_DEEPLINK_BUNDLE = "EXTRA_DEEPLINK_BUNDLE"
    }
}
