/*
 * When the instance ID token is refreshed, enqueues RegistrationPushWorker work through its
 * companion object.
 */
package com.melmelin.android.mobilebanking.service;

import com.google.android.gms.iid.InstanceIDListenerService;

public class TokenRefreshListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        RegistrationPushWorker.Companion.enqueue();
    }
}
