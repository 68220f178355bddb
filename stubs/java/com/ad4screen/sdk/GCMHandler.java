/*
 * Stand-in for the Accengage SDK (com.ad4screen.sdk), which no registry serves: the receiver of
 * push intents. Each push goes to processPush, which hands Accengage pushes to processA4SPush and
 * any other push to onPushReceive.
 */
package com.ad4screen.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMHandler extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        processPush(context, intent);
    }

    protected void processPush(Context context, Intent intent) {
        if (A4S.get(context).isAccengagePush(context, intent)) {
            processA4SPush(context, intent);
        } else {
            onPushReceive(context, intent);
        }
    }

    protected void processA4SPush(Context context, Intent intent) {
    }

    protected void onPushReceive(Context context, Intent intent) {
    }
}
