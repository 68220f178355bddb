/*
 * Deprecated SessionContext subclass that keeps the device authenticator in its own field, with
 * the overridden getter and setter both using that field.
 */
package morpho.ccmid.android.sdk.service;

import morpho.ccmid.sdk.model.SessionContext;

import unnamed.DeviceAuthenticator;

@Deprecated
public class SessionContextAdvanced extends SessionContext {

    /**
     * Stays null until setDeviceAuthenticator is called.
     */
    private DeviceAuthenticator deviceAuthenticator;

    @Override
    public DeviceAuthenticator getDeviceAuthenticator() {
        return deviceAuthenticator;
    }

    @Override
    public void setDeviceAuthenticator(DeviceAuthenticator deviceAuthenticator) {
        this.deviceAuthenticator = deviceAuthenticator;
    }
}
