/*
 * Groups the MSI messaging endpoints behind one facade. Every method resolves a fixed MsiRoutes
 * entry via the inherited router and calls the inherited data source with a Jackson TypeReference,
 * so the reply is decoded into a named type. The two lookups that take no input, info and account
 * status, use GET and log a debug line. Message listing, content, attachments and reasons are
 * posted with a request body and return typed results. Delete, reply and new-message posts expect
 * only a WsBadResource. No state is held here besides what the ApiFacade base provides.
 */
package fr.lantabex.pulsar.sdkred.comm.service

import com.fasterxml.jackson.core.type.TypeReference
import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.MsiAccountStatusResult
import fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.MsiInfoResult
import fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.messagecontent.DeleteMessageRequest
import fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.messagecontent.MessageContentRequest
import fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.messagecontent.MessageContentResult
import fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.messagecontent.MsiAttachmentRequest
import fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.messagecontent.MsiAttachmentResult
import fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.messages.MsiMessagesRequest
import fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.messages.MsiMessagesResult
import fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.new_.MessageReasonsRequest
import fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.new_.MessageReasonsResult
import fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.new_.SendNewMessageRequest
import fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.new_.SendResponseMessageRequest
import fr.lantabex.pulsar.sdkred.comm.datasource.resource.WsBadResource
import fr.lantabex.pulsar.sdkred.comm.routes.MsiRoutes
import fr.lantabex.pulsar.sdkred.comm.wsbad.WsBadDataSource
import timber.log.Timber

class MsiApi(cacheManager: CacheManager, router: RouteResolver, dataSource: WsBadDataSource) : ApiFacade<WsBadResource>(cacheManager, router, dataSource)  {

    fun getMsiInfo() = run {
        val route = MsiRoutes.GET_MSI_INFO
        val params = emptyList<Nothing>()
        // params is an empty list typed as Nothing, so the logged parameters always print as
        // empty. The log builds a second TypeReference only to print the decoded type, and also
        // returns the fetched value unchanged.
        dataSource.getResource(router.resolve(route), object : TypeReference<MsiInfoResult>() {}, params, emptyList())
            .also { Timber.d("Get resource for uri " + route + " with params " + params + ". Return type is " + object : TypeReference<MsiInfoResult>() {}.type) }
    }
    /**
     * The caller builds the whole MsiMessagesRequest, which is posted as the body as given.
     */
    fun getMsiMessages(
        msiMessagesRequest: MsiMessagesRequest
    ) = dataSource.postResource(router.resolve(MsiRoutes.GET_MSI_MESSAGES), object : TypeReference<MsiMessagesResult>() {},  msiMessagesRequest, emptyList(), emptyList())

    /**
     * Follows the same GET-then-log pattern as getMsiInfo, differing only in route and result
     * type.
     */
    fun getMsiAccountStatus() = run {
        val route = MsiRoutes.GET_MSI_ACCOUNT_STATUS
        val params = emptyList<Nothing>()
        dataSource.getResource(router.resolve(route), object : TypeReference<MsiAccountStatusResult>() {}, params, emptyList())
            .also { Timber.d("Get resource for uri " + route + " with params " + params + ". Return type is " + object : TypeReference<MsiAccountStatusResult>() {}.type) }
    }


    /**
     * Message content is requested by POST, so identifying data rides in the caller-built body
     * rather than in the route.
     */
    fun getMsiMessageContent(
        messageContentRequest: MessageContentRequest
    ) = dataSource.postResource(router.resolve(MsiRoutes.GET_MSI_MESSAGE_CONTENT), object : TypeReference<MessageContentResult>() {},  messageContentRequest, emptyList(), emptyList())


    /**
     * messageId is nullable and is wrapped as-is into DeleteMessageRequest, with no check at this
     * level.
     */
    fun deleteMessage(
        messageId: String?
    ) = dataSource.postResource(router.resolve(MsiRoutes.DELETE_MSI_MESSAGE), object : TypeReference<WsBadResource>() {},  DeleteMessageRequest(messageId), emptyList(), emptyList())


    /**
     * bankCode is likewise nullable and passed straight into MessageReasonsRequest.
     */
    fun getMessageReasons(
        bankCode: String?
    ) = dataSource.postResource(router.resolve(MsiRoutes.GET_MSI_REASONS), object : TypeReference<MessageReasonsResult>() {},  MessageReasonsRequest(bankCode), emptyList(), emptyList())


    fun getMsiAttachment(
        msiAttachmentRequest: MsiAttachmentRequest
    ) = dataSource.postResource(router.resolve(MsiRoutes.GET_MSI_ATTACHMENT), object : TypeReference<MsiAttachmentResult>() {},  msiAttachmentRequest, emptyList(), emptyList())


    /**
     * Replying to a message and sending a new one both decode the reply only as a generic
     * WsBadResource.
     */
    fun sendResponseMessage(
        sendResponseMessageRequest: SendResponseMessageRequest
    ) = dataSource.postResource(router.resolve(MsiRoutes.REPLY_MSI_MESSAGE), object : TypeReference<WsBadResource>() {},  sendResponseMessageRequest, emptyList(), emptyList())


    fun sendNewMessage(
        sendNewMessageRequest: SendNewMessageRequest
    ) = dataSource.postResource(router.resolve(MsiRoutes.SEND_NEW_MSI_MESSAGE), object : TypeReference<WsBadResource>() {},  sendNewMessageRequest, emptyList(), emptyList())
}
