/*
 * Stand-in for Huawei's SMS reading (HMS, not served).
 */
package fr.lantabex.pulsar.configuration

import fr.lantabex.pulsar.sdk.platform.SmsMessagePlatform

class SmsMessagePlatformWrapper : SmsMessagePlatform
