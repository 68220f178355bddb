/*
 * Stand-in for Huawei Mobile Services push (com.huawei.hms:push), which no registry serves: the
 * service that HMS hands push messages and new push tokens to. No HMS push server reaches this
 * host, so only the app's own calls reach it.
 */
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
