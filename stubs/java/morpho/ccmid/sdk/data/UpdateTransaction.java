/*
 * Stand-in for the CloudCard (CCMID) SDK, which no registry serves: the transaction that replaces a factor (new PIN, fingerprint) of an active keyring.
 */
package morpho.ccmid.sdk.data;

public class UpdateTransaction extends Transaction {
}
