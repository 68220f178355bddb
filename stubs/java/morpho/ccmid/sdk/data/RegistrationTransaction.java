/*
 * Stand-in for the CloudCard (CCMID) SDK, which no registry serves: the transaction that enrols a keyring: activation code, PIN, activation.
 */
package morpho.ccmid.sdk.data;

public class RegistrationTransaction extends Transaction {

    /** The factor that this enrolment creates (the PIN rules come with it). */
    public morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor getAuthenticatorFactorToManage(
            morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor.TYPE type) {
        return getAuthenticatorFactor(type);
    }
}
