/*
 * Posts notifications that open ADashBoard carrying one extra, and registers the channel they are
 * tagged with on Android O and later. On those releases callers run createChannel before
 * showNotification with the same NotificationChannelType, since both resolve the channel ID from
 * the same string resource. cancelNotification removes a posted notification through the
 * NotificationType's fixed ID. The NotificationManager is fetched lazily and cached per instance.
 */
package com.melmelin.android.mobilebanking.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.activities.ADashBoard;

public class NotificationCreator extends ContextWrapper {

    /**
     * Default notification sound, looked up once when the class loads and shared by every
     * notification.
     */
    private static final Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

    private NotificationManager notificationManager;



    public NotificationCreator(Context base) {
        super(base);
    }
    public void createChannel(NotificationChannelType channelType) {
        String name = getString(channelType.getResourcesChannelId());
        String description = getString(channelType.getResourcesChannelName());
        int importance = channelType.getChannelImportance();
        boolean light = channelType.isChannelLight();
        boolean vibration = channelType.isChannelVibration();

        // The first constructor argument is the channel ID, so the local named name holds the ID
        // string and description holds the name users see. NotificationChannel exists only from
        // API 26, which is why the caller checks the SDK version first.
        NotificationChannel mChannel = new NotificationChannel(name, description, importance);

        mChannel.enableLights(light);
        mChannel.enableVibration(vibration);
        // Creating a channel whose ID already exists adds no second channel, so this can run
        // before every notification.
        getNotificationManager().createNotificationChannel(mChannel);
    }

    public void showNotification(String extraKey, String extraValue, String title, String body, NotificationType notificationType, NotificationChannelType channelType) {
        String id = getString(channelType.getResourcesChannelId());

        Intent intent = new Intent(this, ADashBoard.class);
        intent.putExtra(extraKey, extraValue);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        int flags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT;
        // Request code 0 and the same target make every call match one PendingIntent.
        // FLAG_UPDATE_CURRENT replaces its extras with the latest value, and FLAG_ONE_SHOT lets it
        // fire once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, flags);

        Notification notification;
        Notification.Builder notificationBuilder;

        notificationBuilder = new Notification.Builder(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setColor(getResources().getColor(R.color.rouge_cloudcard_notification));
            notificationBuilder.setSmallIcon(R.drawable.logo_notification);
        }
        else{
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        }
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(body);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(pendingIntent);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notificationBuilder.setPriority(notificationType.getNotificationPriority());
            notificationBuilder.setStyle(new Notification.BigTextStyle().bigText(body));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            notificationBuilder.setGroup(notificationType.getNotificationGroupKey());
        }

        // The ID set here must equal the one createChannel registered, which holds because both
        // read getResourcesChannelId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId(id);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = notificationBuilder.build();
        } else {
            notification = notificationBuilder.getNotification();
        }

        // The ID is fixed per NotificationType, so a second CLOUDCARD push replaces the first
        // instead of stacking beside it.
        getNotificationManager().notify(notificationType.getNotificationId(), notification);
    }

    public void cancelNotification(NotificationType notificationType) {
        getNotificationManager().cancel(notificationType.getNotificationId());
    }

    /**
     * Cached on first use; all three public methods go through here.
     */
    private NotificationManager getNotificationManager() {
        if(notificationManager == null){
            notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }
}
