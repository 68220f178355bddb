package morpho.cloudcard.sdk.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable, so every field must stay serializable too; Date, String, the enum and primitives
 * all are.
 */
public class Cloudcard implements Serializable {
	/**
	 * A fixed serialVersionUID lets stored cards be read back while the fields stay compatible.
	 */
	private static final long serialVersionUID = -1282192564105587602L;

	/**
	 * state of the X.509 certificate
	 */
	private X509State x509State;

	/**
	 * The Cloudcard identifier
	 */
	private String cid;

	/**
	 * The masked card primary account number
	 */
	private String pan;

	private Date notAfter;

	private Date notBefore;

	/**
	 * Base 64 encoded X509 certificate
	 */
	private String x509CertificateB64;

	/**
	 * terminals activation type
	 */
	private String activationType;

	/**
	 * Host URL
	 */
	private String hostURL;

	/**
	 * Server URL
	 */
	private String serverUrl;

	/**
	 * issuer DN
	 */
	private String issuerDN;

	/**
	 * SHA-1 fingerprint
	 */
	private String sha1Fingerprint;

	/**
	 * serial number
	 */
	private String serialNumber;

	/**
	 * subject CN
	 */
	private String subjectCN;

	/**
	 * subject DN
	 */
	private String subjectDN;

	/**
	 * terminals count
	 */
	private int terminalCount;

	/**
	 * pending requests count
	 */
	private int pendingRequestCount;

	/**
	 * roaming enabled
	 */
	private boolean roamingEnabled;

	/**
	 * authorize PIN reset
	 */
	private boolean pinResetAuthorized;

	/**
	 * authorize PIN change
	 */
	private boolean pinChangeAuthorized;

	/**
	 * authorize to delete the card
	 */
	private boolean deleteCardAuthorized;

	/**
	 * Is the card suspended?
	 */
	private boolean isSuspended;

	/**
	 * The X509 state
	 */
	public static enum X509State {
		/**
		 * x509State holds only these four values, or null when it was never set.
		 */
		PENDING, OK, NOK, LOCKED;
	}
}
