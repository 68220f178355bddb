package fr.lantabex.pulsar.sdk.datasource.push

/**
 * The receivers that the platform's push service hands each message and each new token to.
 */
class MessagingServiceProvider(val receivers: List<MessagingServiceReceiver>)

/**
 * Receives the push messages and tokens of the platform's push service.
 */
interface MessagingServiceReceiver {
    fun onMessageReceived(message: PushMessage)
    fun onNewToken(token: String)
}

/**
 * A push message, whatever platform delivered it.
 */
interface PushMessage {
    /** The sender of the message. */
    val from: String?
}
