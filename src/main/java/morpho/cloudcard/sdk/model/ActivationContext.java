/*
 * Serializable holder for one card's activation data: activation code and type, card ID, SRP
 * authentication context, terminal count, limit and list, roaming and PIN-reset flags, issuer
 * URLs, PAN, server URL and a key. It has no behaviour of its own and is typed through the
 * IActivationContext marker interface.
 */
package morpho.cloudcard.sdk.model;

import java.io.Serializable;

import morpho.cloudcard.client.api.network.srp.SRPContext;

/**
 * Activation context
 * 
 */
public class ActivationContext implements Serializable, IActivationContext {
	/**
	 * Private, so instances can only be created by code inside this class.
	 */
	private ActivationContext() {

	}

	private static final long serialVersionUID = 4335924756703670435L;
	private String activationCode;

	private String activationType;
	/**
	 * Card ID
	 */
	private String cid;
	/**
	 * The authentication context needed to authenticate using SRP method.
	 */
	private SRPContext authenticationContext;
	private boolean cardActivatedOnCurrentTerminal;
	private int currentTerminalCount;
	private String identity;
	private boolean additionalAuthenticationRequired = false;
	private boolean isResetPINEnabled = false;
	private boolean isCardActivated = false;
	private boolean isMoveCardOnRoamingEnabled;
	private boolean isRoamingEnabled = false;
	private String issuerLicenseUrl;
	private String issuerLogoUrl;
	private int maxTerminalCount;
	private String pan;
	/**
	 * The CloudCard server URL
	 */
	private String serverUrl;
	private String[] terminals;

	private byte[] transcipherKey;
	private boolean roaming = false;

}
