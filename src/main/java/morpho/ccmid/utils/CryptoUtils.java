package morpho.ccmid.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.RSAESOAEPparams;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.DefaultDigestAlgorithmIdentifierFinder;

/**
 * This class provides some cryptography utilities. It's not intended to be subclassed.
 */
public final class CryptoUtils {
	
	/**
	 * Configuration property
	 */
	public static boolean pkcs1_v2_1_enabled;
	/**
	 * Reads the flag once from the properties file under the cloudcard.home directory. Any
	 * failure, including an unset cloudcard.home, leaves the flag false.
	 */
	private static synchronized void  readPkcs1_v2_1_enabledProperty(){
		try {
			final String home = System.getProperty("cloudcard.home");
			// drop a trailing catalina directory together with its separator
			final String base = home.endsWith("catalina") ? home.substring(0, home.length() - 9) : home;
		
			try (final FileInputStream fis = new FileInputStream(base + "/conf/default.properties")) {
				final Properties cloudcardConfig = new Properties();
				cloudcardConfig.load(fis);
				pkcs1_v2_1_enabled = Boolean.parseBoolean(cloudcardConfig.getProperty("cloudcard.pkcs1_v2_1.enabled"));
			}
		} catch (final Exception e) {
			pkcs1_v2_1_enabled = false; 	// in case of reading error...
		} finally {
			// Set even on failure, so a missing file is not read again on every call.
			propertyRead = true;
		}
	}
	private static boolean propertyRead = false;
	/**
	 * Reads the property file on first use only.
	 */
	public static boolean isPkcs1_v2_1_Enabled() {
		if(!propertyRead)
			readPkcs1_v2_1_enabledProperty();
		return pkcs1_v2_1_enabled;
	}

	/*
	 * Algorithms
	 */
	// Hash
	public final static String DigestAlg = "SHA256", SignatureDigestAlg = DigestAlg;
	// PKCS1 V2.1
	public final static String RSAOAEPEncryptAlg = "RSA/ECB/OAEPwithSHA-256andMGF1Padding";
	public final static String RANDOM_BYTES_GENERATOR_ALGOROTHM = "SHA1PRNG";

	public final static String EncryptSymAlg = "AES", EncryptBlocSymAlg = EncryptSymAlg + "/GCM/PKCS5Padding", EncryptAsymAlg = RSAOAEPEncryptAlg, WrapAsymAlg = EncryptAsymAlg;
	public final static String SYMETRIC_ALGORITHM = "AES";
	public final static String SignatureKeyAlg = "RSA", SignatureAlg = DigestAlg + "with" + SignatureKeyAlg;
	/*
	 * JCA engines
	 */
	public static Cipher cipherEncryptAsym;
	public static Cipher cipherEncryptData;
	public static Cipher cipherWrapAsym;
	public static Signature signatureAsym;
	/*
	 * PKCS7 Algorithms
	 */
	public static AlgorithmIdentifier algDigest;
	public static AlgorithmIdentifier algEncryptAsymRSA;
	public static AlgorithmIdentifier algEncryptAsymRSAOAEP;

	/*
	 * Prevent instantiation
	 */
	private CryptoUtils() {
	}
	/**
	 * Build an EnvelopedData for a block of data.	Note: the envelope is built for only one recipient, thanks to the cmsPublicKey provided
	 *
	 * @param clearContent 	: the clear content to protect
	 * @param cmsPublicKey (DER) : the CMS Public key (X.509 X509EncodedKeySpec format) identifying the recipient to protect to
	 * @return the EnvelopedData structure
	 * @throws CMSException. Encapsulates Cryptographic exceptions
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 */
	public static CMSEnvelopedData buildCMSEnvelopedData(byte[] clearContent, byte[] cmsPublicKey)
			throws CMSException, IOException, NoSuchAlgorithmException, InvalidKeySpecException {

		// PKCS1 v1.5 transitional / 2.1 enabled
		if (!propertyRead)
			readPkcs1_v2_1_enabledProperty();
		// When the flag is true, the envelope uses RSA-OAEP key transport with AES-256-GCM
		// content. When it is false, it uses the provider's default RSA key transport with
		// AES-256-CBC content.
		if (pkcs1_v2_1_enabled) {
			// algEncryptAsymRSA is assigned last in getAlgorithms, so a non-null value means every
			// field there is set. If that method throws, the value stays null and the next call
			// retries.
			if (null == CryptoUtils.algEncryptAsymRSA) // Algorithm initialization (lazy)
				getAlgorithms();

			return buildCMSEnvelopedData_2_1(clearContent, cmsPublicKey);
		} else
			return buildCMSEnvelopedData_1_5(clearContent, cmsPublicKey);
	}

