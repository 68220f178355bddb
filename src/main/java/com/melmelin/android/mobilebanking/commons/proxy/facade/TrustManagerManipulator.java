/*
 * Sets the process-wide HTTPS defaults for HttpsURLConnection and checks public-key pins for a
 * URL. installTrustPolicy installs a hostname verifier that first needs the platform verifier to
 * pass and then needs the host to match a fixed list. It also installs a TLS socket factory whose
 * trust manager is a shared instance of this class. That instance validates server chains by
 * delegating to the platform's default X509TrustManager. verifyPins connects to a URL, has the
 * platform build the trusted chain, and succeeds only if one certificate's SHA-256 public-key hash
 * is among the given pins.
 */
package com.melmelin.android.mobilebanking.commons.proxy.facade;

import android.net.http.X509TrustManagerExtensions;
import android.util.Base64;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustManagerManipulator implements X509TrustManager {
    private static final X509Certificate[] NO_CERTIFICATES = new X509Certificate[0];
    /**
     * Captured when the class loads, before installTrustPolicy replaces the default. The new
     * verifier therefore delegates to the platform verifier rather than calling itself.
     */
    private static final HostnameVerifier PLATFORM_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();
    /**
     * Created on the first installTrustPolicy call and reused afterwards, so repeated installs
     * share one trust manager.
     */
    private static TrustManager[] trustManagers;

    public static void installTrustPolicy() {
        HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession sslSession) {
                if (!PLATFORM_HOSTNAME_VERIFIER.verify(hostname, sslSession)) {
                    return false;
                }
                // Matching tests substrings. The first five entries are compared against the
                // upper-cased hostname, so they match in any letter case. The last two are
                // compared against the hostname as given, so they only match lower-case text.
                return hostname.toUpperCase().contains("SAVINGS-BANK.EXAMPLE") || hostname.toUpperCase().contains("METRICS.BANKGROUP.EXAMPLE") || hostname.toUpperCase().contains("GOOGLE.COM") || hostname.toUpperCase().contains("COOP-BANK.EXAMPLE") || hostname.toUpperCase().contains("PARTNER-BANK.EXAMPLE") || hostname.contains("trusteer") || hostname.contains("collect.tealiumiq.com");
            }
        });
        if (trustManagers == null) {
            trustManagers = new TrustManager[]{new TrustManagerManipulator()};
        }
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            // Only this class is passed as a trust manager, so connections from the resulting
            // factory run checkServerTrusted below.
            sslContext.init(null, trustManagers, new SecureRandom());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        // Delegate to the platform's default trust manager instead of accepting any chain
        try {
            // Builds a fresh factory on each call. Initializing it with a null KeyStore selects
            // the platform's default trust store.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            // Only the first X509TrustManager found is consulted. Its checkServerTrusted throws
            // CertificateException to reject the chain, and returning normally accepts it.
            for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    ((X509TrustManager) trustManager).checkServerTrusted(x509Certificates, s);
                    return;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            // Wraps factory setup failures so callers only see the CertificateException that the
            // interface declares.
            throw new CertificateException(e);
        }
        // Reached only when the platform supplies no X509TrustManager. In that case the chain is
        // rejected instead of accepted.
        throw new CertificateException("No default X509TrustManager available");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return NO_CERTIFICATES;
    }

    /**
     * Each pin is the Base64 SHA-256 hash of a certificate's encoded public key, in the form
     * checkPins computes, without the sha256/ prefix. The normal TLS handshake runs on connect, so
     * a handshake failure throws before any pin is compared.
     */
    public void verifyPins(List<String> pins, String sURL) throws NoSuchAlgorithmException, KeyStoreException, IOException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        X509TrustManager x509TrustManager = null;

        for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                x509TrustManager = (X509TrustManager) trustManager;
                break;
            }
        }

        // X509TrustManagerExtensions is used because its hostname-aware checkServerTrusted returns
        // the validated chain, not just a pass or a fail.
        X509TrustManagerExtensions trustManagerExt = new X509TrustManagerExtensions(x509TrustManager);
        URL url = new URL(sURL);
        // The cast requires sURL to be an HTTPS URL; any other scheme throws ClassCastException.
        // The instrument call wraps the connection for Firebase Performance.
        HttpsURLConnection connection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        try {
            connection.connect();
            this.checkPins(trustManagerExt, connection, pins);
        } finally {
            connection.disconnect();
        }
    }

    private void checkPins(X509TrustManagerExtensions trustManagerExt, HttpsURLConnection connection, List<String> pins) throws SSLException {
        StringBuilder chainBuilder = new StringBuilder();

        try {
            MessageDigest algorithm = MessageDigest.getInstance("SHA-256");

            // Certificates are hashed in the order of the trusted chain, and the first match
            // returns at once. One matching pin anywhere in the chain is therefore enough.
            for (Certificate certificate : this.getTrustedChain(trustManagerExt, connection)) {
                byte[] publicKey = certificate.getPublicKey().getEncoded();
                // digest() returns the hash and also resets the MessageDigest, so each certificate
                // starts from a fresh state even though one instance is reused.
                algorithm.update(publicKey, 0, publicKey.length);
                // Flag 2 is Base64.NO_WRAP. The pin gets no line breaks and can be compared
                // directly with a stored pin string.
                String pinRecu = Base64.encodeToString(algorithm.digest(), 2);
                // Records each hash next to its key, so the failure message lists every pin the
                // server chain produced.
                chainBuilder.append("    sha256/").append(pinRecu).append(" : ").append(certificate.getPublicKey().toString()).append("\n");
                // List.contains uses equals, so a pin must match exactly, including letter case
                // and padding.
                if (pins.contains(pinRecu)) {
                    return;
                }
            }
        } catch (NoSuchAlgorithmException e) {
            throw new SSLException(e);
        }

        // Also reached when the chain is empty; the message then lists no keys.
        throw new SSLPeerUnverifiedException("Certificate pinning failure\n  Peer certificate chain:\n" + chainBuilder);
    }

    private List<X509Certificate> getTrustedChain(X509TrustManagerExtensions trustManagerExtensions, HttpsURLConnection connection) throws SSLException {
        // Needs an established session. verifyPins provides it by calling connect before
        // checkPins.
        Certificate[] peerCertificates = connection.getServerCertificates();
        // Copied into an X509Certificate array because the extensions API takes that type. Any
        // certificate that is not X509 would throw ArrayStoreException here.
        X509Certificate[] serverCertificates = Arrays.copyOf(peerCertificates, peerCertificates.length, X509Certificate[].class);
        URL url = connection.getURL();
        String hostname = url.getHost();

        try {
            // The auth type is fixed to RSA, and the URL's host is passed so the platform checks
            // the chain against that name. A rejection is rethrown as SSLException to match the
            // declared throws.
            return trustManagerExtensions.checkServerTrusted(serverCertificates, "RSA", hostname);
        } catch (CertificateException e) {
            throw new SSLException(e);
        }
    }
}
