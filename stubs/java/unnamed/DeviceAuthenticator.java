/*
 * Part of the CloudCard (CCMID) SDK stand-in: what authenticates the device to a CloudCard server
 * (SessionContext holds one). This SDK stand-in authenticates by keyring id, so it has no member.
 */
package unnamed;

public interface DeviceAuthenticator {
}
