package wearablelink;

import android.app.Service;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.WearableListenerService;
import com.google.android.gms.wearable.WearableStatusCodes;

import org.robolectric.Robolectric;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the phone-watch link of Google Play services, which Robolectric lacks (not the real link):
 * this program's GoogleApiClient (ShadowGoogleApiClientBuilder) connects at once, and Wearable's
 * MessageApi, NodeApi and DataApi (ShadowWearable) hand what this program sends to the other device's
 * side, registered with {@link #connect}; {@link #deliver} hands a message from the other device to one of
 * this program's WearableListenerService, as Play services does. Only the members that the code calls.
 */
public final class WearableLink {

    /** The other device's side: what this program sends to it. */
    public interface Peer {
        void onMessage(String path, byte[] data);

        default void onDataItem(String path, byte[] data) {
        }
    }

    private static final Map<String, Peer> PEERS = new LinkedHashMap<>();
    private static final AtomicInteger REQUEST_IDS = new AtomicInteger();

    private WearableLink() {
    }

    /** The device [nodeId] is paired and reachable: it receives what this program sends to it. */
    public static synchronized void connect(String nodeId, Peer peer) {
        PEERS.put(nodeId, peer);
    }

    public static synchronized void disconnect(String nodeId) {
        PEERS.remove(nodeId);
    }

    /** A message from the device [sourceNodeId] reaches [service] of this program, as Play services hands it on. */
    public static void deliver(Class<? extends WearableListenerService> service, final String sourceNodeId,
                               final String path, final byte[] data) {
        final int requestId = REQUEST_IDS.incrementAndGet();
        WearableListenerService listener = Robolectric.setupService(service);
        listener.onMessageReceived(new MessageEvent() {
            public int getRequestId() { return requestId; }
            public String getPath() { return path; }
            public byte[] getData() { return data; }
            public String getSourceNodeId() { return sourceNodeId; }
        });
    }

    private static synchronized List<Node> nodes() {
        List<Node> nodes = new ArrayList<>();
        for (final String id : PEERS.keySet()) {
            nodes.add(new Node() {
                public String getId() { return id; }
                public String getDisplayName() { return id; }
                // Every node counts as nearby, and its display name is its id, whereas Play
                // services gives the device's own name.
                public boolean isNearby() { return true; }
            });
        }
        return nodes;
    }

    private static synchronized Peer peer(String nodeId) {
        return PEERS.get(nodeId);
    }

    private static Status status(boolean sent) {
        return sent ? Status.RESULT_SUCCESS : new Status(WearableStatusCodes.TARGET_NODE_NOT_CONNECTED);
    }

    private static <T> T api(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler));
    }

    static final MessageApi MESSAGES = api(MessageApi.class, (proxy, method, args) -> {
        // Only sendMessage is answered; any other MessageApi method throws
        // UnsupportedOperationException, whereas Play services implements them all.
        if (!method.getName().equals("sendMessage")) throw new UnsupportedOperationException(method.getName());
        Peer peer = peer((String) args[1]);
        if (peer != null) peer.onMessage((String) args[2], (byte[]) args[3]);
        final int requestId = peer != null ? REQUEST_IDS.incrementAndGet() : MessageApi.UNKNOWN_REQUEST_ID;
        final Status status = status(peer != null);
        return PendingResults.immediatePendingResult(new MessageApi.SendMessageResult() {
            public int getRequestId() { return requestId; }
            public Status getStatus() { return status; }
        });
    });

    static final NodeApi NODES = api(NodeApi.class, (proxy, method, args) -> {
        if (!method.getName().equals("getConnectedNodes")) throw new UnsupportedOperationException(method.getName());
        final List<Node> nodes = nodes();
        return PendingResults.immediatePendingResult(new NodeApi.GetConnectedNodesResult() {
            public List<Node> getNodes() { return nodes; }
            public Status getStatus() { return Status.RESULT_SUCCESS; }
        });
    });

    static final DataApi DATA = api(DataApi.class, (proxy, method, args) -> {
        if (!method.getName().equals("putDataItem")) throw new UnsupportedOperationException(method.getName());
        PutDataRequest request = (PutDataRequest) args[1];
        List<Node> nodes = nodes();
        for (Node node : nodes) peer(node.getId()).onDataItem(request.getUri().getPath(), request.getData());
        final Status status = status(!nodes.isEmpty());
        return PendingResults.immediatePendingResult(new DataApi.DataItemResult() {
            // This always gives null, whereas Play services returns the data item that was put.
            public com.google.android.gms.wearable.DataItem getDataItem() { return null; }
            public Status getStatus() { return status; }
        });
    });

    /** This program's client of the link: it connects at once, as to a Play services that is there. */
    static final class Client extends GoogleApiClient {
        private volatile boolean connected;

        public ConnectionResult blockingConnect() { connect(); return ConnectionResult.RESULT_SUCCESS; }
        /**
         * The timeout is ignored and the connection succeeds at once, whereas Play services blocks
         * for up to the timeout.
         */
        public ConnectionResult blockingConnect(long time, TimeUnit unit) { return blockingConnect(); }
        public ConnectionResult getConnectionResult(Api<?> api) { return connected ? ConnectionResult.RESULT_SUCCESS : new ConnectionResult(ConnectionResult.CANCELED); }
        public com.google.android.gms.common.api.PendingResult<Status> clearDefaultAccountAndReconnect() { reconnect(); return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS); }
        public void connect() { connected = true; }
        public void disconnect() { connected = false; }
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { writer.println(prefix + "link connected=" + connected); }
        public void reconnect() { connected = true; }
        /**
         * Callbacks are dropped and never called, whereas GoogleApiClient calls onConnected at
         * once for callbacks registered on a connected client.
         */
        public void registerConnectionCallbacks(ConnectionCallbacks callbacks) { }
        public void registerConnectionFailedListener(OnConnectionFailedListener listener) { }
        public void stopAutoManage(androidx.fragment.app.FragmentActivity activity) { }
        public void unregisterConnectionCallbacks(ConnectionCallbacks callbacks) { }
        public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) { }
        public boolean hasConnectedApi(Api<?> api) { return connected; }
        public boolean isConnected() { return connected; }
        public boolean isConnecting() { return false; }
        /**
         * This is false even after a registration, whereas GoogleApiClient reports true for
         * registered callbacks.
         */
        public boolean isConnectionCallbacksRegistered(ConnectionCallbacks callbacks) { return false; }
        public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener listener) { return false; }
    }
}
