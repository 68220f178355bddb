/*
 * Stand-in for Huawei Mobile Services (com.huawei.hms:hwid), which no registry serves: asks HMS
 * to hand over the next SMS after the user's consent. This host has no HMS Core, so the task
 * fails with SERVICE_MISSING, as it does on a device without HMS.
 */
package com.huawei.hms.support.sms;

import android.app.Activity;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.adapter.AvailableAdapter;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public final class ReadSmsManager {

    private ReadSmsManager() {
    }

    public static Task<Void> startConsent(Activity activity, String senderPhoneNumber) {
        return Task.forException(new ApiException(
                new Status(AvailableAdapter.SERVICE_MISSING, "HMS Core is not on this device")));
    }
}
