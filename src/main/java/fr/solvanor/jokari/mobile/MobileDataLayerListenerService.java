/*
 * Wearable listener service that receives Data Layer events from the system. It lets the base
 * class handle each event first, then forwards it to the listener registered through
 * MobileRequestManager.init. onCreate fetches the manager and listener, so init must already have
 * run in this process. Otherwise getInstance throws IllegalStateException.
 */
package fr.solvanor.jokari.mobile;

import android.util.Log;

import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.WearableListenerService;

public class MobileDataLayerListenerService extends WearableListenerService {

    private MobileRequestManager requestManager;
    private MobileDataLayerListener listener;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("MobileDataLayerListenerService", "onCreate");
        requestManager = MobileRequestManager.getInstance();
        // Read once at creation, so a listener from a later init is not seen by this instance. A
        // null listener makes each callback below throw NullPointerException.
        listener = MobileRequestManager.getListener();
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        super.onDataChanged(dataEvents);
        listener.onDataChanged(dataEvents);
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        super.onMessageReceived(messageEvent);
        Log.d("MobileDataLayerListenerService", "onMessageReceived");
        listener.onMessageReceived(messageEvent);
    }

    @Override
    public void onPeerConnected(Node peer) {
        super.onPeerConnected(peer);
        listener.onPeerConnected(peer);
    }

    @Override
    public void onPeerDisconnected(Node peer) {
        super.onPeerDisconnected(peer);
        listener.onPeerDisconnected(peer);
    }
}
