/*
 * Implements the edocuments files repository. Document lists, categories and persons come from the
 * contracts API, and only the fetch of a single document uses the edocuments API. Each method
 * wraps one API call in a Single and maps the response into domain models. No state is kept
 * between calls, though getEdocument needs an EdocumentInformation such as one returned by
 * getEdocumentInformationList.
 */
package fr.lantabex.pulsar.edocumentsred.domain.repository

import fr.lantabex.pulsar.edocumentsred.domain.model.Edocument
import fr.lantabex.pulsar.edocumentsred.domain.model.EdocumentInformation
import fr.lantabex.pulsar.edocumentsred.domain.model.EdocumentsCategories
import fr.lantabex.pulsar.edocumentsred.domain.model.EdocumentsPerson
import fr.lantabex.pulsar.edocumentsred.domain.model.toEdocument
import fr.lantabex.pulsar.edocumentsred.domain.model.toEdocumentInformation
import fr.lantabex.pulsar.edocumentsred.domain.model.toEdocumentsCategories
import fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.categories.EdocumentsCategoriesResult
import fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.edocumentsinformation.EdocumentInformationDataResult
import fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.edocumentsinformation.EdocumentInformationListRequest
import fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.edocumentsinformation.asContractsRequest
import fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.file.EdocumentRequest
import fr.lantabex.pulsar.sdkred.comm.service.ContractsApi
import fr.lantabex.pulsar.sdkred.comm.service.EdocumentsApi

import io.reactivex.rxjava3.core.Single

class ContractsWsBadRepository(
    private val edocumentsApiFacade: EdocumentsApi,
    private val contractsApiFacade: ContractsApi
) : EdocumentsFilesRepositoryImpl {

    /**
     * Converts the request with asContractsRequest before the call. A null resultData or list maps
     * to an empty list rather than an error.
     */
    override fun getEdocumentInformationList(request: EdocumentInformationListRequest): Single<List<EdocumentInformation>> {
        return contractsApiFacade.getContractInformationList(request.asContractsRequest())
            .map { response ->
                response.resultData?.edocumentInformationList?.map(EdocumentInformationDataResult::toEdocumentInformation)
                    ?: emptyList()
            }
    }

    /**
     * Only the id and typeCode are sent. If resultData or edocument is null, the !! throws inside
     * map, so the Single fails with a NullPointerException.
     */
    override fun getEdocument(edocumentInformation: EdocumentInformation): Single<Edocument> {
        return edocumentsApiFacade.getEdocument(
            EdocumentRequest(
                edocumentInformation.id,
                edocumentInformation.typeCode
            )
        ).map { response -> response.resultData!!.edocument!!.toEdocument() }
    }

    override fun getCategories(): Single<EdocumentsCategories> {
        return contractsApiFacade.getCategories()
            .map(EdocumentsCategoriesResult::toEdocumentsCategories)
    }

    /**
     * Wraps each raw person entry in an EdocumentsPerson. A null resultData or persons fails the
     * Single, as in getEdocument.
     */
    override fun getPersons(): Single<List<EdocumentsPerson>> {
        return contractsApiFacade.getPersons()
            .map { response ->
                response.resultData!!.persons!!.map { EdocumentsPerson(it) }
            }
    }
}
