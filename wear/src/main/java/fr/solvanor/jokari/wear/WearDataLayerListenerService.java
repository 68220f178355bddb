/*
 * Receives Wearable data layer events and turns replies into request outcomes for the listener
 * held by the request manager. Data items and messages carrying a request_code are matched against
 * the manager's table of ongoing requests. A running request is marked complete, while a timed-out
 * or unmatched one is reported as a failure. Messages without a request code go to the listener as
 * a success with code 0. Every message and every peer event is also forwarded as is.
 */
package fr.solvanor.jokari.wear;

import android.util.Log;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.WearableListenerService;

import fr.solvanor.jokari.AbsWearRequestData;

import java.util.Iterator;

public class WearDataLayerListenerService extends WearableListenerService {

	/** Logging */
	public static final String TAG = WearDataLayerListenerService.class
			.getSimpleName();

	private WearRequestManager mWearRequestManager;

	private WearDataLayerListener mDataListener;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "onCreate");
		// The manager must be initialised before this service is created, because getInstance
		// throws IllegalStateException otherwise. The listener is captured once here, so a later
		// init with a new listener is not seen by this service.
		mWearRequestManager = WearRequestManager.getInstance();
		mDataListener = mWearRequestManager.getListener();
	}

	@Override
	public void onDataChanged(DataEventBuffer dataEventBuffer) {
		super.onDataChanged(dataEventBuffer);

		Log.d(TAG, "onDataChanged");

		Iterator<DataEvent> iterator = dataEventBuffer.iterator();
		while (iterator.hasNext()) {
			DataEvent event = iterator.next();
			DataItem dataItem = event.getDataItem();
			// Each changed item is read as a DataMap, and its URI path is passed to the listener
			// as the request path.
			DataMapItem dataMapItem = DataMapItem.fromDataItem(dataItem);
			DataMap resultDataMap = dataMapItem.getDataMap();
			String path = dataItem.getUri().getPath();
			// Items without request_code are skipped entirely.
			if (resultDataMap.containsKey("request_code")) {
				int requestCode = resultDataMap.getInt("request_code");
				boolean success = resultDataMap.getBoolean("success");

				AbsWearRequestData requestParams = mWearRequestManager
						.getRequest(requestCode);
				// States: 0 = running, 1 = complete, 2 = timed out
				if (requestParams != null
						&& requestParams.getState() == 0) {
					// For data items, a successful reply only marks the request complete and calls
					// nothing. Once the state is 1, the timer no longer fires for this request. A
					// duplicate reply for the same code finds state 1 and falls through to
					// RESPONSE_FAILED.
					requestParams.setState(1);
					if (!success) {
						mDataListener.onRequestFail(path, requestCode,
								RequestFailureCodeEnum.RESPONSE_FAILED);
					}
				} else if (requestParams != null
						&& requestParams.getState() == 2) {
					// The timer already reported TIMEOUT_REACHED when it set state 2, so a late
					// reply makes the listener receive it a second time.
					mDataListener.onRequestFail(path, requestCode,
							RequestFailureCodeEnum.TIMEOUT_REACHED);
				} else {
					// Reached when the code is not found in the manager's table, or when the
					// request is already complete.
					mDataListener.onRequestFail(path, requestCode,
							RequestFailureCodeEnum.RESPONSE_FAILED);
				}
			}
		}
	}

	@Override
	public void onMessageReceived(MessageEvent messageEvent) {
		super.onMessageReceived(messageEvent);

		byte[] byteResult = messageEvent.getData();
		// A missing or empty payload skips decoding, but the message is still forwarded as is
		// below.
		if (byteResult != null && byteResult.length > 0) {

			DataMap resultDataMap = DataMap.fromByteArray(byteResult);
			String path = messageEvent.getPath();
			// Without request_code the message is tied to no request and is delivered as a success
			// with code 0. The generator's codes start at 1, so 0 cannot match a real request.
			if (resultDataMap.containsKey("request_code")) {
				int requestCode = resultDataMap.getInt("request_code");
				// DataMap.getBoolean returns false when the key is absent, so a reply without
				// success counts as failed.
				boolean success = resultDataMap.getBoolean("success");
				AbsWearRequestData absWearRequestData = mWearRequestManager
						.getRequest(requestCode);
				if (absWearRequestData != null
						&& absWearRequestData.getState() == 0) {
					absWearRequestData
							.setState(1);
					if (success) {
						mDataListener.onRequestSuccess(path, resultDataMap,
								requestCode);
					} else {
						mDataListener.onRequestFail(path, requestCode,
								RequestFailureCodeEnum.RESPONSE_FAILED);
					}
				} else if (absWearRequestData != null
						&& absWearRequestData.getState() == 2) {
					mDataListener.onRequestFail(path, requestCode,
							RequestFailureCodeEnum.TIMEOUT_REACHED);
				} else {
					mDataListener.onRequestFail(path, requestCode,
							RequestFailureCodeEnum.RESPONSE_FAILED);
				}

			} else {
				/** Reponse avec retour de donnees */
				mDataListener.onRequestSuccess(path, resultDataMap, 0);
			}
		}

		// Runs for every message, including empty ones, after any request callback above.
		mDataListener.onMessageReceived(messageEvent);
	}

	@Override
	public void onPeerConnected(Node peer) {
		super.onPeerConnected(peer);
		// Peer connect and disconnect events are passed to the listener unchanged.
		mDataListener.onPeerConnected(peer);
	}

	@Override
	public void onPeerDisconnected(Node peer) {
		super.onPeerDisconnected(peer);
		mDataListener.onPeerDisconnected(peer);
	}
}
