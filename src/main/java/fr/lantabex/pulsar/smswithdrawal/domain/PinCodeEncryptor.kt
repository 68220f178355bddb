/*
 * Specializes the shared base encryptor for PIN codes. It uses RSA with OAEP SHA-256 padding, a
 * 20-character random secret, and a public key taken from the current environment's security
 * settings.
 */
package fr.lantabex.pulsar.smswithdrawal.domain

import fr.lantabex.pulsar.sdk.utils.Base64Encoder
import fr.lantabex.pulsar.sdk.authentication.datasource.BaseEncryptor
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.getEnvironment
import fr.lantabex.pulsar.sdk.utils.RandomManager
import java.io.InputStream
import java.security.Key

class PinCodeEncryptor(
    private val config: PulsarConfiguration,
    base64: Base64Encoder,
    randomManager: RandomManager,
    loadResource: (String) -> InputStream
) : BaseEncryptor(
    cypherTransformation = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding",
    digestAlgorithm = "SHA-256",
    base64 = base64,
    randomManager = randomManager,
    loadResource = loadResource
) {

    override fun generateSecret() = generateRandomString(20)

    override fun getPublicKey(): Key {
        // The environment is read on each call instead of being fixed at construction, so the key
        // follows the currently selected environment.
        return loadPublicKey(config.getEnvironment().getSecurity().getPinCodePublicKey())
    }
}
