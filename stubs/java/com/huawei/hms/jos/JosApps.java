/*
 * Stand-in for Huawei Mobile Services (com.huawei.hms:appservice), which no registry serves: hands
 * out the update client. This host has no AppGallery, so every check ends in onUpdateInfo with no
 * status and the reason in "failreason".
 */
package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;

public final class JosApps {

    private JosApps() {
    }

    public static AppUpdateClient getAppUpdateClient(Context context) {
        return (checkContext, callback) -> callback.onUpdateInfo(
                new Intent().putExtra("failreason", "AppGallery is not on this device"));
    }
}
