/*
 * Stand-in for the CloudCard (CCMID) SDK, which no registry serves: the keys of one card enrolled
 * on this device, held by one CloudCard server (serverUrl).
 */
package morpho.ccmid.sdk.model;

import java.io.Serializable;

import org.json.JSONObject;

public class Keyring implements Serializable {

    private final String id;
    private final String pan;
    private final String serverUrl;
    private final KeyringStatus keyringStatus;

    public Keyring(String id, String pan, String serverUrl, KeyringStatus keyringStatus) {
        this.id = id;
        this.pan = pan;
        this.serverUrl = serverUrl;
        this.keyringStatus = keyringStatus;
    }

    public static Keyring fromJson(JSONObject json, String serverUrl) {
        return new Keyring(json.optString("id"), json.optString("pan", null), serverUrl,
                KeyringStatus.valueOf(json.optString("status", "PENDING")));
    }

    public String getId() {
        return id;
    }

    public String getPan() {
        return pan;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public KeyringStatus getKeyringStatus() {
        return keyringStatus;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Keyring && ((Keyring) o).id.equals(id) && ((Keyring) o).serverUrl.equals(serverUrl);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
