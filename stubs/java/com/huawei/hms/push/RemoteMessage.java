/*
 * Stand-in for Huawei Mobile Services push (com.huawei.hms:push), which no registry serves: a
 * push message, read from the extras it came with.
 */
package com.huawei.hms.push;

import android.os.Bundle;

public class RemoteMessage {

    private final Bundle data;

    public RemoteMessage(Bundle data) {
        this.data = data;
    }

    /** The sender of the message. */
    public String getFrom() {
        return data.getString("from");
    }
}
