/*
 * Runs the delayed CloudCard job that GCMHandler schedules from Lollipop on, feeding its
 * PersistableBundle extras to CloudCardNotificationManager on the main thread.
 */
package com.melmelin.android.mobilebanking.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.PersistableBundle;

import com.melmelin.android.mobilebanking.application.MobileApplication;

public class CloudCardPushJobService extends JobService {
    private void handleJob(JobParameters params, PersistableBundle bundle)
    {
        MobileApplication application = (MobileApplication) getApplicationContext();
        CloudCardNotificationManager manager = new CloudCardNotificationManager(this, application);

        manager.handleNotification(bundle);

        // False asks the scheduler not to reschedule this job.
        jobFinished(params, false);
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        PersistableBundle extra = params.getExtras();
        handleJob(params, extra);
        // The work is already done and jobFinished already called by this point; onStopJob
        // returning false means an interrupted job is not retried.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
