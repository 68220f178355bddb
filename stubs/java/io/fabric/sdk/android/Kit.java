/*
 * Stand-in for Fabric (io.fabric.sdk.android:fabric), which no registry serves: the base of the
 * kits that Fabric starts.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
