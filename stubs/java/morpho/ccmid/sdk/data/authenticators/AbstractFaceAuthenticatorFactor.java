/*
 * Stand-in for the CloudCard (CCMID) SDK, which no registry serves: base of the face factors
 * (the app enrols none; FaceServerAuthenticatorFactor extends it).
 */
package morpho.ccmid.sdk.data.authenticators;

import morpho.ccmid.api.error.exceptions.CcmidException;

import org.json.JSONObject;

public abstract class AbstractFaceAuthenticatorFactor implements IAuthenticatorFactor, Cloneable {

    private final TYPE type;
    private int maxRetries = 3;
    private int remaining = 3;

    protected AbstractFaceAuthenticatorFactor(TYPE type) {
        this.type = type;
    }

    protected AbstractFaceAuthenticatorFactor(AbstractFaceAuthenticatorFactor other) {
        this.type = other.type;
        this.maxRetries = other.maxRetries;
        this.remaining = other.remaining;
    }

    protected AbstractFaceAuthenticatorFactor(JSONObject json, TYPE type) throws CcmidException {
        if (json == null) throw new CcmidException("No face factor");
        this.type = type;
        this.maxRetries = json.optInt("maxRetries", 3);
        this.remaining = json.optInt("remaining", maxRetries);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public TYPE getType() {
        return type;
    }

    @Override
    public int getMaxAuthenticationRetriesAllowed() {
        return maxRetries;
    }

    @Override
    public int getRemainingAuthenticationAttempts() {
        return remaining;
    }
}
