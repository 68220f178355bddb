/*
 * Turns a CloudCard push payload into a notification. While the app is at least started, it also
 * hands the request to CloudCardService at once. The IntentService path with a Bundle and the job
 * path with a PersistableBundle both reach the same Bundle handler.
 */
package com.melmelin.android.mobilebanking.service;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.lifecycle.Lifecycle;

import com.melmelin.android.mobilebanking.application.MobileApplication;
import com.melmelin.android.mobilebanking.cloudcard.CloudCardOperationTypeResolver;
import com.melmelin.android.mobilebanking.notification.NotificationChannelType;
import com.melmelin.android.mobilebanking.notification.NotificationCreator;
import com.melmelin.android.mobilebanking.notification.NotificationType;

class CloudCardNotificationManager {
    private Context context;
    private MobileApplication application;

    CloudCardNotificationManager(Context context, MobileApplication application) {
        this.context = context;
        this.application = application;
    }

    /**
     * Reads the three keys that GCMHandler copies into job extras; a missing key reads as null.
     */
    void handleNotification(Bundle extras) {
        String id = extras.getString("RequestID");
        String title = extras.getString("Title");
        String body = extras.getString("Text");

        CloudCardOperationTypeResolver resolver = new CloudCardOperationTypeResolver();


        NotificationCreator notificationCreator = new NotificationCreator(context);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationCreator.createChannel(NotificationChannelType.CLOUDCARD);
        }

        // When the resolver reports this ID as already stored in preferences, nothing is shown or
        // handled.
        if(!resolver.isStoredInPrefs(this.context, id)) {
            notificationCreator.showNotification("REQUEST_ID", id, title, body, NotificationType.CLOUDCARD, NotificationChannelType.CLOUDCARD);

            Lifecycle lifecycle = application.lifecycle;

            // With no lifecycle set on the application, only the notification is posted;
            // isAtLeast(STARTED) holds for STARTED and RESUMED.
            if(lifecycle != null) {
                if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    CloudCardService service = new CloudCardService();
                    service.handleRequest(application, RequestType.TRANSACTION, id);
                }
            }
        }
    }

    void handleNotification(PersistableBundle bundle) {
        // Copies the persistable extras into a plain Bundle so both entry points share one
        // handler.
        Bundle extras = new Bundle(bundle);
        handleNotification(extras);
    }
}
