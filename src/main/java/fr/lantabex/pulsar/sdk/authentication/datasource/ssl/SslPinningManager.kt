package fr.lantabex.pulsar.sdk.authentication.datasource.ssl

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.X509TrustManager

/**
 * Decides which servers the HTTP client trusts: their certificates and host names.
 */
interface SslPinningManager : X509TrustManager, HostnameVerifier
