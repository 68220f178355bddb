/*
 * Stand-in for the CloudCard (CCMID) SDK, which no registry serves: the server does not know this device for the keyring.
 */
package morpho.ccmid.api.error.exceptions;

public class CcmidDeviceAuthenticationException extends CcmidException {

    public CcmidDeviceAuthenticationException(String message) {
        super(message);
    }
}
