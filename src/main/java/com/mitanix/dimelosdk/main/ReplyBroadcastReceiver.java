/*
 * Handles an inline reply typed into a notification. It reads the text from the intent's
 * RemoteInput results under the displayer's reply key and has the Mitanix singleton send it, with
 * a view-updater callback built from the system NotificationManager.
 */
package com.mitanix.dimelosdk.main;

import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ReplyBroadcastReceiver extends BroadcastReceiver {

    private NotificationManager manager;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);

        // Intents that carry no RemoteInput results are ignored.
        if (remoteInput == null) {
            return;
        }

        String replyMessage = remoteInput.getString(Mitanix.BasicNotificationDisplayer.KEY_INLINE_REPLY);

        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        DataManager.AddMessageViewUpdaterCallback<Void> addMessageViewUpdaterCallback = Mitanix.getInstance().addMessageViewUpdaterCallback(manager);

        Mitanix.getInstance().sendReplyMessage(replyMessage, addMessageViewUpdaterCallback);

    }

}
