/*
 * Stand-in for the CloudCard (CCMID) SDK, which no registry serves: the PIN factor, checked by
 * SRP against the verifier the server keeps; its length and tries come from the server.
 */
package morpho.ccmid.sdk.data.authenticators;

import java.io.Serializable;

import org.json.JSONObject;

public class PinSrpAuthenticatorFactor implements IAuthenticatorFactor, Serializable {

    private final int minLength;
    private final int maxRetries;
    private int remaining;

    public PinSrpAuthenticatorFactor(JSONObject json) {
        minLength = json.optInt("minLength", 6);
        maxRetries = json.optInt("maxRetries", 3);
        remaining = json.optInt("remaining", maxRetries);
    }

    @Override
    public TYPE getType() {
        return TYPE.PIN_SRP;
    }

    public int getMinLength() {
        return minLength;
    }

    @Override
    public int getMaxAuthenticationRetriesAllowed() {
        return maxRetries;
    }

    @Override
    public int getRemainingAuthenticationAttempts() {
        return remaining;
    }

    /** The tries left that the server gave after a refused code, as the SDK keeps its factors in step. */
    public void setRemainingAuthenticationAttempts(int remaining) {
        this.remaining = remaining;
    }
}
