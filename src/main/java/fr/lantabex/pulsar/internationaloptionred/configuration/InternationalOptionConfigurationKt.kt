/*
 * Builds the international option module's configuration once, when the file loads: its title, a
 * route from the main navigation key to the main activity, and the FAQ URL parameter key.
 */
package fr.lantabex.pulsar.internationaloptionred.configuration

import fr.lantabex.pulsar.internationaloptionred.R
import fr.lantabex.pulsar.internationaloptionred.ui.main.InternationalOptionMainActivity
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.TechnicalKey
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf

/**
 * Throws NoSuchElementException if no module has exactly this name, which must match the one given
 * below.
 */
fun PulsarConfiguration.findInternationalOptionConfiguration(): ModuleConfiguration = modules.first { it.name == "international option" }

private val routes: Map<NavigationKey, Class<*>> = mapOf(
    NavigationKey.INTERNATIONAL_OPTION_MAIN to InternationalOptionMainActivity::class.java,
)
private val paramKeys: List<TechnicalKey> = listOf(
    InternationalOptionParams.FAQ_URL_KEY
)
/**
 * Each key is cast to Enum, which throws for any TechnicalKey that is not an enum.
 */
private val configuration: ModuleConfiguration =
    ModuleConfiguration("international option", stringFactoryOf(R.string.international_option_module_title), routes = routes, params = paramKeys.map { it as Enum<*> })

fun getConfiguration(): ModuleConfiguration {
    return configuration
}
