package fr.lantabex.pulsar.app.configuration

import fr.lantabex.pulsar.accounts.configuration.accountsUrls
import fr.lantabex.pulsar.cards.configuration.CARD_MODULE_NAME
import fr.lantabex.pulsar.cards.configuration.cardUrls
import fr.lantabex.pulsar.login.configuration.getModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.LegacyContext
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.dsl.ServicesConfigBuilder
import fr.lantabex.pulsar.sdk.configuration.general.GENERAL_MODULE_NAME
import fr.lantabex.pulsar.securpass.configuration.SECURPASS_MODULE_NAME
import fr.lantabex.pulsar.securpass.configuration.securPassUrls
import org.koin.core.module.Module

/**
 * The brand's own modules, which [applyBrandFeatures] looks up (login, contact, cards, accounts,
 * general, securpass), and the "app" module's routes.
 */
internal fun moduleConfigurations(): List<ModuleConfiguration> = listOf(
    getModuleConfiguration(),
    ModuleConfiguration("contact"),
    ModuleConfiguration(CARD_MODULE_NAME, urls = cardUrls().toMap()),
    ModuleConfiguration("accounts", urls = accountsUrls().toMap()),
    ModuleConfiguration(GENERAL_MODULE_NAME),
    ModuleConfiguration(SECURPASS_MODULE_NAME, urls = securPassUrls().toMap()),
    getAppConfiguration()
)

/**
 * The servers of [envConfiguration], each builder filled by its configurer.
 */
internal fun bankingBlock(envConfiguration: EnvConfiguration): ServicesConfigBuilder.() -> Unit = {
    BanqueConfigurer(envConfiguration)(banque)
    BpceConfigurer(envConfiguration)(bpce)
    ExternalConfigurer(envConfiguration)(external)
}

/**
 * The legacy (WsBad) context that the configuration carries, for the definitions that ask Koin for it.
 */
fun Module.addHistoricalSupport() {
    single<LegacyContext> { getWsbadLegacyContext() }
}
