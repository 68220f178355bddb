/*
 * Sends messages and data items from this device to connected Wearable nodes. Each public send
 * method builds its own GoogleApiClient and calls connect() on the caller's thread. It then moves
 * the blocking work to a new thread, which waits on each call with await() and disconnects when
 * done. No client is shared between calls, and getConnectedNodes supplies the target node list.
 */
package fr.solvanor.jokari.util;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import java.util.List;

public class GoogleApiClientUtils {

    /**
     * Blocks on await() until the node list arrives, so it belongs off the main thread, as in the
     * worker threads below.
     */
    public static final List<Node> getConnectedNodes(GoogleApiClient apiClient) {
        final NodeApi.GetConnectedNodesResult nodesResult = Wearable.NodeApi.getConnectedNodes(apiClient).await();
        return nodesResult.getNodes();
    }

    /**
     * The path is sent as the message path with no payload, because broadcastMessage passes null
     * data.
     */
    public static void sendMessage(Context ctx, String path) {
        broadcastMessage(ctx, path);
    }

    /** The value travels as the message's bytes (the phone reads it with new String(getData())). */
    public static void sendMessageWithData(Context ctx, final String path, String key, final String value) {
        final GoogleApiClient apiClient = new GoogleApiClient.Builder(ctx)
                .addApi(Wearable.API)
                .build();
        apiClient.connect();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Nodes are sent to one at a time, each send awaited before the next; with no
                // connected nodes the loop is skipped and the client just disconnects.
                for (Node node : getConnectedNodes(apiClient)) {
                    Wearable.MessageApi.sendMessage(apiClient, node.getId(), path, value.getBytes()).await();
                }
                apiClient.disconnect();
            }
        }).start();
    }

    /** The value is put as a data item at path, under key (the phone reads it in onDataChanged). */
    public static void sendMessageData(Context ctx, final String path, final String key, final String value) {
        final GoogleApiClient apiClient = new GoogleApiClient.Builder(ctx)
                .addApi(Wearable.API)
                .build();
        apiClient.connect();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A data item goes to the data layer rather than to chosen nodes, so no node list
                // is fetched here.
                PutDataMapRequest request = PutDataMapRequest.create(path);
                request.getDataMap().putString(key, value);
                Wearable.DataApi.putDataItem(apiClient, request.asPutDataRequest()).await();
                apiClient.disconnect();
            }
        }).start();
    }

    public static void broadcastMessage(Context ctx, final String message) {
        final GoogleApiClient apiClient = new GoogleApiClient.Builder(ctx)
                .addApi(Wearable.API)
                .build();
        apiClient.connect();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Node> connectedNodes = getConnectedNodes(apiClient);
                for (Node node: connectedNodes) {
                    MessageApi.SendMessageResult result =
                            Wearable.MessageApi.sendMessage(apiClient,
                                    node.getId(), message, null).await();
                    // A failed send is only logged, and the loop still continues to the remaining
                    // nodes.
                    if (result.getStatus().isSuccess()) {
                        Log.v(GoogleApiClientUtils.class.getSimpleName(),
                                "Message: {" + message + "} sent to: " + node.getDisplayName());
                    } else {
                        Log.v(GoogleApiClientUtils.class.getSimpleName(),
                                "ERROR: failed to send Message to: " + node.getDisplayName());
                    }
                }
                // Disconnecting inside the thread, after the loop, keeps the client open until
                // every await() has returned.
                apiClient.disconnect();
            }
        }).start();
    }
}
