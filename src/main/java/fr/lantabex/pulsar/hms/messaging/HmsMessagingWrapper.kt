/*
 * Stand-in for Huawei's push messaging client (HMS, not served).
 */
package fr.lantabex.pulsar.hms.messaging

import android.content.Context
import fr.lantabex.pulsar.sdk.platform.Messaging

class HmsMessagingWrapper(private val context: Context) : Messaging
