/*
 * Builds X.509 Certificate objects from either a raw Android resource or the saved state of an
 * SslCertificate. Both methods catch parsing errors, print the stack trace and return null instead
 * of throwing.
 */
package com.melmelin.android.mobilebanking.commons.utils;

import android.content.Context;
import android.net.http.SslCertificate;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

/**
 * Utility class to manipulate Certificate.
 */
public class CertificateUtils {

    public static Certificate loadCertificate(int resId, Context context) {
        // This sits outside the try, so an unknown resource id throws before any parsing starts.
        InputStream is = context.getResources().openRawResource(resId);
        CertificateFactory cf;
        Certificate ca = null;

        try {
            cf = CertificateFactory.getInstance("X.509");
            ca = cf.generateCertificate(is);
        } catch (CertificateException e) {
            e.printStackTrace();
        } finally {
            // Runs whether parsing succeeded or failed, so the resource stream is always released;
            // a close failure is only printed.
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return ca;
    }

    /**
     * Retrieve certificate from SslCertificate.
     */
    public static Certificate fromSslCertificate(SslCertificate sslCertificate) {
        // The bundle produced by saveState carries the encoded certificate bytes under the key
        // read on the next line.
        android.os.Bundle bundle = SslCertificate.saveState(sslCertificate);
        byte[] bytes = bundle.getByteArray("x509-certificate");
        // If the bundle holds no certificate bytes, the method returns null without attempting any
        // parsing.
        if (bytes != null){
            CertificateFactory cf;
            Certificate ca = null;
            try {
                cf = CertificateFactory.getInstance("X.509");
                ca = cf.generateCertificate(new ByteArrayInputStream(bytes));
            } catch (CertificateException e) {
                e.printStackTrace();
            }

            return ca;
        }

        return null;
    }
}
