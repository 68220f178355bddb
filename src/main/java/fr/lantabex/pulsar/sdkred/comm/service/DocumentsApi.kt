/*
 * Wraps five remote calls to the document service over the WsBadDataSource inherited from
 * ApiFacade. Three are POSTs that send a caller-built request object as the body, and two are GETs
 * with no parameters. Every route comes from DocumentsRoutes and is passed through router.resolve
 * before the call. A Jackson TypeReference tells the data source which result type to read, and
 * the Single is returned without change. Only the GET methods log their setup.
 */
package fr.lantabex.pulsar.sdkred.comm.service

import com.fasterxml.jackson.core.type.TypeReference
import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.categories.EdocumentsCategoriesResult
import fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.documents.updatenotificationfrequency.UpdateNotificationFrequencyRequest
import fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.documents.updatenotificationfrequency.UpdateNotificationFrequencyResult
import fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.documents.updatesubscriptionstates.SubscriptionStateListRequest
import fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.documents.updatesubscriptionstates.SubscriptionStateResult
import fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.edocumentsinformation.documents.DocumentInformationListRequest
import fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.edocumentsinformation.documents.DocumentInformationListResult
import fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.persons.EdocumentsPersonsResult
import fr.lantabex.pulsar.sdkred.comm.datasource.resource.WsBadResource
import fr.lantabex.pulsar.sdkred.comm.routes.DocumentsRoutes
import fr.lantabex.pulsar.sdkred.comm.wsbad.WsBadDataSource
import io.reactivex.rxjava3.core.Single
import timber.log.Timber

/**
 * Documents, persons, categories, subscription and notification frequency requests.
 */
class DocumentsApi(
        cacheManager: CacheManager,
        router: RouteResolver,
        dataSource: WsBadDataSource
) : ApiFacade<WsBadResource>(cacheManager, router, dataSource) {

    /**
     * Search for info into several documents depending of criteria specified in the request.
     */
    fun getDocumentInformationList(documentsRequest: DocumentInformationListRequest): Single<DocumentInformationListResult> {
        // The request object is posted as the body, and both trailing lists are passed empty.
        return dataSource.postResource(router.resolve(DocumentsRoutes.GET_DOCUMENTS),
                object : TypeReference<DocumentInformationListResult>() {}, documentsRequest,
                emptyList(), emptyList())
    }

    /**
     * Query the client e-documents profile(s).
     */
    fun getPersons(): Single<EdocumentsPersonsResult> {
        // This uses DocumentsRoutes.GET_PERSONS, not the ContractsRoutes constant used by
        // ContractsApi. The two getPersons methods are therefore routed separately even though
        // they return the same type.
        val route = DocumentsRoutes.GET_PERSONS
        val params = emptyList<Nothing>()
        // The anonymous TypeReference subclass keeps the generic type at runtime, so Jackson can
        // build an EdocumentsPersonsResult from the reply.
        val resource = dataSource.getResource(router.resolve(route),
                object : TypeReference<EdocumentsPersonsResult>() {}, params, emptyList())
        // The raw route constant and the empty params (printed as []) are logged after the Single
        // is obtained. A second TypeReference is made here only for its type string.
        Timber.d("Get resource for uri " + route + " with params " + params + ". Return type is "
                + (object : TypeReference<EdocumentsPersonsResult>() {}).type)
        return resource
    }

    /**
     * Update the subscription status of documents.
     */
    fun subscribeToDocuments(edocumentsSubscriptionStateListRequest: SubscriptionStateListRequest): Single<SubscriptionStateResult> {
        // The whole SubscriptionStateListRequest is posted as the body, with both trailing lists
        // empty.
        return dataSource.postResource(router.resolve(DocumentsRoutes.UPDATE_SUBSCRIPTION),
                object : TypeReference<SubscriptionStateResult>() {},
                edocumentsSubscriptionStateListRequest, emptyList(), emptyList())
    }

    /**
     * Submit the updated notification periodicity.
     */
    fun updateNotificationFrequency(selectedNotificationFrequencyId: UpdateNotificationFrequencyRequest): Single<UpdateNotificationFrequencyResult> {
        // The argument is the entire UpdateNotificationFrequencyRequest object, and it is sent as
        // the POST body.
        return dataSource.postResource(router.resolve(DocumentsRoutes.UPDATE_NOTIFICATION_PERIODICITY),
                object : TypeReference<UpdateNotificationFrequencyResult>() {},
                selectedNotificationFrequencyId, emptyList(), emptyList())
    }

    /**
     * Query the client eDocument categories.
     */
    fun getCategories(): Single<EdocumentsCategoriesResult> {
        // It follows the same steps as getPersons, with DocumentsRoutes.GET_CATEGORIES and
        // EdocumentsCategoriesResult in their place.
        val route = DocumentsRoutes.GET_CATEGORIES
        val params = emptyList<Nothing>()
        val resource = dataSource.getResource(router.resolve(route),
                object : TypeReference<EdocumentsCategoriesResult>() {}, params, emptyList())
        Timber.d("Get resource for uri " + route + " with params " + params + ". Return type is "
                + (object : TypeReference<EdocumentsCategoriesResult>() {}).type)
        return resource
    }
}
