package fr.lantabex.pulsar.sdk.authentication.datasource

import fr.lantabex.pulsar.sdk.utils.Base64Encoder
import fr.lantabex.pulsar.sdk.utils.RandomManager
import java.io.InputStream
import java.security.Key
import java.security.cert.CertificateFactory
import java.security.spec.MGF1ParameterSpec
import javax.crypto.Cipher
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource

/**
 * Encrypts a secret for the bank: the random [generateSecret] characters, then the value, encrypted
 * with [cypherTransformation] under [getPublicKey] (OAEP padding with [digestAlgorithm]), in base 64.
 */
abstract class BaseEncryptor(
    private val cypherTransformation: String,
    private val digestAlgorithm: String,
    private val base64: Base64Encoder,
    private val randomManager: RandomManager,
    private val loadResource: (String) -> InputStream
) {

    abstract fun generateSecret(): String

    abstract fun getPublicKey(): Key

    fun generateRandomString(length: Int): String = randomManager.randomString(length)

    /**
     * The public key of the X.509 certificate that the resource [path] holds.
     */
    fun loadPublicKey(path: String): Key =
        loadResource(path).use { CertificateFactory.getInstance("X.509").generateCertificate(it).publicKey }

    fun encrypt(value: String): String {
        val cipher = Cipher.getInstance(cypherTransformation)
        val oaep = OAEPParameterSpec(digestAlgorithm, "MGF1", MGF1ParameterSpec(digestAlgorithm), PSource.PSpecified.DEFAULT)
        cipher.init(Cipher.ENCRYPT_MODE, getPublicKey(), oaep)
        return base64.encode(cipher.doFinal((generateSecret() + value).toByteArray(Charsets.UTF_8)))
    }
}
