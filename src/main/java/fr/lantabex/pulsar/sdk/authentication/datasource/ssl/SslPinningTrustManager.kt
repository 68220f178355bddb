/*
 * Decides whether a TLS server is accepted: checkServerTrusted needs a non-empty chain and an
 * accepted key-exchange type, runs the chain through the platform's default X509 trust managers,
 * then rebuilds the chain from its root and requires one certificate of the rebuilt list to be
 * pinned. verify separately limits host names to the allowed entries and their subdomains.
 * Subclasses supply the three lists, which are read again on each call.
 */
package fr.lantabex.pulsar.sdk.authentication.datasource.ssl

import fr.lantabex.pulsar.sdk.utils.Base64Encoder

import java.security.KeyStore
import java.security.Principal
import java.security.cert.CertificateException
import java.security.cert.X509Certificate

import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * Trust manager that checks the server chain against the system trust store,
 * then checks one certificate of the chain against a list of pinned encodings.
 */
abstract class SslPinningTrustManager(
    private val encoder: Base64Encoder,
    private val keyStore: KeyStore?
) : SslPinningManager {

    private val pinningFailureMessage = "SSL pinning failed"

    abstract fun getAcceptedAuthTypes(): List<String>

    abstract fun getPinnedFingerprints(): List<String>

    abstract fun getAllowedHosts(): List<String>

    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
        // client certificates are not checked
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> = emptyArray()

    /**
     * Passes when the host equals an allowed entry or ends with a dot plus that entry, ignoring
     * case, and the default verifier also agrees: for entry host.test, api.host.test passes but
     * badhost.test does not.
     */
    override fun verify(hostname: String, session: SSLSession): Boolean =
        getAllowedHosts().any { hostname.equals(it, ignoreCase = true) || hostname.endsWith(".$it", ignoreCase = true) } &&
            HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)

    @Suppress("ThrowsCount")
    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
        try {
            checkChainNotEmpty(chain)
            // Only the accepted-list check sees the uppercased type, so list entries must be
            // uppercase to match; the system check gets the type as received.
            val uppercaseAuthType = authType.uppercase()
            checkAuthType(uppercaseAuthType)
            checkWithSystemTrust(chain, authType)

            checkPinned(buildVerifiedChain(chain)[1])
        } catch (securityException: CertificateException) {
            throw securityException
        } catch (runtimeException: Throwable) {
            throw CertificateException("Certificate validation failed", runtimeException)
        }
    }

    private fun checkChainNotEmpty(certificates: Array<X509Certificate>?) {
        if (certificates.isNullOrEmpty()) {
            throw CertificateException("No valid X509Certificate chain")
        }
    }

    private fun checkAuthType(authType: String) {
        getAcceptedAuthTypes().firstOrNull { it == authType }
            ?: throw CertificateException("Authentication Type $authType is not in the accepted list")
    }

    private fun checkWithSystemTrust(
        chain: Array<X509Certificate>,
        authType: String
    ): TrustManagerFactory {

        return try {
            TrustManagerFactory.getInstance("X509").apply {
                // A null KeyStore makes the factory load the system's trusted certificates, and
                // every manager it returns must accept the chain.
                init(null as KeyStore?)
                trustManagers
                    .map { trustManager -> trustManager as X509TrustManager }
                    .forEach { trustManager -> trustManager.checkServerTrusted(chain, authType) }
            }
        } catch (exception: Exception) {
            throw CertificateException("Invalid certificate: $chain", exception)
        }
    }

    private fun checkPinned(certificate: X509Certificate) =
        checkFingerprintInList(certificate, getPinnedFingerprints())

    /**
     * The pin is the encoder's string for the whole DER certificate, not a hash, matched by exact
     * string equality.
     */
    private fun checkFingerprintInList(certificate: X509Certificate, pinnedFingerprintList: List<String>) {
        val encoded = encodeCertificate(certificate)
        if (!pinnedFingerprintList.contains(encoded)) {
            throw CertificateException("$pinningFailureMessage: Unknown server certificate $encoded")
        }
    }

    private fun buildVerifiedChain(certificates: Array<X509Certificate>): List<X509Certificate> {
        // Any failure here, such as no certificate qualifying as root, becomes a
        // CertificateException with the generic message and no cause.
        return runCatching {
            val rootCertificate = findRootCertificate(certificates)
            buildChain(rootCertificate, certificates)
        }.getOrElse {
            // In case of any exception, exit with a security error
            throw CertificateException(pinningFailureMessage)
        }
    }

    private fun findCertificateBySubject(
        subject: Principal,
        certificates: Array<X509Certificate>
    ) = certificates.firstOrNull { it.subjectDN == subject }

    /**
     * Returns a certificate issued by the given one, one level down. Excluding the certificate
     * itself stops a self-signed root from matching itself and recursing forever.
     */
    private fun findIssuerCertificate(
        certificate: X509Certificate,
        certificates: Array<X509Certificate>
    ) = certificates.firstOrNull { it.issuerDN == certificate.subjectDN && it != certificate }

    /**
     * The root is the first certificate whose issuer is absent from the array or is the
     * certificate itself; first throws if none qualifies.
     */
    private fun findRootCertificate(certificates: Array<X509Certificate>): X509Certificate {
        return certificates.first { certificate ->
            val issuerCertificate = findCertificateBySubject(certificate.issuerDN, certificates)
            issuerCertificate == null || issuerCertificate == certificate
        }
    }

    /**
     * Each call places its certificate after those issued below it: for R, I, L this yields [L],
     * then [L, I], then [L, I, R]. Only the first issued certificate at each level is followed.
     */
    private fun buildChain(
        certificate: X509Certificate,
        certificates: Array<X509Certificate>
    ): List<X509Certificate> {
        val parent = findIssuerCertificate(certificate, certificates)
        return if (parent != null)
            buildChain(parent, certificates) + certificate
        else
            listOf(certificate)
    }

    private fun encodeCertificate(certificate: X509Certificate): String =
        encoder.encode(certificate.encoded)
}
