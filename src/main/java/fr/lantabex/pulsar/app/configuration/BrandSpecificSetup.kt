/*
 * Gathers the brand-specific setup pieces: the base module configurations, the sdkRed routes, one
 * legacy context instance and the combined Koin injection modules. Each is held in a top-level val
 * built once, and its getter always returns that same instance. applyBrandFeatures is the only
 * code here that changes state. It switches a fixed set of feature flags on in several module
 * configurations reached from a PulsarConfiguration receiver.
 */
package fr.lantabex.pulsar.app.configuration

import fr.lantabex.pulsar.accounts.configuration.AccountsFeatures
import fr.lantabex.pulsar.accounts.configuration.findAccountsModule
import fr.lantabex.pulsar.cards.configuration.CardFeatures
import fr.lantabex.pulsar.cards.configuration.cardModuleConfiguration
import fr.lantabex.pulsar.contact.configuration.ContactFeatures
import fr.lantabex.pulsar.contact.configuration.findContactModule
import fr.lantabex.pulsar.contactred.configuration.getContactRedInjectionModule
import fr.lantabex.pulsar.contactred.configuration.moduleConfiguration
import fr.lantabex.pulsar.edocumentsred.configuration.getConfiguration as getEdocumentsConfiguration
import fr.lantabex.pulsar.edocumentsred.configuration.edocumentsInjectionModule
import fr.lantabex.pulsar.insurancesred.configuration.INSURANCES_MODULE_NAME
import fr.lantabex.pulsar.insurancesred.configuration.insurancesInjectionModule
import fr.lantabex.pulsar.internationaloptionred.configuration.getConfiguration as getInternationalOptionConfiguration
import fr.lantabex.pulsar.internationaloptionred.configuration.internationalOptionModule
import fr.lantabex.pulsar.login.configuration.LoginFeatures
import fr.lantabex.pulsar.login.configuration.findLoginModule
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.general.GeneralFeatures
import fr.lantabex.pulsar.sdk.configuration.general.findGeneralModule
import fr.lantabex.pulsar.sdkred.configuration.WsbadLegacyContext
import fr.lantabex.pulsar.sdkred.configuration.routes
import fr.lantabex.pulsar.sdkred.configuration.sdkRedInjectionModule
import fr.lantabex.pulsar.sdkred.configuration.wsBadModuleConfiguration
import fr.lantabex.pulsar.securpass.configuration.SecurPassFeatures
import fr.lantabex.pulsar.securpass.configuration.toModuleConfiguration
import fr.lantabex.pulsar.smswithdrawal.configuration.getConfiguration as getSmsWithdrawalConfiguration
import fr.lantabex.pulsar.smswithdrawal.configuration.getSmsWithdrawalModule
import org.koin.dsl.module

/**
 * The insurances entry is built inline with only a module name. The other entries come ready-made
 * from their own modules.
 */
private val baseModules = listOf(
    wsBadModuleConfiguration, moduleConfiguration, getEdocumentsConfiguration(),
    getSmsWithdrawalConfiguration(),
    ModuleConfiguration(INSURANCES_MODULE_NAME),
    getInternationalOptionConfiguration()
)

/**
 * The sdkred routes value is captured once at initialisation and exposed through getSdkRedRoutes.
 */
private val sdkRedRoutes = routes

/**
 * A single instance that is shared by every caller of getWsbadLegacyContext.
 */
private val wsbadLegacyContext = WsbadLegacyContext()

internal fun getBaseModules() = baseModules
internal fun getSdkRedRoutes() = sdkRedRoutes
internal fun getWsbadLegacyContext() = wsbadLegacyContext

/**
 * Koin's plus operator joins these into one list of modules, in the order written. The trailing
 * inline module registers whatever addHistoricalSupport declares.
 */
private val injectionModules = sdkRedInjectionModule +
        edocumentsInjectionModule +
        insurancesInjectionModule +
        getContactRedInjectionModule() +
        getSmsWithdrawalModule() +
        internationalOptionModule +
        module {
            // Historical support
            addHistoricalSupport()
        }

internal fun getInjectionModules() = injectionModules

/**
 * Every call sets each listed flag to true and never to false, so calling it more than once gives
 * the same result.
 */
fun PulsarConfiguration.applyBrandFeatures() {
    // Login
    findLoginModule().setFeatureEnabled(LoginFeatures.REDIRECT_PROFESSIONAL_USERS, true)
    // contact
    findContactModule().setFeatureEnabled(ContactFeatures.MAIL, true)
    // cards
    cardModuleConfiguration().apply {
        // Both payment-method features, international option and withdrawal, are switched on
        // together on the same card configuration object.
        setFeatureEnabled(CardFeatures.CARD_FEATURE_PAYMENT_METHOD_INTERNATIONAL_OPTION, true)
        setFeatureEnabled(CardFeatures.CARD_FEATURE_PAYMENT_METHOD_WITHDRAWAL, true)
    }
    // Accounts
    findAccountsModule().setFeatureEnabled(AccountsFeatures.DISPLAY_AUTHORIZED_OVERDRAFT_WHEN_ZERO, true)
    // general
    findGeneralModule().apply {
        // The general module receives a flag from GeneralFeatures and, on the next line, a
        // LoginFeatures flag. So SECONDARY_IDENTIFIER is set on the general module, not on the
        // login module.
        setFeatureEnabled(GeneralFeatures.REQUIRE_USER_CE, true)
        setFeatureEnabled(LoginFeatures.SECONDARY_IDENTIFIER, true)
    }
    // securpass
    toModuleConfiguration().apply {
        // Both SecurPass flags are set on the configuration object that toModuleConfiguration
        // returns.
        setFeatureEnabled(SecurPassFeatures.SECURPASS_FRAUD_UPDATE_PASSWORD_BUTTON, true)
        setFeatureEnabled(SecurPassFeatures.SECURPASS_REQUIRE_VISUAL_ID, true)
    }
}
