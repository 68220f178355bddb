/*
 * Keeps one usage value, starting at 0 until setUsage is called, and derives two fullness flags
 * from it, plus a duration label whose string resource depends on the mailbox type.
 */
package fr.lantabex.pulsar.contactred.domain.usecase

import fr.lantabex.pulsar.contactred.R
import fr.lantabex.pulsar.contactred.domain.model.MailboxType
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf

class MailboxUseCase {
    private var usage: Int = 0

    fun setUsage(usage: Int) {
        this.usage = usage
    }

    fun isFull() = usage >= 100

    /**
     * Also true whenever isFull is true, e.g. for 100 or 120.
     */
    fun isNearlyFull() = usage >= 80

    fun buildLabel(mailboxType: MailboxType, duration: String): StringFactory =
        when (mailboxType) {
            // Only INBOX has its own string; every other type shares the generic one.
            MailboxType.INBOX -> stringFactoryOf(R.string.mailbox_inbox_duration, duration)
            else -> stringFactoryOf(R.string.mailbox_duration, duration)
        }

    companion object
}
