/*
 * Wraps a nullable list of message reasons in an inline value class.
 */
package fr.lantabex.pulsar.contactred.domain.model

@JvmInline
value class MessageReasons(val reasonList: ArrayList<MessageReason>?)
