package fr.lantabex.pulsar.sdk.configuration

/**
 * The security settings of the configured environment: [pinCodePublicKey] is the resource of the
 * certificate whose key encrypts the codes the user chooses (the environment's certificate).
 */
class EnvironmentSecurity(private val pinCodePublicKey: String) {
    fun getPinCodePublicKey(): String = pinCodePublicKey
}

class EnvironmentConfiguration(private val security: EnvironmentSecurity) {
    fun getSecurity(): EnvironmentSecurity = security
}

fun PulsarConfiguration.getEnvironment(): EnvironmentConfiguration =
    EnvironmentConfiguration(EnvironmentSecurity(authConfig.certificatePath))
