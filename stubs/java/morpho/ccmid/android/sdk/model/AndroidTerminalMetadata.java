/*
 * Stand-in for the CloudCard (CCMID) SDK, which no registry serves: the description of this
 * device that a CloudCard server keeps to reach it (push token, model, system).
 */
package morpho.ccmid.android.sdk.model;

import android.content.Context;
import android.os.Build;

import java.io.Serializable;

import morpho.cloudcard.sdk.model.TerminalMetadata;

public class AndroidTerminalMetadata extends TerminalMetadata implements Serializable {

    public AndroidTerminalMetadata(Context context, String pushToken) {
        terminalManufacturer = Build.MANUFACTURER;
        terminalModel = Build.MODEL;
        terminalOS = "Android " + Build.VERSION.RELEASE;
        terminalFriendlyName = Build.MODEL;
        notificationServiceProvider = "FCM";
        appID = context.getPackageName();
        terminalPushID = pushToken;
    }
}
