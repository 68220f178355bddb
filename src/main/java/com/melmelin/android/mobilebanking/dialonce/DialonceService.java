/*
 * Stand-in for the Dial Once call-deflection service (an outside service that is not rebuilt):
 * DialonceBroadcastReceiver starts it on each outgoing call, and it ends at once without
 * offering anything.
 */
package com.melmelin.android.mobilebanking.dialonce;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DialonceService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
