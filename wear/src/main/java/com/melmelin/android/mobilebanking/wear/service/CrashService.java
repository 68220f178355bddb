package com.melmelin.android.mobilebanking.wear.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Reports a crash of the watch app, handed over by WearApplication's uncaught-exception handler
 * as the Serializable extra "exception".
 */
public class CrashService extends Service {
    private static final String TAG = CrashService.class.getSimpleName();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Throwable ex = intent != null ? (Throwable) intent.getSerializableExtra("exception") : null;
        Log.e(TAG, "watch app crash", ex);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
