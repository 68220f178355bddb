/*
 * Background service that shows the user's data in a full-screen watch notification.
 * WearApplication's alarm starts it. If the start intent carries a User under USER_DATA, the
 * notification is shown at once; otherwise it asks RequestManager for user data and waits for the
 * answer on the EventBus. It stays subscribed from onCreate to onDestroy, so any UserDataEvent or
 * ConnectedEvent in that window is handled. The notification opens MeteoActivity with the user and
 * the update time, and its two actions go through RedirectNotifReceiver.
 */
package com.melmelin.android.mobilebanking.wear.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.melmelin.android.mobilebanking.common.model.User;
import com.melmelin.android.mobilebanking.common.request.UserDataRequestResult;
import com.melmelin.android.mobilebanking.wear.R;
import com.melmelin.android.mobilebanking.wear.event.ConnectedEvent;
import com.melmelin.android.mobilebanking.wear.event.UserDataEvent;
import com.melmelin.android.mobilebanking.wear.request.RequestManager;
import com.melmelin.android.mobilebanking.wear.ui.MeteoActivity;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MeteoService extends Service {

    /**
     * Key of the User parcelable in the start intent; WearApplication puts null there, which leads
     * to a user data request.
     */
    public static String USER_DATA = "USER_DATA";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(getClass().getName(), "onCreate");
        // Registered once per service instance, not on each start, and paired with the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        Log.d(getClass().getName(), "onStart");

        // The intent can be null when the system restarts the service; a null intent or a missing
        // user both lead to a data request.
        if (intent != null && intent.getParcelableExtra(USER_DATA) != null) {
            Log.d(getClass().getName(), "onStart with USER_DATA");
            User user = intent.getParcelableExtra(USER_DATA);
            showNotification(user);
        } else
            RequestManager.getInstance().askUserData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(getClass().getName(), "onDestroy");
        EventBus.getDefault().unregister(this);
    }

    /**
     * Call when {@link UserDataEvent} is fired.
     * If the request succeeded and the user has accounts, shows the notification.
     */
    public void onEventMainThread(UserDataEvent event) {
        Log.d(getClass().getName(), "onEventMainThread UserDataEvent");

        // On failure the result's user is null, so the type is checked before the user is read.
        UserDataRequestResult.ResultType mResultType = event.getResult().getResultType();

        if (mResultType == UserDataRequestResult.ResultType.OK) {
            // If the account list is null or empty, nothing is shown and the old notification, if
            // any, stays.
            if (event.getResult().getUser().accounts != null &&
                    event.getResult().getUser().accounts.size() > 0) {
                showNotification(event.getResult().getUser());
            }
        }
    }

    /**
     * Call when {@link ConnectedEvent} is fired - asks for the user data again.
     */
    public void onEventMainThread(ConnectedEvent event) {
        Log.d(getClass().getName(), "onEventMainThread ConnectedEvent");
        // This request is skipped if RequestManager's one-shot flag is set.
        RequestManager.getInstance().askUserData();
    }

    private void showNotification(User user) {
        Log.d(getClass().getName(), "showNotification");
        // Formats the current time as, for example, "14:05"; MeteoActivity receives it as the time
        // of the last update.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.FRANCE);

        Intent notificationIntent = new Intent(this, MeteoActivity.class);
        notificationIntent.putExtra(MeteoActivity.USER_DATA_EVENT_KEY, user);
        notificationIntent.putExtra(MeteoActivity.DATE_UPDATE_EVENT_KEY, sdf.format(new Date()));
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent but replaces its
        // extras, so the display always gets the newest user and time.
        PendingIntent notificationPendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // One Intent object is changed and reused for both actions; they stay separate only
        // because their request codes differ (1 and 2), since intent matching ignores extras.
        Intent redirectReceiverIntent = new Intent(this, RedirectNotifReceiver.class);
        PendingIntent actionConfigLimit = PendingIntent.getBroadcast(this, RedirectNotifReceiver.REDIRECT_TO_CONFIG,
                redirectReceiverIntent.putExtra("REQUEST_CODE", RedirectNotifReceiver.REDIRECT_TO_CONFIG), 0);

        PendingIntent actionWearApp = PendingIntent.getBroadcast(this, RedirectNotifReceiver.REDIRECT_TO_WEAR_APP,
                redirectReceiverIntent.putExtra("REQUEST_CODE", RedirectNotifReceiver.REDIRECT_TO_WEAR_APP), 0);

        Notification.Builder notificationBuilder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.background_itce))
                .extend(
                        new Notification.WearableExtender()
                                .setDisplayIntent(notificationPendingIntent)
                                .setHintHideIcon(true)
                                .setCustomSizePreset(Notification.WearableExtender.SIZE_FULL_SCREEN)
                )
                .addAction(R.drawable.common_full_open_on_phone, getString(R.string.meteo_goto_config_limit), actionConfigLimit)
                .addAction(R.drawable.common_full_open_on_phone, getString(R.string.meteo_goto_app), actionWearApp);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // A fixed id of 100 replaces the previous notification instead of adding a new one.
        notificationManager.notify(100, notificationBuilder.build());

    }
}
