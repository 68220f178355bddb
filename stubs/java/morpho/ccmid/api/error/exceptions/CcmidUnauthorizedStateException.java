/*
 * Stand-in for the CloudCard (CCMID) SDK, which no registry serves: the keyring or transaction is not in a state that allows the operation.
 */
package morpho.ccmid.api.error.exceptions;

public class CcmidUnauthorizedStateException extends CcmidException {

    public CcmidUnauthorizedStateException(String message) {
        super(message);
    }
}
