/*
 * Stand-in for the CloudCard (CCMID) SDK, which no registry serves: the credential (PIN) is blocked after too many wrong tries.
 */
package morpho.ccmid.api.error.exceptions;

public class CcmidCredentialsBlockedException extends CcmidException {

    public CcmidCredentialsBlockedException(String message) {
        super(message);
    }
}
