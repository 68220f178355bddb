/*
 * Stand-in for the CloudCard (CCMID) SDK, which no registry serves: the terminal service or its server cannot be reached.
 */
package morpho.ccmid.api.error.exceptions;

public class CcmidServiceException extends CcmidException {

    public CcmidServiceException(String message) {
        super(message);
    }
}
