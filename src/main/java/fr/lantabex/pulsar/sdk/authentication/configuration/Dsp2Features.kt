/*
 * Lists the feature flag keys read from the DSP2 module configuration.
 */
package fr.lantabex.pulsar.sdk.authentication.configuration

enum class Dsp2Features {
    AUTHENT_DSP2,
    IGNORE_SCOPES,
    IDENTIFICATION_SERVICE,
    DOUBLE_AUTH_FACTOR,
    CIPHER_PASSWORD,
    PREFUSION_PRIVATE,
    PREFUSION_PRO,
}
