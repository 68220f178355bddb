/*
 * Handles a CloudCard push on the IntentService worker thread by passing the intent extras to
 * CloudCardNotificationManager; GCMHandler starts it on releases before Lollipop.
 */
package com.melmelin.android.mobilebanking.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.melmelin.android.mobilebanking.application.MobileApplication;

public class CloudCardPushIntentService extends IntentService {
    public CloudCardPushIntentService() {
        super("CloudCardPushIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // The cast requires the app's Application class to be MobileApplication.
        MobileApplication application = (MobileApplication) getApplicationContext();
        CloudCardNotificationManager manager = new CloudCardNotificationManager(this, application);
        manager.handleNotification(extras);
    }
}
