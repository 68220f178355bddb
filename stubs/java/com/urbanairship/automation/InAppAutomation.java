/*
 * Stand-in for Airship in-app automation (com.urbanairship.android:urbanairship-automation), which
 * no registry serves: the in-app message display, which the app pauses while a screen must not be
 * covered. No Airship server is reached, so no message is ever shown.
 */
package com.urbanairship.automation;

public class InAppAutomation {

    private static final InAppAutomation SHARED = new InAppAutomation();

    private volatile boolean paused;

    public static InAppAutomation shared() {
        return SHARED;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
