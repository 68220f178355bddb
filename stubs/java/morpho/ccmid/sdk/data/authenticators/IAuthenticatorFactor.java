/*
 * Stand-in for the CloudCard (CCMID) SDK, which no registry serves: a way to prove the user's
 * presence on a keyring (PIN checked by SRP, device fingerprint, OTP, face), with its tries.
 */
package morpho.ccmid.sdk.data.authenticators;

public interface IAuthenticatorFactor {

    enum TYPE { PIN_SRP, FINGER_DEVICE, OTP, FACE_SERVER }

    TYPE getType();

    int getMaxAuthenticationRetriesAllowed();

    int getRemainingAuthenticationAttempts();
}
