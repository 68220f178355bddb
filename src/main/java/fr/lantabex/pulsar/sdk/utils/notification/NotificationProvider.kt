package fr.lantabex.pulsar.sdk.utils.notification

/**
 * Posts the in-app notifications a web page asks for, by name, to the messaging service of the
 * device (Airship on Google devices, HMS on Huawei ones).
 */
interface NotificationProvider {
    fun post(name: String)
}
