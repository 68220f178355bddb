/*
 * Sets up the watch app process when it starts. onCreate initialises WearRequestManager with a
 * JokariDataLayerListener, so request results and phone messages reach that listener, and wraps
 * the default uncaught-exception handler so each crash is first handed to CrashService. It then
 * schedules the repeating MeteoService alarm without a user, so the first run must fetch user data
 * itself.
 */
package com.melmelin.android.mobilebanking.wear.application;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melmelin.android.mobilebanking.common.model.User;
import com.melmelin.android.mobilebanking.wear.service.CrashService;
import com.melmelin.android.mobilebanking.wear.service.JokariDataLayerListener;
import com.melmelin.android.mobilebanking.wear.service.MeteoService;

import fr.solvanor.jokari.wear.WearRequestManager;

import java.lang.Thread.UncaughtExceptionHandler;

public class WearApplication extends Application {
    /**
     * 180 minutes becomes 180 * 60 * 1000 = 10,800,000 ms, so the alarm repeats about every three
     * hours; this still fits in an int.
     */
    private static int INTERVAL_METEO_UPDATE_MINUTE = 180;
    private UncaughtExceptionHandler mDefaultUEH;

    /**
     * Starts CrashService with the Throwable under the "exception" extra, then passes the crash on
     * to the saved handler so normal crash handling still happens; it depends on mDefaultUEH being
     * set first.
     */
    private UncaughtExceptionHandler mWearUEH = new UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            // report the crash through CrashService
            Intent i = new Intent(WearApplication.this, CrashService.class);
            i.putExtra("exception", ex);
            startService(i);

            // then let the default handler run
            mDefaultUEH.uncaughtException(thread, ex);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        WearRequestManager.init(this, new JokariDataLayerListener());
        // The previous handler must be read before the new one is installed; in the other order
        // mWearUEH would save itself and call itself again.
        mDefaultUEH = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(mWearUEH);

        setAlarmMeteo(null);
    }

    /**
     * Each call builds the PendingIntent with request code 1250 and FLAG_CANCEL_CURRENT, which
     * replaces the earlier one, so the latest user (or null) is what later runs receive. The first
     * alarm is due at once, and the later ones are inexact.
     */
    public void setAlarmMeteo(User userData) {
        Log.d(getClass().getName(), "setAlarmMeteo");
        Intent intent = new Intent(this, MeteoService.class);
        intent.putExtra(MeteoService.USER_DATA, userData);
        PendingIntent pintent = PendingIntent.getService(getApplicationContext(), 1250, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), INTERVAL_METEO_UPDATE_MINUTE * 60 * 1000,
                pintent);
    }

    /**
     * Rebuilds a broadcast PendingIntent that matches requestCode and intent and cancels any alarm
     * that uses it; any exception is printed and then ignored.
     */
    public void cancelAlarmIfExists(Context mContext, int requestCode, Intent intent) {
        try {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, requestCode, intent, 0);
            AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            am.cancel(pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
