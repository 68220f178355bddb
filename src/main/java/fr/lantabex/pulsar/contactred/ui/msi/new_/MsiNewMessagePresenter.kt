/*
 * Drives a compose-message screen in two modes chosen by canSend: with no contactAddress it writes
 * a new message that needs a reason loaded from the repository, and otherwise it replies to that
 * address. start sets the title, the legal reminder and the mailbox-capacity messages.
 * fetchReasons and selectReason fill selectedReason, while addAttachment and removeAttachment
 * maintain attachments, which both send paths turn into a request. sendMessage validates the input
 * and routes to sendNewMessage or sendResponseMessage, and each ends in showSendSuccess or
 * showSendError. In new-message mode start must run first, or no reason exists and sendMessage
 * stops at the reason check.
 */
package fr.lantabex.pulsar.contactred.ui.msi.new_

import fr.lantabex.pulsar.contactred.R
import fr.lantabex.pulsar.contactred.configuration.ContactRedFeatures
import fr.lantabex.pulsar.contactred.configuration.ContactRedParams
import fr.lantabex.pulsar.contactred.configuration.findContactRedModule
import fr.lantabex.pulsar.contactred.domain.model.MailboxType
import fr.lantabex.pulsar.contactred.domain.model.MessageAttachmentFile
import fr.lantabex.pulsar.contactred.domain.model.MessageReason
import fr.lantabex.pulsar.contactred.domain.repository.MsiWsBadRepository
import fr.lantabex.pulsar.contactred.domain.usecase.MailboxUseCase
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.new_.MessageAttachmentFileRequest
import fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.new_.MessageAttachmentFilesRequest
import fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.new_.SendNewMessageRequest
import fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.new_.SendResponseMessageRequest
import fr.lantabex.pulsar.sdkred.ui.AbstractPresenterRed

