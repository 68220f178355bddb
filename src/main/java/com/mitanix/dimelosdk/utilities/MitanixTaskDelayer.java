package com.mitanix.dimelosdk.utilities;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread after a delay (by default the chat's polling interval). Future
 * runs can be prevented, for example while a message is being sent.
 */
public class MitanixTaskDelayer {
    private static final long DEFAULT_DELAY = 10000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTask;
    private final long mDelay;
    private boolean mFutureTaskAllowed = true;

    public MitanixTaskDelayer(Runnable task) {
        this(task, DEFAULT_DELAY);
    }

    public MitanixTaskDelayer(Runnable task, long delay) {
        mTask = task;
        mDelay = delay;
    }

    /** Schedules the task once (a schedule already pending is replaced), unless future runs are prevented. */
    public void startDelayedTask() {
        mHandler.removeCallbacks(mTask);
        if (mFutureTaskAllowed) {
            mHandler.postDelayed(mTask, mDelay);
        }
    }

    public void stopDelayedTask() {
        mHandler.removeCallbacks(mTask);
    }

    public boolean isFutureTaskAllowed() {
        return mFutureTaskAllowed;
    }

    public void allowFutureTasks() {
        mFutureTaskAllowed = true;
    }

    public void preventFutureTasks() {
        mFutureTaskAllowed = false;
        stopDelayedTask();
    }
}
