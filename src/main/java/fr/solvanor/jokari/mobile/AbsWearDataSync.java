/*
 * Sends a result to every connected wearable node as a message whose payload is a serialized
 * DataMap. Subclasses build the PutDataMapRequest for the path. send then adds a timestamp, the
 * success flag and, when set, the request code, and pushes the bytes through the shared
 * GoogleApiClient. The client is locked for the whole send, connected on demand and disconnected
 * at the end, so concurrent sends from the pool run one at a time.
 */
package fr.solvanor.jokari.mobile;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import fr.solvanor.jokari.util.GoogleApiClientUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class AbsWearDataSync {
    public static final String logTag = "AbsWearDataSync";
    /**
     * The value -1 means no request code; send then leaves out the request_code key.
     */
    private int requestCode = -1;
    private boolean success = true;
    protected String path;

    protected AbsWearDataSync(String path, int requestCode, boolean success) {
        this.path = path;
        this.requestCode = requestCode;
        this.success = success;
    }

    public void send() {
        PutDataMapRequest request = createRequest();
        GoogleApiClient apiClient = MobileRequestManager.getInstance().getApiClient();
        if (apiClient != null) {
            // Locking the shared client stops one thread from disconnecting it while another is
            // connecting or sending.
            synchronized (apiClient) {
            if (!apiClient.isConnected()) {
                // Blocks up to 30 seconds; if the client is still not connected afterwards,
                // nothing is sent.
                apiClient.blockingConnect(30, TimeUnit.SECONDS);
            }

            if (apiClient.isConnected()) {
                DataMap dataMap = request.getDataMap();
                dataMap.putLong("timestamp", System.currentTimeMillis());
                dataMap.putBoolean("success", success);
                if (requestCode != -1) {
                    dataMap.putInt("request_code", requestCode);
                }
                // Only these map bytes travel, as a message payload; no data item is put, so the
                // path serves solely as the message path.
                byte[] data = dataMap.toByteArray();
                Log.d(logTag, "data sent => " + data.length);
                List<Node> nodes = GoogleApiClientUtils.getConnectedNodes(apiClient);
                for (Node node : nodes) {
                    // await blocks until each send finishes, so nodes are reached one after
                    // another, and a failure is only logged.
                    Status status = Wearable.MessageApi.sendMessage(apiClient, node.getId(), path,
                            data).await().getStatus();
                    if (status.isSuccess()) {
                        Log.v("GoogleApiClientUtils",
                                "Message: {" + path + "} sent to: " + node.getDisplayName());
                    } else {
                        Log.v("GoogleApiClientUtils",
                                "ERROR: failed to send Message to: " + node.getDisplayName());
                    }
                }
                apiClient.disconnect();
            }
            // This runs whether or not the connection succeeded, so the client is left
            // disconnected after every send.
            apiClient.disconnect();
            }
        }

    }

    protected abstract PutDataMapRequest createRequest();
}
