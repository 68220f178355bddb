/*
 * Stand-in for Crashlytics Answers (com.crashlytics.sdk.android:answers), which no registry
 * serves: the event analytics kit. Nothing is recorded remotely.
 */
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {

    private static Answers instance;

    public Answers() {
        instance = this;
    }

    /** The kit given to Fabric, or a fresh one when Fabric was not set up. */
    public static synchronized Answers getInstance() {
        return instance != null ? instance : new Answers();
    }

    public void logCustom(CustomEvent event) {
    }
}
