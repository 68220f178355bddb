/*
 * Drives the watch's weather flow end to end under Robolectric. A fake "phone" peer registered on
 * WearableLink keeps every "/data" message the watch sends. The intent of the next scheduled alarm
 * is replayed into MeteoService, and the request it sends is captured. The test answers with a
 * DataMap that echoes the request's code and carries a user with two accounts, then finds the
 * notification posted under id 100. It opens the activity behind that notification's wearable
 * display intent and checks both favourite labels.
 */
package com.melmelin.android.mobilebanking.wear.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.wearable.DataMap;
import com.melmelin.android.mobilebanking.common.model.Account;
import com.melmelin.android.mobilebanking.common.model.OpTypeEnum;
import com.melmelin.android.mobilebanking.common.model.Operation;
import com.melmelin.android.mobilebanking.common.model.User;
import com.melmelin.android.mobilebanking.common.request.UserDataRequestData;
import com.melmelin.android.mobilebanking.common.request.UserDataRequestResult;
import com.melmelin.android.mobilebanking.wear.R;
import com.melmelin.android.mobilebanking.wear.ui.MeteoActivity;

import fr.solvanor.jokari.util.WearDataApiUtils;
import fr.solvanor.jokari.wear.WearDataLayerListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import wearablelink.WearableLink;

@RunWith(RobolectricTestRunner.class)
public class MeteoServiceTest {

    /**
     * The watch's start sets the "weather" alarm; when it fires, MeteoService asks the phone for the user's data and
     * posts the notification whose page shows the favourite accounts.
     */
    @Test
    public void theAlarmAsksThePhoneAndTheNotificationShowsTheFavouriteAccounts() throws InterruptedException {
        // A blocking queue lets the poll further down wait for the request with a timeout instead
        // of reading an empty list at once; messages on any other path are ignored.
        final LinkedBlockingQueue<byte[]> asked = new LinkedBlockingQueue<>();
        WearableLink.connect("phone", new WearableLink.Peer() {
            @Override
            public void onMessage(String path, byte[] data) {
                if (path.equals("/data")) asked.add(data);
            }
        });
        // The peer is removed in finally, so a failed assertion does not leave a connected "phone"
        // behind for later tests.
        try {
            Context app = RuntimeEnvironment.getApplication();
            AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
            // getNextScheduledAlarm returns null if nothing scheduled an alarm, so the test needs
            // the application's start to have set one; the shadow of its PendingIntent gives back
            // the Intent it wraps.
            Intent fired = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
            // Creating the service and calling startCommand with flags 0 and start id 1 stands in
            // for the system delivering the fired alarm.
            Robolectric.buildService(MeteoService.class, fired).create().startCommand(0, 1);
            // Waits up to 20 seconds; a null result means the service sent nothing on "/data", and
            // the assertion fails with its message.
            byte[] request = asked.poll(20, TimeUnit.SECONDS);
            assertNotNull("the watch asked nothing", request);

            // OpTypeEnum.values()[0] takes whichever constant is declared first; the assertions
            // only read the labels, so the type does not matter here.
            Account current = new Account("C", 125000, "1 250,00", "Compte courant", "...1234", null, "Compte courant", "FR761", OpTypeEnum.values()[0], new ArrayList<Operation>());
            Account savings = new Account("C", 830000, "8 300,00", "Livret A", "...5678", null, "Livret A", "FR762", OpTypeEnum.values()[0], new ArrayList<Operation>());
            // The list order decides which account should land in favourite slot 1 and which in
            // slot 2.
            User user = new User("Martin", "Claire", "FR761", 2, 100L, 0L, Arrays.asList(current, savings));
            DataMap answer = new DataMap();
            answer.putBoolean("success", true);
            // The request bytes are decoded with the same CREATOR the watch used, and their code
            // is echoed so the answer is tied to the request just captured.
            answer.putInt("request_code", WearDataApiUtils.unmarshall(request, UserDataRequestData.CREATOR).getRequestCode());
            WearDataApiUtils.putParcelable(answer, "result", new UserDataRequestResult(UserDataRequestResult.ResultType.OK, user));
            WearableLink.deliver(WearDataLayerListenerService.class, "phone", "/data", answer.toByteArray());
            // Running the main looper's queued work lets the listener's handling finish before the
            // notification manager is queried.
            shadowOf(Looper.getMainLooper()).idle();

            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification posted = shadowOf(notifications).getNotification(100);
            assertNotNull("no notification", posted);
            // The display intent is read back from the notification's WearableExtender; without
            // one this line throws rather than failing an assertion.
            Intent page = shadowOf(new Notification.WearableExtender(posted).getDisplayIntent()).getSavedIntent();
            // setup() takes the activity through its create-to-resume lifecycle with the page's
            // intent, and the idle that follows runs any work it posted.
            MeteoActivity meteo = Robolectric.buildActivity(MeteoActivity.class, page).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Compte courant", ((TextView) meteo.findViewById(R.id.cpt_fav_1_label)).getText().toString());
            assertEquals("Livret A", ((TextView) meteo.findViewById(R.id.cpt_fav_2_label)).getText().toString());
        } finally {
            WearableLink.disconnect("phone");
        }
    }
}