	/**
	 * One recipient, identified by the SHA-256 of its public key bits. The recipient needs the
	 * matching private key to open the content.
	 */
	private static CMSEnvelopedData buildCMSEnvelopedData_1_5(byte[] clearContent, byte[] cmsPublicKey) throws CMSException, IOException, NoSuchAlgorithmException, InvalidKeySpecException {

		// Create content
		CMSProcessableByteArray msg = new CMSProcessableByteArray(clearContent);	// msg to be enveloped

		// Create generator
		CMSEnvelopedDataGenerator edGen = new CMSEnvelopedDataGenerator();

		// Add recipients
		final MessageDigest hash = MessageDigest.getInstance(DigestAlg);

		final KeyFactory factory = KeyFactory.getInstance("RSA");
		final PublicKey publicKey = factory.generatePublic(new X509EncodedKeySpec(cmsPublicKey));
		// cmsPublicKey must be a DER SubjectPublicKeyInfo, because the same bytes are parsed both
		// as a JCA key and as ASN.1.
		final SubjectPublicKeyInfo publicKeyASN1 = new SubjectPublicKeyInfo(ASN1Sequence.getInstance(cmsPublicKey));

		// The subject key identifier is a 32-byte SHA-256 digest of the key bit string, not of the
		// whole SubjectPublicKeyInfo.
		edGen.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(hash
				.digest(publicKeyASN1.getPublicKey().getEncoded("DER")), publicKey));

