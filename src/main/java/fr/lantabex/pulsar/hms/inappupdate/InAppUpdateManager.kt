/*
 * Stand-in for Huawei's in-app update (HMS, not served).
 */
package fr.lantabex.pulsar.hms.inappupdate

import fr.lantabex.pulsar.sdk.platform.InAppUpdate

class InAppUpdateManager : InAppUpdate
