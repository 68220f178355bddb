/*
 * Callback interface that MobileDataLayerListenerService forwards each wearable event to: peer
 * connects and disconnects, data changes and incoming messages.
 */
package fr.solvanor.jokari.mobile;

import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;

public interface MobileDataLayerListener {

    void onPeerConnected(Node peer);

    void onPeerDisconnected(Node peer);

    void onDataChanged(DataEventBuffer dataEvents);

    void onMessageReceived(MessageEvent messageEvent);
}
