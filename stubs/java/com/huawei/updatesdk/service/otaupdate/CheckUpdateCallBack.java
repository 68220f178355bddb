/*
 * Stand-in for the Huawei AppGallery update SDK (com.huawei.hms:appservice), which no registry
 * serves: receives the outcome of an update check.
 */
package com.huawei.updatesdk.service.otaupdate;

import android.content.Intent;

public interface CheckUpdateCallBack {
    void onUpdateInfo(Intent intent);

    void onMarketInstallInfo(Intent intent);

    void onMarketStoreError(int responseCode);

    void onUpdateStoreError(int responseCode);
}
