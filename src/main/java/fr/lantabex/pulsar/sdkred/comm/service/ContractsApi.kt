/*
 * Makes three remote calls through the WsBadDataSource inherited from ApiFacade: one POST that
 * sends a contract request as its body, and two GETs with no parameters. Each method resolves a
 * ContractsRoutes constant through the router and passes a Jackson TypeReference naming the result
 * type. It returns the Single from the data source without changing it, and only the GET methods
 * log.
 */
package fr.lantabex.pulsar.sdkred.comm.service

import com.fasterxml.jackson.core.type.TypeReference
import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.categories.EdocumentsCategoriesResult
import fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.edocumentsinformation.contracts.ContractInformationListRequest
import fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.edocumentsinformation.contracts.ContractInformationListResult
import fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.persons.EdocumentsPersonsResult
import fr.lantabex.pulsar.sdkred.comm.datasource.resource.WsBadResource
import fr.lantabex.pulsar.sdkred.comm.routes.ContractsRoutes
import fr.lantabex.pulsar.sdkred.comm.wsbad.WsBadDataSource
import io.reactivex.rxjava3.core.Single
import timber.log.Timber

/**
 * Contracts, persons and categories requests.
 */
class ContractsApi(
        cacheManager: CacheManager,
        router: RouteResolver,
        dataSource: WsBadDataSource
) :
        ApiFacade<WsBadResource>(cacheManager, router, dataSource) {

    /**
     * Query informations from the client's contracts.
     */
    fun getContractInformationList(contractsRequest: ContractInformationListRequest): Single<ContractInformationListResult> {
        // The request object goes in as the POST body, and both trailing lists are passed empty.
        // The call therefore carries only the resolved route, the target type and this body.
        return dataSource.postResource(router.resolve(ContractsRoutes.GET_CONTRACTS),
                object : TypeReference<ContractInformationListResult>() {}, contractsRequest,
                emptyList(), emptyList())
    }

    /**
     * Query the client e-documents profile(s).
     */
    fun getPersons(): Single<EdocumentsPersonsResult> {
        // The unresolved constant is kept in a local so that the log below can print it. The
        // request itself uses router.resolve(route).
        val route = ContractsRoutes.GET_PERSONS
        // The GET sends no parameters, and an empty list prints as [], so the log reads "with
        // params []".
        val params = emptyList<Nothing>()
        val resource = dataSource.getResource(router.resolve(route),
                object : TypeReference<EdocumentsPersonsResult>() {}, params, emptyList())
        // This runs after getResource has returned the Single, so it marks when the call was set
        // up, not when a reply arrived. The extra TypeReference is built only to print its type.
        Timber.d("Get resource for uri " + route + " with params " + params + ". Return type is "
                + (object : TypeReference<EdocumentsPersonsResult>() {}).type)
        return resource
    }

    /**
     * Query the client eDocument categories.
     */
    fun getCategories(): Single<EdocumentsCategoriesResult> {
        // It has the same steps as getPersons, and only the route constant and result type differ.
        val route = ContractsRoutes.GET_CATEGORIES
        val params = emptyList<Nothing>()
        val resource = dataSource.getResource(router.resolve(route),
                object : TypeReference<EdocumentsCategoriesResult>() {}, params, emptyList())
        Timber.d("Get resource for uri " + route + " with params " + params + ". Return type is "
                + (object : TypeReference<EdocumentsCategoriesResult>() {}).type)
        return resource
    }
}
