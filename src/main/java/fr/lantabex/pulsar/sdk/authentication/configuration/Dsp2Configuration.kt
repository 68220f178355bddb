/*
 * Reads the DSP2 module's feature flags from a PulsarConfiguration and builds the authorize URL
 * from them. Every flag check looks up the module named DSP2 and passes it, possibly null, with
 * one Dsp2Features key to isFeatureActive. The authorize URL replaces the %auth-version%
 * placeholder with v2/ when AUTHENT_DSP2 is active and with an empty string otherwise.
 */
package fr.lantabex.pulsar.sdk.authentication.configuration

import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureActive

private const val DSP2 = "DSP2"

/**
 * Every DSP2 feature defaults to off.
 */
private val defaultValues = mapOf(
    Dsp2Features.AUTHENT_DSP2 to false,
    Dsp2Features.IGNORE_SCOPES to false,
    Dsp2Features.IDENTIFICATION_SERVICE to false,
    Dsp2Features.DOUBLE_AUTH_FACTOR to false,
    Dsp2Features.CIPHER_PASSWORD to false,
    Dsp2Features.PREFUSION_PRIVATE to false,
    Dsp2Features.PREFUSION_PRO to false,
)

/**
 * This **dsp2Configuration** object wrap all the dsp2 configurations parameters.
 */
private val dsp2Configuration = ModuleConfiguration(
    name = DSP2,
    params = emptyList(),
    features = defaultValues,
)

/**
 * Building the authentication URL based on DSP2 configuration.
 */
@PublishedApi
internal fun PulsarConfiguration.getAuthorizeUrl(): String =
    (urlAuthentServer + authConfig.authorizePath).replace("%auth-version%", if (isDsp2Active()) "v2/" else "")

/**
 * Matches by exact name and takes the first match; returns null when no module is named DSP2, so
 * each check below receives null in that case.
 */
@PublishedApi
internal fun PulsarConfiguration.getDsp2Conf(): ModuleConfiguration? =
        modules.firstOrNull { it.name == DSP2 }

@PublishedApi
internal fun PulsarConfiguration.ignoreScopes() = isFeatureActive(getDsp2Conf(), Dsp2Features.IGNORE_SCOPES)

@PublishedApi
internal fun PulsarConfiguration.isDoubleFactorActive() = isFeatureActive(getDsp2Conf(), Dsp2Features.DOUBLE_AUTH_FACTOR)

/**
 * Also picks the path version that getAuthorizeUrl puts into the URL.
 */
@PublishedApi
internal fun PulsarConfiguration.isDsp2Active() = isFeatureActive(getDsp2Conf(), Dsp2Features.AUTHENT_DSP2)
@PublishedApi
internal fun PulsarConfiguration.isIdentificationServiceActive() = isFeatureActive(getDsp2Conf(), Dsp2Features.IDENTIFICATION_SERVICE)
@PublishedApi
internal fun PulsarConfiguration.isPasswordCiphered() = isFeatureActive(getDsp2Conf(), Dsp2Features.CIPHER_PASSWORD)
@PublishedApi
internal fun PulsarConfiguration.isPreFusionPrivate() = isFeatureActive(getDsp2Conf(), Dsp2Features.PREFUSION_PRIVATE)
@PublishedApi
internal fun PulsarConfiguration.isPreFusionPro() = isFeatureActive(getDsp2Conf(), Dsp2Features.PREFUSION_PRO)
