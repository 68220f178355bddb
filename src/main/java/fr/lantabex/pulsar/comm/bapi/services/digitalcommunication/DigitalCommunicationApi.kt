/*
 * Builds request bodies for the notification message service and sends them through the data
 * source inherited from ApiFacade, resolving each route through the router. Two acknowledgement
 * calls post a typology code and label. One covers the current user's messages with no message id,
 * and the other covers a single message id. Both then hand the CHECK_NEW key to andClearCache, the
 * same key under which getCurrentUserCheckNew passes its result to andCache. The notification
 * listing is a GET with paging parameters and no cache key.
 */
package fr.lantabex.pulsar.comm.bapi.services.digitalcommunication

import com.fasterxml.jackson.core.type.TypeReference

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.IdentifierBapi
import fr.lantabex.pulsar.comm.bapi.model.ShortTypologyBapi
import fr.lantabex.pulsar.comm.bapi.model.digitalcommunication.acknowledgement.NotificationMessageAcknowledgementBapi
import fr.lantabex.pulsar.comm.bapi.model.digitalcommunication.acknowledgement.NotificationMessageAcknowledgementCharacteristicsBapi
import fr.lantabex.pulsar.comm.bapi.model.digitalcommunication.acknowledgement.NotificationMessageResponseBapi
import fr.lantabex.pulsar.comm.bapi.model.digitalcommunication.acknowledgementbatch.NotificationMessageAcknowledgementBatchBapi
import fr.lantabex.pulsar.comm.bapi.model.digitalcommunication.acknowledgementbatch.NotificationMessageAcknowledgementBatchCharacteristicsBapi
import fr.lantabex.pulsar.comm.bapi.model.digitalcommunication.acknowledgementbatch.NotificationMessageAcknowledgementBatchCharacteristicsTypeBapi
import fr.lantabex.pulsar.comm.bapi.model.digitalcommunication.acknowledgementbatch.NotificationMessageAcknowledgementItemsBapi
import fr.lantabex.pulsar.comm.bapi.model.digitalcommunication.checknew.NotificationMessageCurrentUserCharacteristicsBapi
import fr.lantabex.pulsar.comm.bapi.model.digitalcommunication.checknew.NotificationMessageCurrentUserCheckNewBapi
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.bapi.resources.HalResourceList
import fr.lantabex.pulsar.comm.bapi.model.digitalcommunication.getnotification.NotificationMessageBapi
import fr.lantabex.pulsar.comm.cache.CacheManager

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

import timber.log.Timber

class DigitalCommunicationApi(cacheManager: CacheManager, router: RouteResolver, dataSource: BAPIDataSource) : ApiFacade<HalResource>(cacheManager, router, dataSource) {

    /**
     * Posts one acknowledgement that carries only the typology code and label and no message id,
     * which sets it apart from postAcknowledgementBatch. The HalResource answer is returned after
     * the CHECK_NEW key is passed to andClearCache.
     */
    fun currentUserAcknowledgementAll(
        code: String,
        label: String
    ): Single<HalResource> {
        val notificationMessageAcknowledgement =
            createAcknowledgement(code, label)
        // The two trailing empty lists match the other postResource calls here; getParameters in
        // the parameter service is the one call that fills the last list, with headers.
        return dataSource.postResource(
            router.resolve(DigitalCommunicationRoutes.ACKNOWLEDGEMENT),
            object : TypeReference<HalResource>() {},
            notificationMessageAcknowledgement,
            emptyList(),
            emptyList()
        ).andClearCache(DigitalCommunicationResourceKey.CHECK_NEW)
    }

    /**
     * Wraps a single message id in a one-item batch and posts it with postResourceWithoutResult,
     * so the caller gets a Completable rather than a response body. The CHECK_NEW key is handed to
     * andClearCache as in currentUserAcknowledgementAll.
     */
    fun postAcknowledgementBatch(
        notificationMessageId: String,
        code: String,
        label: String
    ): Completable {
        val notificationMessageAcknowledgement =
            createAcknowledgementBatch(notificationMessageId, code, label)
        return postResourceWithoutResult(
            notificationMessageAcknowledgement,
            DigitalCommunicationRoutes.ACKNOWLEDGEMENTBATCH
        )
            .andClearCache(DigitalCommunicationResourceKey.CHECK_NEW)
    }

