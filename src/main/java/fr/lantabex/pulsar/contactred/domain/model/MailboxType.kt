/*
 * Lists the two mailboxes, each pairing a type string and a tag id with a string resource for its
 * displayed label.
 */
package fr.lantabex.pulsar.contactred.domain.model

import androidx.annotation.StringRes
import fr.lantabex.pulsar.contactred.R

enum class MailboxType(val type:String, val tagId:String, @StringRes val label: Int){
    INBOX("Inbox","msi_application_Pageload_msi:messagesrecus", R.string.x),
    SENT("Sent", "msi_application_Pageload_msi:messagesenvoyes", R.string.y)
}
