/*
 * Makes two insurance calls over the WsBadDataSource inherited from ApiFacade: a GET for the
 * synthesis with no parameters, and a POST that sends a token request. Both resolve an
 * InsurancesRoutes constant through the router and give Jackson a TypeReference for the result.
 * Each returns the data source's Single without change, and only the GET logs.
 */
package fr.lantabex.pulsar.sdkred.comm.service

import com.fasterxml.jackson.core.type.TypeReference
import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.GetInsurancesUrlWithTokenRequest
import fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.InsurancesUrlWithTokenResult
import fr.lantabex.pulsar.sdkred.comm.datasource.model.insurances.synthesis.InsurancesSynthesisResult
import fr.lantabex.pulsar.sdkred.comm.datasource.resource.WsBadResource
import fr.lantabex.pulsar.sdkred.comm.routes.InsurancesRoutes
import fr.lantabex.pulsar.sdkred.comm.wsbad.WsBadDataSource
import io.reactivex.rxjava3.core.Single
import timber.log.Timber

/**
 * Insurance synthesis and insurance token url requests.
 */
class InsurancesApi(
        cacheManager: CacheManager,
        router: RouteResolver,
        dataSource: WsBadDataSource
) :
        ApiFacade<WsBadResource>(cacheManager, router, dataSource) {

    /**
     * Obtain insurance synthesis information.
     */
    fun getInsurancesSynthesis(): Single<InsurancesSynthesisResult> {
        // The constant is kept unresolved so that the log below prints it, while the request uses
        // router.resolve(route).
        val route = InsurancesRoutes.GET_INSURANCES_SYNTHESIS
        val params = emptyList<Nothing>()
        val resource = dataSource.getResource(
                router.resolve(route),
                object : TypeReference<InsurancesSynthesisResult>() {}, params, emptyList())
        // This is logged once getResource has returned, so it records that the call was set up and
        // not its outcome. The params value prints as [].
        Timber.d("Get resource for uri " + route + " with params " + params + ". Return type is "
                + (object : TypeReference<InsurancesSynthesisResult>() {}).type)
        return resource
    }

    /**
     * Retrieve consumer specific url with insurance token.
     */
    fun getInsurancesUrlWithToken(request: GetInsurancesUrlWithTokenRequest): Single<InsurancesUrlWithTokenResult> {
        // The GetInsurancesUrlWithTokenRequest is posted as the body with both trailing lists
        // empty, and the reply is read as InsurancesUrlWithTokenResult.
        return dataSource.postResource(
                router.resolve(InsurancesRoutes.GET_INSURANCES_TOKEN),
                object : TypeReference<InsurancesUrlWithTokenResult>() {},
                request, emptyList(), emptyList())
    }
}