		// Create CMSEnveloped data with below properties
		return edGen.generate(msg, new JceCMSContentEncryptorBuilder(CMSAlgorithm.AES256_CBC , 256).build());
	}

	/*
	 * PKCS1 2.1 / OAEP algorithm
	 */
	private static CMSEnvelopedData buildCMSEnvelopedData_2_1(byte[] clearContent, byte[] cmsPublicKey)
			throws CMSException, IOException, NoSuchAlgorithmException, InvalidKeySpecException {

		// Create content
		final CMSProcessableByteArray msg = new CMSProcessableByteArray(clearContent);	// msg to be enveloped

		// Create generator
		final CMSEnvelopedDataGenerator edGen = new CMSEnvelopedDataGenerator();

		// Add recipients
		final MessageDigest hash = MessageDigest.getInstance(DigestAlg);

		final KeyFactory factory = KeyFactory.getInstance(SignatureKeyAlg);
		final PublicKey publicKey = factory.generatePublic(new X509EncodedKeySpec(cmsPublicKey));
		final SubjectPublicKeyInfo publicKeyASN1 = new SubjectPublicKeyInfo(ASN1Sequence.getInstance(cmsPublicKey));

		// Passing algEncryptAsymRSA forces OAEP for the key transport instead of the provider
		// default.
		edGen.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(hash
				.digest(publicKeyASN1.getPublicKey().getEncoded("DER")),
				algEncryptAsymRSA, publicKey));

		// Create CMSEnveloped data with below properties
		return edGen.generate(msg, new JceCMSContentEncryptorBuilder(CMSAlgorithm.AES256_GCM, 256).build() );
	}

	/**
	 * Cipher (Encrypts or decrypts) data with the given mode, wrapping/unwrapping key, input data to encrypt/decrypt
	 *
	 * @param mode
	 * @param wrapping the wrapping/unwrapping key
	 * @param input data to encrypt/decrypt
	 * @return output data (clear text, cipher text ...)
	 * @throws GeneralSecurityException
	 */
	public static byte[] cipher(int mode, byte[] wrapping, byte[] input) throws GeneralSecurityException {
		// Plain "AES" leaves the mode and padding to the provider default. The key must be 16, 24
		// or 32 bytes.
		return cipher(mode, wrapping, input, EncryptSymAlg, null);
	}

	public static final String MAC_ALGORITHM = "HmacSHA256";

	/**
	 * Compute HMAC digest value (result as a byte array)
	 *
	 * @param key key
	 * @param value payload data
	 * @return computed HMAC
	 * @throws NoSuchAlgorithmException
	 */
	public static byte[] computeHMAC(byte[] key, byte[] value) throws NoSuchAlgorithmException, InvalidKeyException {
		final Mac instance = Mac.getInstance(MAC_ALGORITHM);
		// The key is wrapped as a SecretKeySpec; its stated algorithm does not limit what
		// HmacSHA256 accepts.
		instance.init(new SecretKeySpec(key, CryptoUtils.EncryptSymAlg));
		instance.update(value);
		return instance.doFinal();
	}

	/**
	 * Compute a digest value (result as a byte array)
	 *
	 * @param data payload data
	 * @param algorithm digest algorithm identifier
	 * @return computed digest value
	 * @throws NoSuchAlgorithmException
	 */
	public static byte[] computeHash(byte[] data, String algorithm) throws NoSuchAlgorithmException {
		final MessageDigest md = MessageDigest.getInstance(algorithm);
		md.update(data);
		return md.digest();
	}

	/**
	 * Compute a KDF value as the digest of both inputs (result as a byte array)
	 *
	 * @param data1
	 * @param data2
	 * @return KDF value
	 * @throws NoSuchAlgorithmException
	 */
	public static byte[] computeKDF(byte[] data1, byte[] data2) throws NoSuchAlgorithmException {
		// Digest of data1 followed by data2 with SHA256, so swapping the arguments changes the
		// result.
		final MessageDigest md = getMessageDigest();
		md.update(data1);
		md.update(data2);
		return md.digest();
	}

	/**
	 * Computes SHA-256 hash from a binary data array
	 *
	 * @param data
	 *          A data buffer
	 * @return SHA-256 hash, or null if data is null
	 */
	public static byte[] computeSHA256Hash(byte[] data) {
		byte[] hash = null;
		// Null input returns null instead of throwing.
		if (data != null) {
			final MessageDigest md = getMessageDigest();
			md.update(data, 0, data.length);
			hash = md.digest();
		}
		return hash;
	}

	/**
	 * Generate a 64-byte random salt
	 *
	 * @return byte[] salt
	 */
	public static byte[] generateSalt(SecureRandom random) {
		// Always 64 bytes; random must not be null.
		final byte salt[] = new byte[64];
		random.nextBytes(salt);
		return salt;
	}

	/**
	 * Registers Bouncy Castle before the engine lookups that may rely on it. Adding a provider
	 * that is already installed is a no-op.
	 */
	private synchronized static void getAlgorithms() {
		try {
			// Provider
			Security.addProvider(new BouncyCastleProvider());	// Add bouncy Castle provider
			// JCA Engines init
			CryptoUtils.cipherEncryptAsym = Cipher.getInstance(CryptoUtils.EncryptAsymAlg);
			CryptoUtils.cipherEncryptData = Cipher.getInstance(CryptoUtils.EncryptBlocSymAlg);
			CryptoUtils.cipherWrapAsym = Cipher.getInstance(CryptoUtils.WrapAsymAlg);
			CryptoUtils.signatureAsym = Signature.getInstance(CryptoUtils.SignatureAlg);

			// PKCS Algorithms
			final DefaultDigestAlgorithmIdentifierFinder digAlgFinder = new DefaultDigestAlgorithmIdentifierFinder();
			/**
			 * Digest
			 */
			algDigest = digAlgFinder.find(DigestAlg);			// Hash algorithm
			/**
			 * RSAES-OAEP
			 */
			final AlgorithmIdentifier algMGFParamsSHA256 = new AlgorithmIdentifier(PKCSObjectIdentifiers.id_mgf1, algDigest); // MGF
			// using SHA-256 to be used in the MaskGenerationFunction
			final AlgorithmIdentifier algLabelDefaultParams = new AlgorithmIdentifier(PKCSObjectIdentifiers.id_pSpecified, new DEROctetString(PSource.PSpecified.DEFAULT.getValue()));
			// label ("default") to be used in the source encoding function
			algEncryptAsymRSAOAEP = new AlgorithmIdentifier(PKCSObjectIdentifiers.id_RSAES_OAEP, new RSAESOAEPparams(algDigest, algMGFParamsSHA256, algLabelDefaultParams));
			algEncryptAsymRSA = algEncryptAsymRSAOAEP;	// default algorithm: PKCS1 2.1 / OAEP
		} catch (final NoSuchAlgorithmException e) {
			// Raised as an Error, so it passes through the checked exceptions declared by
			// buildCMSEnvelopedData.
			throw new ExceptionInInitializerError(e); // No such algorithm configured: this is an error
		} catch (final NoSuchPaddingException e) {
			throw new ExceptionInInitializerError(e); // No such padding configured: this is an error
		}
	}
	/**
	 * Message Digest
	 */
	public static final String SHA1_HASH_ALGORITHM = "SHA-1";
	public static final String SHA256_HASH_ALGORITHM = "SHA-256";

	public static MessageDigest getMessageDigest() {
		try {
			return MessageDigest.getInstance(DigestAlg);
		} catch (final NoSuchAlgorithmException e) {
			// Unchecked, so digest helpers need no throws clause.
			throw new SecurityException("Unable to instanciate Message Digest", e);
		}
	}

	/**
	 * Matches the content cipher of the OAEP envelope only; the other envelope uses AES-256-CBC.
	 */
	public static ASN1ObjectIdentifier getOidEncryptBlocSymAlg() {
		return CMSAlgorithm.AES256_GCM;
	}
	/**
	 * Cipher (Encrypts or decrypts) data with the given mode, wrapping/unwrapping key, input data to encrypt/decrypt
	 *
	 * @param mode
	 * @param wrapping the wrapping/unwrapping key
	 * @param input data to encrypt/decrypt
	 * @param algorithm algorithm used to encrypt/decrypt
	 * @return output data (clear text, cipher text ...)
	 * @throws GeneralSecurityException
	 */
	public static byte[] cipher(int mode, byte[] wrapping, byte[] input, String algorithm, AlgorithmParameterSpec parameterSpec) throws GeneralSecurityException {
		final Cipher cipher = Cipher.getInstance(algorithm);
		// The same string names both the transformation and the key algorithm.
		final SecretKeySpec key = new SecretKeySpec(wrapping, algorithm);
		// A parameter spec is needed for modes that take an IV or nonce, such as GCM.
		if (parameterSpec != null)
			cipher.init(mode, key, parameterSpec);
		else
			cipher.init(mode, key);
		return cipher.doFinal(input);
	}

}
