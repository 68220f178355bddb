package fr.solvanor.jokari.util;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.util.List;

public class GoogleApiClientUtils {

    public static final List<Node> getConnectedNodes(GoogleApiClient apiClient) {
        // await() blocks the calling thread until the node list arrives, so this must not run on
        // the main thread.
        final NodeApi.GetConnectedNodesResult nodesResult = Wearable.NodeApi.getConnectedNodes(apiClient).await();
        return nodesResult.getNodes();
    }

    public static void broadcastMessage(Context ctx, final String message) {
        final GoogleApiClient apiClient = new GoogleApiClient.Builder(ctx)
                .addApi(Wearable.API)
                .build();
        apiClient.connect();
        // The blocking sends run on a new thread, so the caller returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Node> connectedNodes = getConnectedNodes(apiClient);
                for (Node node: connectedNodes) {
                    // The message string is used as the path, and the payload is null.
                    MessageApi.SendMessageResult result =
                            Wearable.MessageApi.sendMessage(apiClient,
                                    node.getId(), message, null).await();
                    // A failed send is only logged, and the remaining nodes are still tried.
                    if (result.getStatus().isSuccess()) {
                        Log.v(GoogleApiClientUtils.class.getSimpleName(),
                                "Message: {" + message + "} sent to: " + node.getDisplayName());
                    } else {
                        Log.v(GoogleApiClientUtils.class.getSimpleName(),
                                "ERROR: failed to send Message to: " + node.getDisplayName());
                    }
                }
                // With no connected nodes the loop is skipped and the client disconnects
                // immediately.
                apiClient.disconnect();
            }
        }).start();
    }
}
