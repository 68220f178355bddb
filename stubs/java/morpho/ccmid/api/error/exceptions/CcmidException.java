/*
 * Stand-in for the CloudCard (CCMID) SDK, which no registry serves: the SDK's error type, written
 * from its callers. getDetails is the text the app shows; getUserInfo what the server said.
 */
package morpho.ccmid.api.error.exceptions;

import java.util.HashMap;
import java.util.Map;

public class CcmidException extends Exception {

    private String details;
    private final Map<String, Object> userInfo = new HashMap<>();

    public CcmidException(String message) {
        super(message);
        this.details = message;
    }

    public CcmidException(String message, Throwable cause) {
        super(message, cause);
        this.details = message;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public Map<String, Object> getUserInfo() {
        return userInfo;
    }
}
