/*
 * Callback contract through which the watch's request layer reports results: success or failure of
 * a request, keyed by path and request code, plus raw incoming messages, data item changes, and
 * peers connecting or disconnecting.
 */
package fr.solvanor.jokari.wear;

import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;

public interface WearDataLayerListener {

    public void onMessageReceived(MessageEvent messageEvent);
    public void onRequestSuccess(String path, DataMap resultDataMap, int requestCode);
    public void onRequestFail(String path, int requestCode, RequestFailureCodeEnum reason);
    public void onDataChanged(DataEventBuffer dataEventBuffer);
    public void onPeerConnected(Node peer);
    public void onPeerDisconnected(Node peer);
}
