/*
 * Stand-in for Google Play services instance ID (com.google.android.gms:play-services-iid), which
 * no registry serves: the service told when the push token must be fetched again. The stand-in's
 * tokens never change, so only an intent sent to the service calls onTokenRefresh.
 */
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onTokenRefresh() {
    }
}
