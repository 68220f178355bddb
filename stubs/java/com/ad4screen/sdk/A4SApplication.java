/*
 * Stand-in for the Accengage SDK (com.ad4screen.sdk), which no registry serves: the Application
 * base class whose onCreate and onTerminate hand on to the app's initialize,
 * onApplicationCreate and onApplicationTerminate.
 */
package com.ad4screen.sdk;

import android.app.Application;

public class A4SApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        initialize();
        onApplicationCreate();
    }

    @Override
    public void onTerminate() {
        onApplicationTerminate();
        super.onTerminate();
    }

    public void initialize() {
    }

    public void onApplicationCreate() {
    }

    public void onApplicationTerminate() {
    }
}
