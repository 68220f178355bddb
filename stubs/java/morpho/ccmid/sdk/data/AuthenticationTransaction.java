/*
 * Stand-in for the CloudCard (CCMID) SDK, which no registry serves: the transaction that approves a bank operation with a factor.
 */
package morpho.ccmid.sdk.data;

public class AuthenticationTransaction extends Transaction {
}
