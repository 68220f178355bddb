/*
 * Stand-in for the CloudCard (CCMID) SDK, which no registry serves: the registration session ended on the server.
 */
package morpho.ccmid.api.error.exceptions;

public class CcmidInvalidRegistrationSessionException extends CcmidException {

    public CcmidInvalidRegistrationSessionException(String message) {
        super(message);
    }
}
