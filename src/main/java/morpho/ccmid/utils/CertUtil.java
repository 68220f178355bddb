/*
 * Turns a byte array into an X.509 certificate: load rejects null, then the bytes are wrapped in a
 * stream and parsed by the platform X.509 CertificateFactory.
 */
package morpho.ccmid.utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class CertUtil {

	public static X509Certificate load(byte[] certBinary) throws CertificateException {
		// Null becomes a CertificateException here, and the public DER method skips this check.
		if (certBinary == null)
			throw new CertificateException("the DER encoded data is null");
		return loadDEREncodedCertificate(certBinary);
	}

	public static X509Certificate loadDEREncodedCertificate(byte[] certBinary) throws CertificateException {
		InputStream certStream = new ByteArrayInputStream(certBinary);
		return parsePemOrDer(certStream);
	}

	private static X509Certificate parsePemOrDer(InputStream certStream) throws CertificateException {
		// A new factory is taken on each call, and the platform X.509 factory accepts both binary
		// DER and Base64 PEM input.
		final CertificateFactory cf = CertificateFactory.getInstance("X.509");
		return (X509Certificate) cf.generateCertificate(certStream);
	}

}
