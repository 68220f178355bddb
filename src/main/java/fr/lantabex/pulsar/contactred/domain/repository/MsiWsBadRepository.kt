/*
 * Passes each request to the injected MsiApi and returns its RxJava Single. Query results are
 * mapped into domain models with the matching to… converter. Delete and send calls hand back the
 * API Single unmapped as Single<*>. The class keeps no state of its own beyond apiFacade, so its
 * methods don't depend on each other or on call order. An exception thrown inside a converter
 * reaches subscribers as an error of that Single.
 */
package fr.lantabex.pulsar.contactred.domain.repository

import fr.lantabex.pulsar.contactred.domain.model.MessageAttachment
import fr.lantabex.pulsar.contactred.domain.model.MessageContent
import fr.lantabex.pulsar.contactred.domain.model.MessageReasons
import fr.lantabex.pulsar.contactred.domain.model.MsiAccountStatus
import fr.lantabex.pulsar.contactred.domain.model.MsiInfo
import fr.lantabex.pulsar.contactred.domain.model.list.MsiMessages
import fr.lantabex.pulsar.contactred.domain.model.toMessageAttachment
import fr.lantabex.pulsar.contactred.domain.model.toMessageContent
import fr.lantabex.pulsar.contactred.domain.model.toMessageReasons
import fr.lantabex.pulsar.contactred.domain.model.toMsiAccountStatus
import fr.lantabex.pulsar.contactred.domain.model.toMsiInfo
import fr.lantabex.pulsar.contactred.domain.model.list.toMsiMessages
import fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.messagecontent.MessageContentRequest
import fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.messagecontent.MsiAttachmentRequest
import fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.messages.MsiMessagesRequest
import fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.new_.SendNewMessageRequest
import fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.new_.SendResponseMessageRequest
import fr.lantabex.pulsar.sdkred.comm.service.MsiApi
import io.reactivex.rxjava3.core.Single

class MsiWsBadRepository(private val apiFacade: MsiApi) {

    fun getMsiInfo(): Single<MsiInfo> {
        return apiFacade.getMsiInfo().map { it.toMsiInfo() }
    }

    fun getMsiAccountStatus(): Single<MsiAccountStatus> {
        return apiFacade.getMsiAccountStatus().map { it.toMsiAccountStatus() }
    }

    /**
     * Every header passes through toMsiMessage, so a single header with an unparsable date fails
     * the whole Single instead of dropping just that message.
     */
    fun getMsiMessages(msiMessagesRequest: MsiMessagesRequest): Single<MsiMessages> {
        return apiFacade.getMsiMessages(msiMessagesRequest).map { it.toMsiMessages() }
    }

    /**
     * messageId goes to the API unchecked, null included. Callers of the Single<*> can rely only
     * on success or error, not on a typed value.
     */
    fun deleteMessage(messageId: String?): Single<*> {
        return apiFacade.deleteMessage(messageId)
    }

    fun getMessageReasons(bankCode: String?): Single<MessageReasons> {
        // bankCode is passed through as given, null included.
        return apiFacade.getMessageReasons(bankCode).map { it.toMessageReasons() }
    }

    /**
     * Neither this method nor sendNewMessage maps its reply, so any response body reaches callers
     * only as an untyped value.
     */
    fun sendResponseMessage(sendResponseMessageRequest: SendResponseMessageRequest): Single<*> {
        return apiFacade.sendResponseMessage(sendResponseMessageRequest)
    }

    fun sendNewMessage(sendNewMessageRequest: SendNewMessageRequest): Single<*> {
        return apiFacade.sendNewMessage(sendNewMessageRequest)
    }

    /**
     * The API method called here is getMsiMessageContent, not getMessageContent.
     */
    fun getMessageContent(messageContentRequest: MessageContentRequest): Single<MessageContent> {
        return apiFacade.getMsiMessageContent(messageContentRequest)
                .map { it.toMessageContent() }
    }

    fun getMsiAttachment(msiAttachmentRequest: MsiAttachmentRequest): Single<MessageAttachment> {
        return apiFacade.getMsiAttachment(msiAttachmentRequest)
                .map { it.toMessageAttachment() }
    }
}
