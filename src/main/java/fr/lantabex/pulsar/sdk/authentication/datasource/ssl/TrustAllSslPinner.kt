/*
 * Meets the pinning manager contract without any pinning. Client and server chain checks and the
 * accepted issuers are forwarded to the platform's default X509 trust manager, and host names go
 * to the default hostname verifier, so no host list or pinned certificate is consulted.
 */
package fr.lantabex.pulsar.sdk.authentication.datasource.ssl

import android.annotation.SuppressLint

import java.security.KeyStore
import java.security.cert.X509Certificate

import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

@SuppressLint("TrustAllX509TrustManager")
class TrustAllSslPinner : SslPinningManager {
    /**
     * Built on first use from the default algorithm's factory loaded with the system store; first
     * throws if that factory offers no X509TrustManager.
     */
    private val defaultTrustManager: X509TrustManager by lazy {
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).run {
            init(null as KeyStore?)
            trustManagers.filterIsInstance<X509TrustManager>().first()
        }
    }

    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) =
        defaultTrustManager.checkClientTrusted(chain, authType)

    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) =
        defaultTrustManager.checkServerTrusted(chain, authType)

    override fun getAcceptedIssuers(): Array<X509Certificate> = defaultTrustManager.acceptedIssuers

    override fun verify(hostname: String?, session: SSLSession?): Boolean =
        HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
}
