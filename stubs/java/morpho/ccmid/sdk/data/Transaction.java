/*
 * Stand-in for the CloudCard (CCMID) SDK, which no registry serves: an operation of a keyring that
 * waits for the user (enrolment, approval of a bank operation, factor change), as its server
 * (stubs/java/server/CloudCard.java) describes it. It travels in intents, so it is Serializable.
 */
package morpho.ccmid.sdk.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor;
import morpho.ccmid.sdk.data.authenticators.PinSrpAuthenticatorFactor;
import morpho.ccmid.sdk.model.Keyring;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Transaction implements Serializable {

    public enum Status { PENDING, IN_PROGRESS, FINISHED, CANCELED }

    private String id;
    private TransactionType type;
    private Keyring keyring;
    private String description;
    private Status status;
    private Date creationDate;
    private Date updateDate;
    private Date expirationDate;
    private boolean requiresOtp;
    protected final List<IAuthenticatorFactor> authenticatorFactors = new ArrayList<>();

    /** Reads the server's form of a transaction; the keyring is the one it belongs to. */
    public static Transaction fromJson(JSONObject json, Keyring keyring) throws JSONException {
        Transaction t = TransactionType.valueOf(json.getString("type")).create();
        t.id = json.getString("id");
        t.type = TransactionType.valueOf(json.getString("type"));
        t.keyring = keyring;
        t.description = json.optString("description", null);
        t.status = Status.valueOf(json.optString("status", "PENDING"));
        t.creationDate = new Date(json.optLong("creationDate"));
        t.updateDate = new Date(json.optLong("updateDate"));
        t.expirationDate = new Date(json.optLong("expirationDate"));
        t.requiresOtp = json.optBoolean("requiresOtp");
        JSONArray factors = json.optJSONArray("factors");
        for (int i = 0; factors != null && i < factors.length(); i++) {
            JSONObject f = factors.getJSONObject(i);
            if (IAuthenticatorFactor.TYPE.PIN_SRP.name().equals(f.getString("type"))) {
                t.authenticatorFactors.add(new PinSrpAuthenticatorFactor(f));
            }
        }
        return t;
    }

    public String getId() {
        return id;
    }

    public TransactionType getType() {
        return type;
    }

    public Keyring getKeyring() {
        return keyring;
    }

    public String getDescription() {
        return description;
    }

    public Status getStatus() {
        return status;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public boolean isRequiresOtp() {
        return requiresOtp;
    }

    /** The factor of this type that the transaction is checked with, or null. */
    public IAuthenticatorFactor getAuthenticatorFactor(IAuthenticatorFactor.TYPE type) {
        for (IAuthenticatorFactor f : authenticatorFactors) {
            if (f.getType() == type) return f;
        }
        return null;
    }
}
