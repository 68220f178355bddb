/*
 * Reads EnCoursCBEntetes from the message under KTabEncoursCb, hides progress, and passes the
 * object on only when its return code is 0000. For other codes, a toast shows the return message
 * carried in the object itself.
 */
package com.melmelin.android.mobilebanking.activities.historique.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melmelin.android.mobilebanking.commons.entities.EnCoursCBEntetes;

public class GetEncoursCBHandler extends Handler {

    private Context context;
    private GetEncoursCBCallback callback;

    public GetEncoursCBHandler(Context context, GetEncoursCBCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        EnCoursCBEntetes encoursCBTab = (EnCoursCBEntetes) msg.getData().getSerializable(
                "KTabEncoursCb");
        callback.dismissProgress();
        // When no object arrives, nothing is shown and the callback receives only dismissProgress.
        if (encoursCBTab != null) {
            if (encoursCBTab.getReturnCode().equalsIgnoreCase("0000")) {
                callback.onEncoursCBReceived(encoursCBTab);
            } else {
                Toast.makeText(context, encoursCBTab.getReturnMessage(), Toast.LENGTH_LONG)
                        .show();
            }
        }
    }
}
