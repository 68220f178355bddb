/*
 * Stand-in for the CloudCard (CCMID) SDK, which no registry serves: the state of a keyring on its server.
 */
package morpho.ccmid.sdk.model;

public enum KeyringStatus { PENDING, ACTIVE, BLOCKED, REVOKED }