    /**
     * The check is a POST rather than a GET, and its body asks about the last 31 days at priority
     * 0. forceLoad goes to andCache together with the CHECK_NEW key that both acknowledgement
     * methods hand to andClearCache.
     */
    fun getCurrentUserCheckNew(forceLoad: Boolean): Single<HalResource> {
        val notificationMessageCheckNew =
            createCurrentUserCheckNew()
        return dataSource.postResource(
            router.resolve(DigitalCommunicationRoutes.CHECK_NOTIFICATIONS),
            object : TypeReference<HalResource>() {},
            notificationMessageCheckNew,
            emptyList(),
            emptyList()
        ).andCache(DigitalCommunicationResourceKey.CHECK_NEW, forceLoad)
    }

    /**
     * No cache key is passed here, unlike getCurrentUserCheckNew. For example, pageToLoad 0 with
     * pageSize 20 sends pageNumber "1" and pageSize "20", sorted newest first by creationDate. The
     * 31-day window matches numberDays in createCurrentUserCheckNew.
     */
    fun getNotifications(pageToLoad: Int, pageSize: Int): Single<HalResourceList<NotificationMessageBapi>> {
        val route = DigitalCommunicationRoutes.GET_NOTIFICATIONS
        val params = listOf(
            "pageSize" to pageSize.toString(),
            // the service counts pages from 1
            "pageNumber" to (pageToLoad + 1).toString(),
            "userId" to "currentUser",
            "numberOfDays" to "31",
            "sort" to "creationDate-DESC"
        )
        val resource = dataSource.getResource(
            router.resolve(route),
            object : TypeReference<HalResourceList<NotificationMessageBapi>>() {},
            params,
            emptyList()
        )
        Timber.d("Get resource for uri $route with params $params. Return type is ${object : TypeReference<HalResource>() {}.type}")
        return resource
    }

    /**
     * Uses the same typology as the batch form but no identifier, paired with an empty
     * NotificationMessageResponseBapi.
     */
    private fun createAcknowledgement(
        code: String,
        label: String
    ): NotificationMessageAcknowledgementBapi {
        val shortTypology = ShortTypologyBapi(code, label)
        val characteristicsBapi =
            NotificationMessageAcknowledgementCharacteristicsBapi(shortTypology)
        return NotificationMessageAcknowledgementBapi(
            characteristicsBapi,
            NotificationMessageResponseBapi()
        )
    }

    /**
     * Builds the nested batch shape. The message id and typology become the characteristics of one
     * item, and that item goes into a list of exactly one. Both the item and the batch get an
     * empty NotificationMessageResponseBapi.
     */
    private fun createAcknowledgementBatch(
        notificationMessageId: String,
        code: String,
        label: String
    ): NotificationMessageAcknowledgementBatchBapi {
        val id = IdentifierBapi(identifier = notificationMessageId)
        val shortTypology = ShortTypologyBapi(code, label)
        val characteristicsBapi =
            NotificationMessageAcknowledgementBatchCharacteristicsBapi(id, shortTypology)
        val itemsBapi =
            NotificationMessageAcknowledgementBatchCharacteristicsTypeBapi(characteristicsBapi,
                NotificationMessageResponseBapi())
        return NotificationMessageAcknowledgementBatchBapi(
            NotificationMessageAcknowledgementItemsBapi(listOf(itemsBapi)),
            NotificationMessageResponseBapi()
        )
    }

    private fun createCurrentUserCheckNew(): NotificationMessageCurrentUserCheckNewBapi {
        return NotificationMessageCurrentUserCheckNewBapi(
            NotificationMessageCurrentUserCharacteristicsBapi(numberDays = 31, priority = 0)
        )
    }

    companion object
}
