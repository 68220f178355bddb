/*
 * Wraps three remote API facades as RxJava Single calls and turns each response into domain
 * models. Each method sends one request and maps its reply, with no state kept between calls and
 * no required call order. Missing result data is mostly absorbed: lists become empty, the
 * insurance URL becomes an empty string, and update calls become false. Only getEdocument turns
 * missing data into an error.
 */
package fr.lantabex.pulsar.edocumentsred.domain.repository

import fr.lantabex.pulsar.edocumentsred.domain.model.Edocument
import fr.lantabex.pulsar.edocumentsred.domain.model.EdocumentInformation
import fr.lantabex.pulsar.edocumentsred.domain.model.EdocumentsCategories
import fr.lantabex.pulsar.edocumentsred.domain.model.EdocumentsPerson
import fr.lantabex.pulsar.edocumentsred.domain.model.toDocumentInformation
import fr.lantabex.pulsar.edocumentsred.domain.model.toEdocument
import fr.lantabex.pulsar.edocumentsred.domain.model.toEdocumentsCategories
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.orFalse
import fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.documents.updatenotificationfrequency.UpdateNotificationFrequencyRequest
import fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.documents.updatesubscriptionstates.SubscriptionStateListRequest
import fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.documents.updatesubscriptionstates.UpdateSubscriptionStateRequest
import fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.edocumentsinformation.EdocumentInformationListRequest
import fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.edocumentsinformation.asDocumentsRequest
import fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.file.EdocumentRequest
import fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.GetInsurancesUrlWithTokenRequest
import fr.lantabex.pulsar.sdkred.comm.service.DocumentsApi
import fr.lantabex.pulsar.sdkred.comm.service.EdocumentsApi
import fr.lantabex.pulsar.sdkred.comm.service.InsurancesApi
import io.reactivex.rxjava3.core.Single

/**
 * Document lists, categories, persons and subscription updates go through documentApiFacade, file
 * content through edocumentsApiFacade, and the insurance URL through insurancesApiFacade.
 */
internal class DocumentsWsBadRepository(
    private val edocumentsApiFacade: EdocumentsApi,
    private val documentApiFacade: DocumentsApi,
    private val insurancesApiFacade: InsurancesApi
) : EdocumentsFilesRepositoryImpl {
    /**
     * A null resultData or null list both give an empty list, so callers see an empty result and
     * not an error.
     */
    override fun getEdocumentInformationList(request: EdocumentInformationListRequest): Single<List<EdocumentInformation>> =
        documentApiFacade.getDocumentInformationList(request.asDocumentsRequest())
            .map { response ->
                response.resultData?.edocumentInformationList?.map {
                    it.toDocumentInformation()
                } ?: emptyList()
            }

    /**
     * Only id and typeCode are sent. If requireNotNull throws inside map, RxJava delivers the
     * IllegalArgumentException as the Single's error.
     */
    override fun getEdocument(edocumentInformation: EdocumentInformation): Single<Edocument> =
        edocumentsApiFacade.getEdocument(
            EdocumentRequest(
                id = edocumentInformation.id,
                typeCode = edocumentInformation.typeCode
            )
        ).map { response ->
            requireNotNull(response.resultData?.edocument?.toEdocument()) { "no result data edocument" }
        }

    /**
     * The whole response, not just its resultData, is handed to toEdocumentsCategories, so any
     * null handling happens in that mapper.
     */
    override fun getCategories(): Single<EdocumentsCategories> =
        documentApiFacade.getCategories().map { it.toEdocumentsCategories() }

    /**
     * Each raw entry is wrapped in EdocumentsPerson, and a missing person list gives an empty
     * list.
     */
    override fun getPersons(): Single<List<EdocumentsPerson>> =
        documentApiFacade.getPersons().map { response ->
            response.resultData?.persons?.map {
                EdocumentsPerson(it)
            } ?: emptyList()
        }

    /**
     * This method is not part of EdocumentsFilesRepositoryImpl. A null resultData is replaced by
     * an empty string, so the Single succeeds.
     */
    fun getInsurancesDocumentsUrl(): Single<String> =
        insurancesApiFacade.getInsurancesUrlWithToken(GetInsurancesUrlWithTokenRequest.GetInsurancesDocumentsUrlRequest)
            .map {
                it.resultData ?: ""
            }

    fun subscribeToDocuments(
        personsToUpdateSubscriptionState: List<EdocumentsPerson>,
        subscriptionState: Boolean
    ): Single<Boolean> {
        // Persons without an id are dropped. For example, three persons with one null id give two
        // ids. If every id is null, the request is still sent with an empty list.
        val personsIdToUpdateSubscription = personsToUpdateSubscriptionState.mapNotNull { it.id }
        // Builds one entry per id, all carrying the same subscriptionState. A null resultData maps
        // to false through orFalse.
        return documentApiFacade.subscribeToDocuments(
            SubscriptionStateListRequest(
                personsIdToUpdateSubscription.map { personId ->
                    UpdateSubscriptionStateRequest(
                        personIdentification = personId,
                        subscriptionState = subscriptionState
                    )
                }
            )
        ).map { response -> response.resultData.orFalse() }
    }

    /**
     * The frequency id is sent unchanged, and a null resultData maps to false.
     */
    fun updateNotificationFrequency(selectedNotificationFrequencyId: String): Single<Boolean> =
        documentApiFacade.updateNotificationFrequency(
            UpdateNotificationFrequencyRequest(
                selectedNotificationFrequencyId
            )
        )
            .map { response -> response.resultData.orFalse() }

}