internal class MsiNewMessagePresenter(
    scheduler: SchedulerProvider,
    private val repository: MsiWsBadRepository,
    private val pulsarConfig: PulsarConfiguration,
    private val mailboxUseCase: MailboxUseCase,
    private val contactAddress: String?,
    private val tagManager: TagManager
) : AbstractPresenterRed<MsiNewMessageContract.View>(scheduler), MsiNewMessageContract.Presenter {
    /**
     * Set either automatically when only one reason comes back or by selectReason; sendNewMessage
     * sends its code.
     */
    private var selectedReason: MessageReason? = null
    /**
     * Holds only the non-default reasons, in the same order as the labels given to the view, so a
     * picked index maps straight back to an entry.
     */
    private val reasons = ArrayList<MessageReason>()

    /**
     * Kept in the order added; both send paths convert this list into the request.
     */
    private val attachments = ArrayList<MessageAttachmentFile>()

    companion object {
        // Byte limits checked by isAttachmentTooLarge with a strict greater-than, so a file of
        // exactly 2,000,000 bytes passes; 3,000,000 bytes passes only under the larger limit.
        private const val SIZE_LIMIT = 2_000_000L
        private const val PAYMENT_SIZE_LIMIT = 5_000_000L
    }

    override fun start() {
        tagManager.trackEvent("msi_application_Pageload_msi:nouveaumessage")
        val title: Int
        // When canSend is false, contactAddress is known to be non-null and non-empty, so the !!
        // in the other branch cannot fail.
        if (canSend()) {
            title = R.string.M
            view.clearAttachments()
            fetchReasons()
        } else {
            title = R.string.I
            view.showContactAddress(contactAddress!!)
        }
        view.setTitle(title)
        val configModule = pulsarConfig.findContactRedModule()
        // A missing parameter or one that is not a String becomes "", which keeps the legal
        // message hidden.
        val legalReminder = configModule.getParam(ContactRedParams.MESSAGING_LEGAL_CONVERSATION_KEY) as? String ?: ""
        val showLegalMessage =
            legalReminder.isNotEmpty() && isFeatureEnabled(
                pulsarConfig,
                ContactRedFeatures.MESSAGING_LEGAL_CONVERSATION
            )
        if (showLegalMessage)
            view.showLegalMessage(mailboxUseCase.buildLabel(MailboxType.SENT, legalReminder))
        // When the mailbox is full, enableSend is never called, so sending stays disabled for this
        // screen.
        if (mailboxUseCase.isFull()) view.showMessage(R.string.C)
        else {
            view.enableSend()
            if (mailboxUseCase.isNearlyFull()) view.showMessage(R.string.D)
        }
    }

    private fun fetchReasons() {
        view.showProgress()
        execute(repository.getMessageReasons(pulsarConfig.user.bankCode), {
            val reasonList = it.reasonList
            if (reasonList != null) {
                // A single reason is chosen for the user and the list stays empty; with several,
                // defaults are dropped and null labels are shown as "".
                if (reasonList.size == 1) {
                    selectedReason = reasonList.first()
                    view.showReason(selectedReason?.label)
                    view.showAttachmentPicker()
                } else {
                    reasons.addAll(reasonList.filter { !it.isDefault() })
                    view.showReasons(reasons.map { it.label ?: "" })
                }
            }
            view.hideProgress()
        }, {
            handleError(it)
            view.hideProgress()
        })
    }

    /**
     * Copies each stored attachment field by field; an empty list yields a request with an empty
     * file list.
     */
    private fun buildAttachmentsRequest(): MessageAttachmentFilesRequest {
        val attachmentsRequest = attachments.map {
            MessageAttachmentFileRequest(
                contentFile = it.contentFile,
                contentType = it.contentType,
                name = it.name
            )

        }
        return MessageAttachmentFilesRequest(attachmentFileList = attachmentsRequest)
    }

    override fun sendMessage(subject: String, message: String, isCopySelected: Boolean) {
        var reply = subject

        // An empty subject is replaced by this placeholder, which later checks compare against, so
        // in new-message mode an empty subject still blocks sending.
        if (reply.isEmpty()) reply = "Sans objet"
        if (selectedReason == null || reply == "Sans objet" || message.isEmpty())
            view.showDraftSaved()
        // Reply mode needs only a non-empty message. New-message mode checks reason, then subject,
        // then message, in that order; for example, an empty subject with a chosen reason reaches
        // the second branch. The copy flag travels as 1 or 0.
        if (!canSend() && message.isEmpty()) view.showEmptyState()
        else if (!canSend()) sendResponseMessage(contactAddress.toString(), reply, message, if (isCopySelected) 1 else 0)
        else when {
            selectedReason == null -> view.showSubjectError()
            reply == "Sans objet" -> view.showAttachmentError()
            message.isEmpty() -> view.showEmptyState()
            else -> sendNewMessage(reply, message, if (isCopySelected) 1 else 0)
        }
    }

    // Non-private customers get the larger limit, others the smaller one
    private fun isAttachmentTooLarge(attachmentSize: Long) =
        (!pulsarConfig.user.isNotPrivate() || attachmentSize > PAYMENT_SIZE_LIMIT)
                && attachmentSize > SIZE_LIMIT

    /**
     * `in` on a String tests containment in the pipe-separated text, so "report.exe" yields "exe",
     * which is found, and the form is cleared instead of adding the file.
     */
    private fun hasForbiddenExtension(attachmentName: String) =
        attachmentName.substringAfterLast(".") in "386|acm|ade|adp|asp|avb|bas|bat|bin|chm|cla|class|cmd|cnv|com|cpl|crt|cs*|dll|drv|exe|gms|hlp|hta|htt|inf|ini|ins|isp|js*|js|lnk|mdb|mde|mht*|mpd|msc|msi|msp|mst|ocx|ov*|pcd|pif|reg|sct|scr|shb|shs|sys|tlb|tnef|tsp|vb|vbs|vbe|vxd|wbt|wiz|wsc|wsf|wsh|zip|"

    override fun addAttachment(attachmentName: String, attachmentType: String?, attachmentFile: String?, attachmentSize: Long) {
        when {
            hasForbiddenExtension(attachmentName) -> view.clearForm()
            isAttachmentTooLarge(attachmentSize) -> view.hideError()
            else -> {
                attachments.add(
                    MessageAttachmentFile(
                        name = attachmentName,
                        contentType = attachmentType,
                        contentFile = attachmentFile
                    )
                )
                view.showAttachment(attachmentName)
            }
        }
    }

    override fun removeAttachment(attachmentName: String) {
        // Removes only the first attachment with that name, so two files with the same name need
        // two calls.
        attachments.find { it.name == attachmentName }?.let { attachments.remove(it) }
    }

    override fun draftMessage(subject: String, content: String) {
        if (subject.isEmpty() && content.isEmpty())
            view.showAttachmentChooser()
        else
            view.close()
    }

    private fun sendNewMessage(subject: String, message: String, withMailCopy: Int) {
        view.showProgress()
        // Carries the reason code, which the reply request in sendResponseMessage has no field
        // for.
        val sendNewMessageRequest = SendNewMessageRequest(
            reasonCode = selectedReason?.code,
            message = message,
            subject = subject,
            saveCopyCode = withMailCopy,
            attachmentFiles = buildAttachmentsRequest()
        )
        execute(repository.sendNewMessage(sendNewMessageRequest), {
            showSendSuccess()
            // The analytics event carries the reason label, or "" when none is set.
            tagManager.trackEvent("contact_application_Clickevent_msi:nouveaumessage_succesenvoi", "objetMessage" to (selectedReason?.label ?: ""))
        }, {
            handleError(it)
            showSendError()
        })
    }

    private fun sendResponseMessage(to: String, subject: String, message: String, withMailCopy: Int) {
        view.showProgress()
        val request = SendResponseMessageRequest(
            to = to,
            subject = subject,
            message = message,
            saveCopyCode = withMailCopy,
            attachmentFiles = buildAttachmentsRequest()
        )

        execute(repository.sendResponseMessage(request), {
            showSendSuccess()
            tagManager.trackEvent("contact_application_Clickevent_msi:nouveaumessage_succesenvoi")
        }, {
            handleError(it)
            showSendError()
        })
    }

    private fun showSendSuccess() {
        view.hideProgress()
        view.showMessageSent()
        view.showAttachmentChooser()
    }

    private fun showSendError() {
        view.hideSending()
    }

    /**
     * True for a null or empty address, which selects new-message mode everywhere in this class.
     */
    override fun canSend() = contactAddress.isNullOrEmpty()

    override fun selectReason(reasonIndex: Int) {
        // The index refers to the filtered reasons list, not to the repository's full list.
        selectedReason = reasons[reasonIndex]
        view.showReason(selectedReason?.label)
    }
}
