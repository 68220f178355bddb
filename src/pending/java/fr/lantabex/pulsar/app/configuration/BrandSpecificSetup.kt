package fr.lantabex.pulsar.app.configuration

import fr.lantabex.pulsar.accounts.configuration.AccountsFeatures
import fr.lantabex.pulsar.accounts.configuration.findAccountsModule
import fr.lantabex.pulsar.cards.configuration.CardFeatures
import fr.lantabex.pulsar.cards.configuration.findCardModule
import fr.lantabex.pulsar.contact.configuration.ContactFeatures
import fr.lantabex.pulsar.contact.configuration.findContactModule
import fr.lantabex.pulsar.contactred.configuration.getContactRedInjectionModule
import fr.lantabex.pulsar.contactred.configuration.getModuleConfiguration
import fr.lantabex.pulsar.edocumentsred.configuration.getConfiguration as getEdocumentsConfiguration
import fr.lantabex.pulsar.edocumentsred.configuration.getEdocumentsInjectionModule
import fr.lantabex.pulsar.insurancesred.configuration.getInsurancesConfiguration
import fr.lantabex.pulsar.insurancesred.configuration.getInsurancesInjectionModule
import fr.lantabex.pulsar.internationaloptionred.configuration.getConfiguration as getInternationalOptionConfiguration
import fr.lantabex.pulsar.internationaloptionred.configuration.getInternationalOptionModule
import fr.lantabex.pulsar.login.configuration.LoginFeatures
import fr.lantabex.pulsar.login.configuration.findLoginModule
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.general.GeneralFeatures
import fr.lantabex.pulsar.sdk.configuration.general.findGeneralModule
import fr.lantabex.pulsar.sdkred.configuration.WsbadLegacyContext
import fr.lantabex.pulsar.sdkred.configuration.getRoutes
import fr.lantabex.pulsar.sdkred.configuration.getSdkRedInjectionModule
import fr.lantabex.pulsar.sdkred.configuration.getWsBadModuleConfiguration
import fr.lantabex.pulsar.securpass.configuration.SecurPassFeatures
import fr.lantabex.pulsar.securpass.configuration.findSecurPassModule
import fr.lantabex.pulsar.smswithdrawal.configuration.getConfiguration as getSmsWithdrawalConfiguration
import fr.lantabex.pulsar.smswithdrawal.configuration.getSmsWithdrawalModule
import org.koin.dsl.module

/**
 * Built once when the file is first loaded. The getters below return these same instances on every
 * call.
 */
private val baseModules = listOf(
    getWsBadModuleConfiguration(), getModuleConfiguration(), getEdocumentsConfiguration(),
    getSmsWithdrawalConfiguration(),
    getInsurancesConfiguration(),
    getInternationalOptionConfiguration()
)

private val sdkRedRoutes = getRoutes()

private val wsbadLegacyContext = WsbadLegacyContext()

internal fun getBaseModules() = baseModules
internal fun getSdkRedRoutes() = sdkRedRoutes
internal fun getWsbadLegacyContext() = wsbadLegacyContext

/**
 * Koin modules are combined with +. The inline module adds the addHistoricalSupport definitions
 * alongside the brand modules.
 */
private val injectionModules = getSdkRedInjectionModule() +
        getEdocumentsInjectionModule() +
        getInsurancesInjectionModule() +
        getContactRedInjectionModule() +
        getSmsWithdrawalModule() +
        getInternationalOptionModule() +
        module {
            // Historical support
            addHistoricalSupport()
        }

internal fun getInjectionModules() = injectionModules

/**
 * Only switches features on and never turns any off, so every feature not listed keeps its module
 * default.
 */
fun PulsarConfiguration.applyBrandFeatures() {
    // Login
    findLoginModule().setFeature(LoginFeatures.REDIRECT_PROFESSIONAL_USERS, true)
    // contact
    findContactModule().setFeature(ContactFeatures.MAIL, true)
    // cards
    findCardModule().apply {
        // Both payment-method options are enabled together on the cards module.
        setFeature(CardFeatures.CARD_FEATURE_PAYMENT_METHOD_INTERNATIONAL_OPTION, true)
        setFeature(CardFeatures.CARD_FEATURE_PAYMENT_METHOD_WITHDRAWAL, true)
    }
    // Accounts
    findAccountsModule().setFeature(AccountsFeatures.DISPLAY_AUTHORIZED_OVERDRAFT_WHEN_ZERO, true)
    // general
    findGeneralModule().apply {
        setFeature(GeneralFeatures.REQUIRE_USER_CE, true)
        // A login feature is set on the general module here, not on the login module.
        setFeature(LoginFeatures.SECONDARY_IDENTIFIER, true)
    }
    // securpass
    findSecurPassModule().apply {
        setFeature(SecurPassFeatures.SECURPASS_FRAUD_UPDATE_PASSWORD_BUTTON, true)
        setFeature(SecurPassFeatures.SECURPASS_REQUIRE_VISUAL_ID, true)
    }
}
