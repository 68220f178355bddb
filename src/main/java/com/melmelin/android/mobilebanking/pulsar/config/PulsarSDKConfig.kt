/*
 * Builds the single PulsarConfiguration the app hands to the Pulsar SDK, taking its server
 * addresses from the web-service settings held in SingletonWS. When a WsBad address is set, its
 * scheme and authority replace the default API hosts and the main website host. Without one, the
 * fixed default hosts apply. The per-module feature arrays given to the constructor are passed
 * straight into the matching module blocks, and a last step on the built configuration adds the
 * contact page URLs.
 */
package com.melmelin.android.mobilebanking.pulsar.config

import android.content.Context
import android.net.Uri
import com.melmelin.android.mobilebanking.R
import com.melmelin.android.mobilebanking.commons.utils.SingletonWS
import fr.lantabex.pulsar.accounts.configuration.AccountsFeatures
import fr.lantabex.pulsar.accounts.configuration.accountsUrls
import fr.lantabex.pulsar.edocumentsred.configuration.getConfiguration as edocumentsConfiguration
import fr.lantabex.pulsar.directdebit.configuration.getConfiguration as directDebitConfiguration
import fr.lantabex.pulsar.insurancesred.configuration.INSURANCES_MODULE_NAME
import fr.lantabex.pulsar.insurancesred.configuration.InsurancesRedFeatures
import fr.lantabex.pulsar.sdkred.comm.routes.RedRiaRoutes
import fr.lantabex.pulsar.cards.configuration.CardFeatures
import fr.lantabex.pulsar.cards.configuration.cardUrls
import fr.lantabex.pulsar.contact.configuration.ContactParams
import fr.lantabex.pulsar.contact.configuration.findContactModule
import fr.lantabex.pulsar.login.configuration.LoginFeatures
import fr.lantabex.pulsar.profile.configuration.profileUrls
import fr.lantabex.pulsar.risk.configuration.RiskFeatures
import fr.lantabex.pulsar.sdk.authentication.configuration.Dsp2Features
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.dsl.configuration
import fr.lantabex.pulsar.sdk.datasource.config.getUserUrls
import fr.lantabex.pulsar.sdk.domain.model.UserParameters
import fr.lantabex.pulsar.sdkred.configuration.WsbadLegacyContext
import fr.lantabex.pulsar.securpass.configuration.SecurPassFeatures
import fr.lantabex.pulsar.securpass.configuration.securPassUrls
import fr.lantabex.pulsar.transfer.configuration.TransfersFeatures
import fr.lantabex.pulsar.transfer.configuration.transferUrls

/**
 * Each feature array defaults to empty, so a module whose array is not given is still declared but
 * gets no features from this class.
 */
