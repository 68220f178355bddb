/*
 * Builds NavigationRouter from configurations made with the DSL and checks the intents it
 * produces. A module's route wins over the built-in screen for the same key. A key with neither
 * throws. Deep links and navigation path strings resolve to screen classes. One router wraps a
 * configuration by delegation and overrides only modules, so everything else stays the default.
 */
package fr.lantabex.pulsar.sdk.ui.controller.navigation

import android.app.Activity
import android.content.Intent
import fr.lantabex.pulsar.sdk.R
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.dsl.configuration
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationParameters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Navigation keys open the activity a configured module routes them to, else the module screen
 * known by class name; navigation paths open their module screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NavigationRouterTest {

    private val context = org.robolectric.RuntimeEnvironment.getApplication()

    class RoutedActivity : Activity()

    @Test
    fun keysOpenRoutedOrKnownScreens() {
        val conf = configuration { }
        // Kotlin interface delegation forwards every member to conf except modules, which routes
        // CONTACT_MAIN to RoutedActivity.
        val routed = NavigationRouter(object : fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration by conf {
            override val modules = listOf(ModuleConfiguration("contact", routes = mapOf(NavigationKey.CONTACT_MAIN to RoutedActivity::class.java)))
        })
        val intent = routed.intentFor(context, NavigationKey.CONTACT_MAIN, NavigationParameters(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        assertEquals(RoutedActivity::class.java.name, intent.component?.className)
        // The key's name travels in the EXTRA_NAVIGATION_KEY extra, and the flags from
        // NavigationParameters are set on the intent.
        assertEquals("CONTACT_MAIN", intent.getStringExtra("EXTRA_NAVIGATION_KEY"))
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)

        // With no module route, TRANSFER_MAIN maps to its module screen by class name.
        val known = NavigationRouter(conf).intentFor(context, NavigationKey.TRANSFER_MAIN)
        assertEquals("fr.lantabex.pulsar.transfer.ui.main.TransferMainActivity", known.component?.className)
        // PRIVACY_CENTER has neither a route nor a known screen in this configuration, so the
        // router throws IllegalArgumentException.
        assertTrue(runCatching { NavigationRouter(conf).intentFor(context, NavigationKey.PRIVACY_CENTER) }.exceptionOrNull() is IllegalArgumentException)
    }

    @Test
    fun deepLinksOpenTheScreenOfTheirMostSpecificEntry() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val links = DeepLinkNavigationProvider(NavigationRouter(configuration { }))
        // navigate returns true when it opened a screen and false for an unknown link. The extra
        // pairs travel as deep-link parameters on the started intent.
        assertTrue(links.navigate(app, "ad.dpn.link.majco", listOf("typecode" to "email")))
        // The shadow application records started activities, so the intent navigate opened can be
        // read back.
        val opened = org.robolectric.Shadows.shadowOf(app).nextStartedActivity
        assertEquals("PROFILE_MAIN", opened.getStringExtra("EXTRA_NAVIGATION_KEY"))
        assertEquals("email", fr.lantabex.pulsar.sdk.ui.deeplink.DeepLink.getDeepLinkParam(opened, "typecode"))
        assertTrue(!links.navigate(app, "ad.dpn.link.unknown"))
    }

    @Test
    fun pathsOpenTheirModuleScreens() {
        // navigationPathIntent resolves the path in the string resource to its module screen's
        // class name.
        assertEquals("fr.lantabex.pulsar.cards.ui.manage.CardManageActivity",
            context.navigationPathIntent(R.string.navigation_path_card).component?.className)
        assertEquals("fr.lantabex.pulsar.accounts.ui.account.AccountListActivity",
            context.navigationPathIntent(R.string.navigation_path_account).component?.className)
    }
}
