/*
 * Wraps the international-option endpoints as one-call methods that each resolve a fixed
 * InternationalOptionRoutes entry through the inherited router and hand it to the inherited data
 * source. A Jackson TypeReference is passed with each call to name the reply type. Subscribe,
 * substitute and cancel post a request built from their arguments and expect a plain
 * WsBadResource. Eligibility is read by GET and consumption by POST into dedicated result types.
 * No state is kept here beyond what the ApiFacade base holds.
 */
package fr.lantabex.pulsar.sdkred.comm.service

import com.fasterxml.jackson.core.type.TypeReference
import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.sdkred.comm.datasource.model.international_option.InternationalOptionCancellationRequest
import fr.lantabex.pulsar.sdkred.comm.datasource.model.international_option.InternationalOptionConsumptionRequest
import fr.lantabex.pulsar.sdkred.comm.datasource.model.international_option.InternationalOptionConsumptionResult
import fr.lantabex.pulsar.sdkred.comm.datasource.model.international_option.InternationalOptionEligibilityResult
import fr.lantabex.pulsar.sdkred.comm.datasource.model.international_option.InternationalOptionSubscribeRequest
import fr.lantabex.pulsar.sdkred.comm.datasource.model.international_option.InternationalOptionSubstituteRequest
import fr.lantabex.pulsar.sdkred.comm.datasource.resource.WsBadResource
import fr.lantabex.pulsar.sdkred.comm.routes.InternationalOptionRoutes
import fr.lantabex.pulsar.sdkred.comm.wsbad.WsBadDataSource
import timber.log.Timber

class InternationalOptionApi(cacheManager: CacheManager, router: RouteResolver, dataSource: WsBadDataSource) : ApiFacade<WsBadResource>(cacheManager, router, dataSource)  {

    /**
     * The request constructor takes accountNumber before optionId, the reverse of this method's
     * parameter order.
     */
    fun subscribe(
        optionId: String,
        accountNumber: String
    ) = dataSource.postResource(router.resolve(InternationalOptionRoutes.SUBSCRIBE), object : TypeReference<WsBadResource>() {},  InternationalOptionSubscribeRequest(accountNumber, optionId), emptyList(), emptyList())

    /**
     * currentOptionId goes into the request before newOptionId, the reverse of the parameters
     * here, so mixing up the two would swap which option replaces which.
     */
    fun substitute(
        newOptionId: String,
        currentOptionId: String,
        accountNumber: String
    ) = dataSource.postResource(router.resolve(InternationalOptionRoutes.SUBSTITUTE), object : TypeReference<WsBadResource>() {},  InternationalOptionSubstituteRequest(accountNumber, currentOptionId, newOptionId), emptyList(), emptyList())

    fun cancelOption(
        optionId: String,
        accountNumber: String
    ) = dataSource.postResource(router.resolve(InternationalOptionRoutes.CANCEL_OPTION), object : TypeReference<WsBadResource>() {},  InternationalOptionCancellationRequest(accountNumber, optionId), emptyList(), emptyList())


    fun getEligibility() = run {
        val route = InternationalOptionRoutes.GET_ELIGIBILITY
        val params = emptyList<Nothing>()
        // The anonymous TypeReference subclass keeps the generic result type available to Jackson
        // at runtime. The debug line is attached with also, so it runs only after getResource
        // returns, and the fetched value passes through unchanged.
        dataSource.getResource(router.resolve(route), object : TypeReference<InternationalOptionEligibilityResult>() {}, params, emptyList())
            .also { Timber.d("Get resource for uri " + route + " with params " + params + ". Return type is " + object : TypeReference<InternationalOptionEligibilityResult>() {}.type) }
    }


    /**
     * Consumption is fetched by POST, so the account number travels in the request body rather
     * than in the resolved route.
     */
    fun getConsumption(
        accountNumber: String
    ) = dataSource.postResource(router.resolve(InternationalOptionRoutes.GET_CONSUMPTION), object : TypeReference<InternationalOptionConsumptionResult>() {},  InternationalOptionConsumptionRequest(accountNumber), emptyList(), emptyList())


}
