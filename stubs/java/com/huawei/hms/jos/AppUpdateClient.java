/*
 * Stand-in for the Huawei AppGallery update SDK (com.huawei.hms:appservice), which no registry
 * serves: checks the store for a newer version of the app.
 */
package com.huawei.hms.jos;

import android.content.Context;

import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public interface AppUpdateClient {
    void checkAppUpdate(Context context, CheckUpdateCallBack callback);
}
