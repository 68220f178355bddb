package fr.lantabex.pulsar.contactred.ui.msi.controller

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import fr.lantabex.pulsar.contactred.ui.msi.controller.MsiIntentHelper.putContactAddress
import fr.lantabex.pulsar.contactred.ui.msi.controller.MsiIntentHelper.putContactName
import fr.lantabex.pulsar.contactred.ui.msi.controller.MsiIntentHelper.putIsInboxMessage
import fr.lantabex.pulsar.contactred.ui.msi.controller.MsiIntentHelper.putMessageId
import fr.lantabex.pulsar.contactred.ui.msi.controller.MsiIntentHelper.putMessageSubject
import fr.lantabex.pulsar.contactred.ui.msi.detail.MsiMessageDetailActivity
import fr.lantabex.pulsar.contactred.ui.msi.new_.MsiNewMessageActivity
import fr.lantabex.pulsar.contactred.ui.msi.statement.MsiRegulatoryStatementActivity

object MsiNavigationHelper {

    /**
     * Open [MsiMessageDetailActivity] to display message's detail.
     *
     * @receiver [Fragment] to open the detail
     * @param launcher launcher used to open the detail
     * @param messageId message id to display
     * @param isInboxMessage should be false if message is not from the inbox
     */
    fun Fragment.openMessageDetail(
        launcher: ActivityResultLauncher<Intent>,
        messageId: String?,
        isInboxMessage: Boolean
    ) {
        // Fragment.context is null before attach and after detach, and the intent needs it to name
        // the target component, so call this only while attached.
        val intent = Intent(context, MsiMessageDetailActivity::class.java)
        intent.putMessageId(messageId)
        intent.putIsInboxMessage(isInboxMessage)
        launcher.launch(intent)
    }

    /**
     * Opens [MsiNewMessageActivity].
     *
     * @param launcher receives the result of [MsiNewMessageActivity]
     * @param contactName default is null
     * @param contactAddress is null by default
     * @param subject can be null if none
     */
    fun Activity.openNewMessage(
        launcher: ActivityResultLauncher<Intent>,
        contactName: String? = null,
        contactAddress: String? = null,
        subject: String? = null
    ) {
        val intent = Intent(this, MsiNewMessageActivity::class.java)
        // Null values are still written, and getStringExtra returns null for them just as for an
        // absent key.
        intent.putContactName(contactName)
        intent.putContactAddress(contactAddress)
        intent.putMessageSubject(subject)
        launcher.launch(intent)
    }

    /**
     * Opens file picker.
     *
     * @param launcher receives the result, whether user picks a file or not
     */
    fun openFilePicker(launcher: ActivityResultLauncher<Intent>) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        // Any MIME type is accepted, and CATEGORY_OPENABLE keeps to items that ContentResolver can
        // open as a stream.
        intent.type = "*/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        // Backing out still delivers a result, with RESULT_CANCELED and no data, so the callback
        // must handle that.
        launcher.launch(intent)
    }

    /**
     * Opens [MsiRegulatoryStatementActivity].
     *
     * @param launcher receives the result of [MsiRegulatoryStatementActivity]
     * @param contactName default is null
     * @param contactAddress is null by default
     * @param subject can be null if none
     */
    fun Activity.openRegulatoryStatement(
        launcher: ActivityResultLauncher<Intent>,
        contactName: String? = null,
        contactAddress: String? = null,
        subject: String? = null
    ) {
        // Writes the same extras as openNewMessage, so both screens read them through the same
        // MsiIntentHelper keys.
        val intent = Intent(this, MsiRegulatoryStatementActivity::class.java)
        intent.putContactName(contactName)
        intent.putContactAddress(contactAddress)
        intent.putMessageSubject(subject)
        launcher.launch(intent)
    }
}
