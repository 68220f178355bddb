/*
 * Loads one message by its id, fills the detail screen from it and runs its delete, reply and
 * attachment actions. Each repository call is bracketed the same way: showToasterMessage before
 * the request and hideLoading once it succeeds or fails, with failures passed to handleError. The
 * loaded content is kept in one field, which refreshView and onPrimaryAction read. Until the first
 * load succeeds, that field is null and both of them do nothing with it.
 */
package fr.lantabex.pulsar.contactred.ui.msi.detail

import fr.lantabex.pulsar.contactred.R
import fr.lantabex.pulsar.contactred.domain.model.MessageContent
import fr.lantabex.pulsar.contactred.domain.repository.MsiWsBadRepository
import fr.lantabex.pulsar.contactred.ui.msi.detail.MsiMessageDetailContract.Presenter
import fr.lantabex.pulsar.contactred.ui.msi.detail.MsiMessageDetailContract.View
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.messagecontent.MessageContentRequest
import fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.messagecontent.MsiAttachmentRequest
import fr.lantabex.pulsar.sdkred.ui.AbstractPresenterRed

internal class MsiMessageDetailPresenter(
	scheduler: SchedulerProvider,
	private val repository: MsiWsBadRepository,
	private val messageId: String,
	private val isInboxMessage: Boolean
) :
	AbstractPresenterRed<View>(scheduler),
	Presenter {

	/**
	 * Null until getMessageContent succeeds; it stays null if the load fails.
	 */
	private var messageContent: MessageContent? = null

	override fun onViewCreated() {
		view.showToasterMessage()
		repository.getMessageContent(MessageContentRequest(messageId)).execute({
			// Stored before refreshView runs, because refreshView and shouldShowNote both read
			// this field rather than the callback argument.
			messageContent = it
			refreshView()
			view.hideLoading()
		}, {
			handleError(it)
			view.hideLoading()
		})
	}

	override fun deleteMessage() {
		view.showToasterMessage()
		repository.deleteMessage(messageId).execute({
			view.hideLoading()
			// Closing with a result lets the opening screen know about the deletion. The main
			// activity, for example, refreshes its current tab on RESULT_OK.
			view.closeWithResult()
		}, {
			handleError(it)
			view.hideLoading()
		})
	}

	override fun onPrimaryAction() {
		// Does nothing before the content has loaded, so a reply can only be composed once a
		// contact, address and subject are known.
		messageContent?.run {
			view.openComposeMessage(contactName, contactAddress, subject)
		}
	}

	override fun onAttachmentSelected(attachmentName: String) {
		view.showToasterMessage()
		repository.getMsiAttachment(MsiAttachmentRequest(messageId, attachmentName)).execute(
			{
				view.saveAttachmentFile(it.name, it.contentType, it.contentFile)
				view.hideLoading()
			},
			{
				handleError(it)
				view.hideLoading()
			}
		)
	}

	private fun refreshView() {
		messageContent?.run {
			// The string shown before the contact name depends on whether the message comes from
			// the inbox or not.
			val prefix = if (isInboxMessage) R.string.g else R.string.h
			view.showMessageHeader(contactName, prefix, localDateTime, subject)
			if (!attachmentNameList.isNullOrEmpty()) {
				attachmentNameList?.run { view.showAttachments(this) }
			}
			// An HTML body takes priority, and the plain text body is shown only when hasHtmlBody
			// is false.
			if (hasHtmlBody()) {
				view.showHtmlBody(htmlBody.orEmpty() ,htmlBodyContentType, charset)
			} else {
				view.showMessageText(textBody)
			}
			view.refreshOptionsMenu()
		}
		// Shown even when messageContent is null, since deleting only needs messageId.
		view.showDeleteButton()

		if (shouldShowNote()) {
			view.showPrimaryButton()
		}
	}

	/**
	 * True only for inbox messages with a non-empty contact address. A null content gives a null
	 * address, so the result is false.
	 */
	fun shouldShowNote(): Boolean = isInboxMessage && !messageContent?.contactAddress.isNullOrEmpty()

}
