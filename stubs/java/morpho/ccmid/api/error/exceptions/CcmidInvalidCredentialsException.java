/*
 * Stand-in for the CloudCard (CCMID) SDK, which no registry serves: the credential (PIN, OTP, activation code) is wrong.
 */
package morpho.ccmid.api.error.exceptions;

public class CcmidInvalidCredentialsException extends CcmidException {

    public CcmidInvalidCredentialsException(String message) {
        super(message);
    }
}
