package fr.lantabex.pulsar.sdk.authentication.datasource

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.utils.Base64Encoder

import java.io.InputStream

import javax.crypto.Cipher
import java.security.cert.CertificateFactory

import kotlin.random.Random

/**
 * Default implementation of [PasswordEncryptor] using a certificate.
 *
 * @param config an instance of [PulsarConfiguration]
 * @param loadResource a lambda function which returns a [InputStream] of a resource.
 * @param base64 an encoder turning bytes into a readable encoded format.
 */
class PasswordEncryptorWithCertificate(
    private val config: PulsarConfiguration,
    private val loadResource: (String) -> InputStream,
    private val base64: Base64Encoder
) : PasswordEncryptor {

    /**
     * The cipher is built on first use, so the certificate is read only when encryption is first
     * requested.
     */
    private val cipher by lazy { createCipher() }

    private fun createCipher(): Cipher =
        Cipher.getInstance("RSA/ECB/PKCS1Padding").apply {
            // use closes the resource stream once the certificate has been parsed. The certificate
            // is read by java.security.cert, which the JVM hosts also provide (javax.security.cert
            // is Android's legacy reader).
            loadResource(config.authConfig.certificatePath).use { CertificateFactory.getInstance("X.509").generateCertificate(it) }
                .also { init(Cipher.ENCRYPT_MODE, it.publicKey) }
        }

    override fun encryptPassword(password: String, shouldEncrypt: Boolean): String {
        if (shouldEncrypt) {
            // Prepend a 10 digits number
            val prependNumber = (1..10).map { Random.nextInt(0, 10) }.joinToString("")

            // For example, prefix 0482913376 plus "secret" gives 16 ASCII bytes; PKCS#1 v1.5
            // accepts at most the key size minus 11 bytes.
            return (prependNumber + password)
                .toByteArray(charset("ASCII"))
                .let {
                    cipher.doFinal(it)
                }.let {
                    base64.encode(it)
                }
        }

        // When shouldEncrypt is false, the password is returned unchanged.
        return password
    }
}
