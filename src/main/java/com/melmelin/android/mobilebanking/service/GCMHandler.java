package com.melmelin.android.mobilebanking.service;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;

import java.util.HashSet;
import java.util.Set;

import com.ad4screen.sdk.A4S;
import com.ad4screen.sdk.common.annotations.API;
import com.melmelin.android.mobilebanking.utils.PrefsManager;

@API
public class GCMHandler extends com.ad4screen.sdk.GCMHandler {

    /**
     * From Lollipop on, handling is deferred to a job, 22332429 or the next ID not already
     * pending, that runs at least 5000 ms (5 s) later with any network. Only the three keys the
     * handler reads are copied, because job extras must be a PersistableBundle. Older releases
     * hand all extras to the IntentService at once.
     */
    private void scheduleCloudCardJob(Context context, Bundle bundle) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            JobInfo.Builder builder = new JobInfo.Builder(nextCloudCardJobId(jobScheduler), new ComponentName(context, CloudCardPushJobService.class));


            PersistableBundle cldBundle = new PersistableBundle();
            cldBundle.putString("RequestID", bundle.getString("RequestID"));
            cldBundle.putString("Title", bundle.getString("Title"));
            cldBundle.putString("Text", bundle.getString("Text"));

            builder.setExtras(cldBundle)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setMinimumLatency(5000);
            jobScheduler.schedule(builder.build());
        } else {
            Intent intent = new Intent(context, CloudCardPushIntentService.class);
            intent.putExtras(bundle);
            context.startService(intent);
        }

    }

    private static int nextCloudCardJobId(JobScheduler jobScheduler) {
        Set<Integer> used = new HashSet<Integer>();
        for (JobInfo job : jobScheduler.getAllPendingJobs()) {
            used.add(job.getId());
        }
        int id = 22332429;
        while (used.contains(id)) {
            id++;
        }
        return id;
    }

    @Override
    protected void onPushReceive(Context context, Intent intent) {
        // The SDK's own handling runs first. CloudCard handling happens only for GCM receive
        // intents, and only when the Securpass view is enabled in prefs.
        super.onPushReceive(context, intent);
        String action = intent.getAction();
        if (action.equals("com.google.android.c2dm.intent.RECEIVE") && PrefsManager.getInstance(context).isConsultSecurpVisible()) {
            scheduleCloudCardJob(context, intent.getExtras());
        }
    }

    @Override
    protected void processPush(Context context, Intent intent) {

        //if it's an A4S push, process it,
        if (A4S.get(context).isAccengagePush(context, intent))
            processA4SPush(context, intent);
            //otherwise handle it as an app push
        else
            onPushReceive(context, intent);
    }
}
