package com.mitanix.dimelosdk.helpers;

import android.util.Log;

/**
 * The chat SDK's debug log.
 */
public class DimeLog {
    private static final String TAG = "Mitanix";

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
