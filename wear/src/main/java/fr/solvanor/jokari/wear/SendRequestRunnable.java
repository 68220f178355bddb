/*
 * Sends one request from the watch to a connected node on an executor thread. It connects the
 * manager's shared client if needed, registers the request as ongoing, addresses it to the first
 * connected node and sends its path and bytes. When no connection or no node is available, it
 * reports NO_DEVICE_CONNECTED through the manager's listener instead.
 */
package fr.solvanor.jokari.wear;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import fr.solvanor.jokari.AbsWearRequestData;
import fr.solvanor.jokari.util.GoogleApiClientUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SendRequestRunnable implements Runnable {

    private static final String TAG = SendRequestRunnable.class.getSimpleName();

    private AbsWearRequestData mRequestParams;

    public SendRequestRunnable(AbsWearRequestData requestParams) {
        this.mRequestParams = requestParams;
    }

    @Override
    public void run() {
        WearRequestManager wearApiManager = WearRequestManager.getInstance();
        GoogleApiClient googleApiClient = wearApiManager.getGoogleApiClient();

        // blockingConnect waits up to 30 seconds, which is why this work runs on a pool thread
        // rather than the main thread.
        if(!googleApiClient.isConnected())
            googleApiClient.blockingConnect(30, TimeUnit.SECONDS);

        if(googleApiClient.isConnected()) {
            List<Node> connectedNodes = GoogleApiClientUtils.getConnectedNodes(googleApiClient);
            // The message goes to the first connected node (the phone).
            if(connectedNodes != null && connectedNodes.size() > 0) {
                Log.d(TAG, "sendMessage");
                // Registering before sending stamps the start time the timeout timer measures
                // from. It also ensures that a fast reply can find the request by its code.
                wearApiManager.addOnGoingRequest(mRequestParams);
                mRequestParams.setNodeId(connectedNodes.get(0).getId());
                // The send result is not awaited. The outcome comes later, from a reply carrying
                // the request code or from the timeout timer.
                Wearable.MessageApi.sendMessage(googleApiClient, mRequestParams.getNodeId(), mRequestParams.getPath(), mRequestParams.getByteArray());
            } else {
                deliverError(RequestFailureCodeEnum.NO_DEVICE_CONNECTED);
            }
        } else {
            deliverError(RequestFailureCodeEnum.NO_DEVICE_CONNECTED);
        }

        googleApiClient.disconnect();

    }

    /**
     * Reports the failure with the request's own path and code, so the listener can match it to
     * the code that execute returned.
     */
    private void deliverError(RequestFailureCodeEnum failureCode) {
        WearRequestManager manager = WearRequestManager.getInstance();
        WearDataLayerListener l = manager.getListener();
        l.onRequestFail(mRequestParams.getPath(), mRequestParams.getRequestCode(), failureCode);
    }
}
