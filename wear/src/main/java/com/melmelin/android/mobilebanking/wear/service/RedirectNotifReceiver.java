/*
 * Handles the two action buttons on the MeteoService notification and tells them apart by the
 * "REQUEST_CODE" extra. The config action asks the phone to open its configuration and shows the
 * open-on-phone confirmation. The wear-app action opens HomeActivity. A missing extra reads as 0,
 * and 0 or any other unknown code does nothing.
 */
package com.melmelin.android.mobilebanking.wear.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.wearable.activity.ConfirmationActivity;

import com.melmelin.android.mobilebanking.wear.request.RequestManager;
import com.melmelin.android.mobilebanking.wear.ui.HomeActivity;

public class RedirectNotifReceiver extends BroadcastReceiver  {
    /**
     * These values are also used as PendingIntent request codes in MeteoService, so they must stay
     * distinct from each other and from 0.
     */
    public static int REDIRECT_TO_CONFIG = 1;
    public static int REDIRECT_TO_WEAR_APP = 2;
    @Override
    public void onReceive(Context context, Intent intent) {

        int requestCode = intent.getIntExtra("REQUEST_CODE", 0);

        if(requestCode == REDIRECT_TO_CONFIG){
            RequestManager.getInstance().askConfig(context);
            Intent actionTelIntent = new Intent(context,ConfirmationActivity.class);
            // A receiver has no activity task to start into, so the new-task flag is required.
            actionTelIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            actionTelIntent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, ConfirmationActivity.OPEN_ON_PHONE_ANIMATION);
            context.startActivity(actionTelIntent);
        }else if(requestCode == REDIRECT_TO_WEAR_APP){
            Intent actionWearAppIntent = new Intent(context,HomeActivity.class);
            actionWearAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            actionWearAppIntent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, ConfirmationActivity.OPEN_ON_PHONE_ANIMATION);
            context.startActivity(actionWearAppIntent);
        }

    }
}
