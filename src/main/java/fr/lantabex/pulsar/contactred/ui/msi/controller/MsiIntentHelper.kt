/*
 * Extension functions on Intent write the MSI message-screen extras, and extension properties read
 * them back under the same private keys, so callers never handle raw key strings. A value is
 * readable only through a getter that uses the key its put wrote. Absent string extras read as
 * null.
 */
package fr.lantabex.pulsar.contactred.ui.msi.controller

import android.content.Intent

/**
 * Helper to set/get intents extra key for MSI new message use case
 */
object MsiIntentHelper {

    /**
     * Extra is 'String'
     */
    fun Intent.putContactName(name: String?) {
        this.putExtra(INTENT_CONTACT_NAME, name)
    }

    /**
     * Extra is 'String'
     */
    fun Intent.putContactAddress(address: String?) {
        this.putExtra(INTENT_CONTACT_ADDRESS, address)
    }

    /**
     * Extra is 'String'
     */
    val Intent.contactAddress: String?
        get() = this.getStringExtra(INTENT_CONTACT_ADDRESS)

    /**
     * Extra is 'String'
     */
    fun Intent.putMessageSubject(subject: String?) {
        this.putExtra(INTENT_MESSAGE_SUBJECT, subject)
    }

    /**
     * Extra is 'String'
     */
    fun Intent.putMessageId(messageId: String?) {
        this.putExtra(INTENT_MESSAGE_ID, messageId)
    }

    fun Intent.putIsInboxMessage(isInboxMessage: Boolean) {
        this.putExtra(INTENT_IS_INBOX_MESSAGE, isInboxMessage)
    }

    /**
     * Extra is 'String'
     */
    val Intent.messageSubject: String?
        get() = this.getStringExtra(INTENT_MESSAGE_SUBJECT)

    /**
     * Yields null both when no id was put and when null was put.
     */
    val Intent.messageId: String?
        get() = this.getStringExtra(INTENT_MESSAGE_ID)

    /**
     * Defaults to true when the extra is absent, so an intent built without putIsInboxMessage
     * reads as an inbox message.
     */
    val Intent.isInboxMessage: Boolean
        get() = this.getBooleanExtra(INTENT_IS_INBOX_MESSAGE, true)

    /**
     * Writer and reader share these keys, so renaming one breaks reading of extras already
     * written.
     */
    private const val INTENT_CONTACT_NAME = "MSI_INTENT_CONTACT_NAME"
    private const val INTENT_CONTACT_ADDRESS = "MSI_INTENT_CONTACT_ADDRESS"
    private const val INTENT_MESSAGE_SUBJECT = "MSI_INTENT_MESSAGE_SUBJECT"
    private const val INTENT_MESSAGE_ID = "MSI_INTENT_MESSAGE_ID"
    private const val INTENT_IS_INBOX_MESSAGE = "MSI_INTENT_IS_INBOX_MESSAGE"
}
