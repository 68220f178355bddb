/*
 * Stand-in for Huawei Mobile Services (com.huawei.hms:base), which no registry serves: tells
 * whether HMS Core of at least a given version is on the device. This host has no HMS Core, so
 * the answer is always SERVICE_MISSING.
 */
package com.huawei.hms.adapter;

import android.content.Context;

public class AvailableAdapter {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private final int minVersion;

    public AvailableAdapter(int minVersion) {
        this.minVersion = minVersion;
    }

    public int isHuaweiMobileServicesAvailable(Context context) {
        return SERVICE_MISSING;
    }
}