class PulsarSDKConfig(
    private val context: Context,
    private val userParameters: UserParameters,
    private val transfersFeatures: Array<TransfersFeatures> = arrayOf(),
    private val cardFeatures: Array<CardFeatures> = arrayOf(),
    private val riskFeatures: Array<RiskFeatures> = arrayOf(),
    private val accountsFeatures: Array<AccountsFeatures> = arrayOf(),
    private val loginFeatures: Array<LoginFeatures> = arrayOf(),
    private val dsp2Features: Array<Dsp2Features> = arrayOf(),
    private val secupassFeatures: Array<SecurPassFeatures> = arrayOf()
) {
    /**
     * SingletonWS is read anew on every call, so a configuration built after the WS setting
     * changes follows the new address, while one built earlier keeps the old one.
     */
    fun buildConfiguration(): PulsarConfiguration {
        // The WS chosen in the developer tools (or by the start) also serves the Pulsar APIs.
        val settings = SingletonWS.getInstance()
        val host = settings.wsBad?.let { Uri.parse(it) }?.takeIf { it.host != null }?.let { "${it.scheme}://${it.encodedAuthority}" }
        return configuration {
            pulsarPath = "/bapi"

            // Authenticated and anonymous API hosts, public websites
            apiATHUrl = host ?: "https://as-ath.bank.example"
            restATHUrl = host ?: "https://rs-ath.bank.example"
            // Only this website gets "/web" appended to the chosen host. The secondary website
            // below is never overridden.
            primaryWebsiteUrl = host?.let { "$it/web" } ?: "https://www.bank.example"
            secondaryWebsiteUrl = "https://www.partner-bank.example"
            apiANOUrl = host ?: "https://as-ano.bank.example"
            restANOUrl = host ?: "https://rs-ano.bank.example"

            wsBad {
                // Unlike the API hosts, this takes the whole WsBad setting with its path kept, not
                // the trimmed host. The fallback keeps its %s placeholder exactly as written.
                wsbadHost = settings.wsBad ?: "https://ws.bank.example/%s/WsBad/WsBad.asmx"
                wsbadVersion = "V22"
                // It is read from its own setting, independent of wsBad, so it can point at a
                // different server than the one chosen above.
                wsExterneUrl = settings.wsExterne ?: "https://ws.bank.example/%s/WsExterne/WsExterne.asmx"
                networkCode = "CAISSE_EPARGNE"
            }

            dacs {
                path = "/dacsrest/api/v1u0/transaction/"
                consentPath = "/api/oauth/%auth-version%authorize"
                consentClientId = "YOUR_DACS_CLIENT_ID_1"
                initPaiementPispConsentClientId = "YOUR_DACS_CLIENT_ID_2"
                initPaiementPispClientId = "YOUR_DACS_CLIENT_ID_3"
                initPaiementProduitPispConsentClientId = "YOUR_DACS_CLIENT_ID_4"
                howToUseVirtualCardClientId = "YOUR_DACS_CLIENT_ID_5"
                clientId = "YOUR_DACS_CLIENT_ID_6"
                icgCertificate = IcgCertificates.PROD.file
                redirectDacsAuthorize = "https://pulsarapp/"
                scope = "openid"
                scopeAccept = "createMedia+manage:pfm+manageAgents+manageCard+manageDigitalServiceProviders+manageOrg+managePaylibCreditor+managePaylibP2P+manageTransfer+manageUser+manageUserPFMSynchronizations+manageUserPaylib+manageUserRealms+modifyMedia+readAgents+readCard+readContractSynthesis+readContracts+readDigitalServiceProviders+readMedia+readOrg+readPersons+readPostalAddress+readTransactions+readTransfer+readUser+readUserPFMSynchronizations+readUserRealms+searchAccount"
                disableConsent = true
            }

            // The user parameters given to the constructor go into the configuration unchanged.
            setUserParameters(userParameters)
            // The sign-in leaves its answer here (PulsarInitManager.configureFeatures) for the modules that read it.
            legacyContext = WsbadLegacyContext()

            // Modules, each with its URLs and the features given to this config
            module {
                customCode = "transfer"
                // The spread operator turns the returned array into the vararg list that urls
                // expects.
                urls(*transferUrls())
                // When the constructor got no transfer features, the empty array adds none, and
                // the module still registers with its URLs.
                features(*transfersFeatures)
            }

            module {
                customCode = "cards"
                urls(*cardUrls())
                features(*cardFeatures)
            }

            module {
                customCode = "profile"
                urls(*profileUrls())
            }

            module {
                customCode = "user"
                urls(*getUserUrls())
            }

            // This module and the "risk" and "login" modules take features only, with no URL list.
            module {
                customCode = "DSP2"
                features(*dsp2Features)
            }

            module {
                customCode = "risk"
                features(*riskFeatures)
            }

            module {
                customCode = "accounts"
                urls(*accountsUrls())
                features(*accountsFeatures)
            }

            module {
                customCode = "login"
                features(*loginFeatures)
            }

            // This block sets only a code, with no URLs and no features, and the same holds for
            // the "international option", "contactred" and "contact" blocks.
            module {
                customCode = "settings"
            }

            module {
                customCode = "securpass"
                urls(*securPassUrls())
                features(*secupassFeatures)
            }

            module {
                customCode = "international option"
            }

            // The secure messages and the contact pages read their settings from these two.
            module {
                customCode = "contactred"
            }

            module {
                customCode = "contact"
            }

            // The insurance universes that the insurances' synthesis shows (no health portal, no pension contracts).
            module {
                customCode = INSURANCES_MODULE_NAME
                features(
                    InsurancesRedFeatures.VEHICLE_ENABLED, InsurancesRedFeatures.TWO_WHEELED_ENABLED, InsurancesRedFeatures.RESIDENCE_ENABLED,
                    InsurancesRedFeatures.LEGAL_ENABLED, InsurancesRedFeatures.LIFE_ACCIDENT_ENABLED
                )
            }

            // The e-documents module gives its own features and screens.
            module(edocumentsConfiguration())
            // Like the e-documents one, this module comes fully built from its library's
            // getConfiguration, so no code, URLs or features are set here.
            module(directDebitConfiguration())

            // The e-documents terms come from the website chosen above, else from the bank's.
            module {
                customCode = "ria"
                // The route is added only when a host was derived. With no WsBad setting, the
                // module is declared with no URLs at all.
                host?.let { urls(RedRiaRoutes.EDOCUMENT_TERMS_URL to "$it/web/edocument-terms") }
            }
        }.apply {
            // The contact pages (appointment, useful numbers) are the website's chosen above.
            findContactModule().setParam(ContactParams.APPOINTMENT, urlWebServer + context.getString(R.string.contact_appointment_path))
            // Same joining rule as the appointment URL. Each findContactModule call looks the
            // module up again rather than reusing the result of the call above.
            findContactModule().setParam(ContactParams.USEFUL_NUMBERS_URL_KEY, urlWebServer + context.getString(R.string.contact_useful_numbers_path))
        }
    }
}
