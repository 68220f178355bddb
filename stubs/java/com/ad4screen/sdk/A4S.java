/*
 * Stand-in for the Accengage SDK (com.ad4screen.sdk), which no registry serves: the app's
 * marketing push and in-app messaging service. No Accengage server is reached and nothing is
 * recorded remotely; there is no campaign, so no in-app message or Accengage push ever arrives.
 */
package com.ad4screen.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ad4screen.sdk.analytics.Lead;

public class A4S {

    /** Answer of an asynchronous call: a result or an error. */
    public interface Callback<T> {
        void onResult(T result);

        void onError(int code, String message);
    }

    private static A4S instance;

    private final Context context;

    private A4S(Context context) {
        this.context = context.getApplicationContext();
    }

    /** One instance per process, bound to the application context. */
    public static synchronized A4S get(Context context) {
        if (instance == null) {
            instance = new A4S(context);
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }

    public void setView(String viewName) {
    }

    public void setInAppDisplayLocked(boolean locked) {
    }

    public void trackEvent(long eventId, String data) {
    }

    public void trackLead(Lead lead) {
    }

    public void updateDeviceInfo(Bundle deviceInfo) {
    }

    public void sendPushToken(String token) {
    }

    /** No Accengage server sends pushes here, so no push is an Accengage one. */
    public boolean isAccengagePush(Context context, Intent intent) {
        return false;
    }

    public void setIntent(Intent intent) {
    }

    public void startActivity(Activity activity) {
    }

    public void stopActivity(Activity activity) {
    }

    public void setInAppInflatedCallback(Callback<InApp> callback) {
    }

    public void setInAppReadyCallback(boolean autoDisplay, Callback<InApp> callback) {
    }

    public void setInAppClickedCallback(Callback<InApp> callback) {
    }

    public void setInAppClosedCallback(Callback<InApp> callback) {
    }
}
