/*
 * Stand-in for the CloudCard (CCMID) SDK, which no registry serves: what a session with a
 * CloudCard server holds (SessionContextAdvanced keeps the device authenticator itself).
 */
package morpho.ccmid.sdk.model;

import unnamed.DeviceAuthenticator;

public class SessionContext {

    private DeviceAuthenticator deviceAuthenticator;

    public DeviceAuthenticator getDeviceAuthenticator() {
        return deviceAuthenticator;
    }

    public void setDeviceAuthenticator(DeviceAuthenticator deviceAuthenticator) {
        this.deviceAuthenticator = deviceAuthenticator;
    }
}
