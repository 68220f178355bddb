/*
 * Reads card content from RIADataSource: benefits, FAQ topics, fraud-center phone numbers,
 * insurance and Visa promo benefits. Every method follows one shape: resolve a CardRiaRoutes entry
 * with its path values, call getResource with a TypeReference for the target type, and log. All
 * methods except getFaq then wrap the Single with andCache under a fixed CardResourceKey. The
 * anonymous TypeReference subclasses keep the full generic type at runtime, which Jackson needs to
 * decode lists and nested types despite erasure.
 */
package fr.lantabex.pulsar.comm.ria.services

import com.fasterxml.jackson.core.type.TypeReference

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RestResource
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.services.card.CardResourceKey
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.comm.ria.RIADataSource
import fr.lantabex.pulsar.comm.ria.model.fraudcenter.FraudCenterInformationItemsBapi as FraudCentersPhonesResponse
import fr.lantabex.pulsar.comm.ria.routes.CardRiaRoutes

import io.reactivex.rxjava3.core.Single

import timber.log.Timber

class CardRiaApi(
    cacheManager: CacheManager,
    router: RouteResolver,
    dataSource: RIADataSource
) : ApiFacade<RestResource>(cacheManager, router, dataSource) {

    /**
     * Shares the CARD_INSURANCE route with getInsurance and getInsuranceAndAssistance; only the
     * decoded type and cache key differ. The key is fixed, so lists fetched for different file
     * values share one cache key.
     */
    fun getBenefits(file: String): Single<List<BenefitResponse>> {
        val routes = CardRiaRoutes.CARD_INSURANCE

        val queryParams = emptyList<Pair<String, String>>()
        val pathParams = listOf(file)

        // Path values are substituted into the route by router.resolve, which is why the fourth
        // getResource argument is empty.
        return dataSource
            .getResource(
                router.resolve(routes, *pathParams.toTypedArray()),
                object : TypeReference<List<BenefitResponse>>() {},
                queryParams,
                emptyList()
            )
            .also {
                // The also block runs once when the Single is built, not on each subscription, and
                // logs only the route and query params.
                Timber.d(
                    "Get resource for uri $routes with params $queryParams. " +
                            "Return type is ${(object : TypeReference<List<BenefitResponse>>() {}).type}"
                )
            }
            .andCache(CardResourceKey.BENEFITS)
    }

    /**
     * The topic gets a .json suffix, so "cards" resolves the route with "cards.json"; unlike the
     * other methods, the result is not wrapped with andCache.
     */
    fun getFaq(topic: String): Single<List<FaqResponse>> {
        val routes = CardRiaRoutes.CARD_FAQ_TOPIC

        val queryParams = emptyList<Pair<String, String>>()
        val pathParams = listOf("$topic.json")

        return dataSource
            .getResource(
                router.resolve(routes, *pathParams.toTypedArray()),
                object : TypeReference<List<FaqResponse>>() {},
                queryParams,
                emptyList()
            )
            .also {
                Timber.d(
                    "Get resource for uri $routes with params $queryParams. " +
                            "Return type is ${(object : TypeReference<List<FaqResponse>>() {}).type}"
                )
            }
    }

    /**
     * Takes no path values; the route is resolved as is and the response decodes into
     * FraudCenterInformationItemsBapi, imported under the FraudCentersPhonesResponse alias.
     */
    fun getFraudCentersPhones(): Single<FraudCentersPhonesResponse> {
        val routes = CardRiaRoutes.DOUBT_REMOVAL

        val queryParams = emptyList<Pair<String, String>>()
        val pathParams = emptyList<String>()

        return dataSource
            .getResource(
                router.resolve(routes),
                object : TypeReference<FraudCentersPhonesResponse>() {},
                queryParams,
                emptyList()
            )
            .also {
                Timber.d(
                    "Get resource for uri $routes with params $queryParams. " +
                            "Return type is ${(object : TypeReference<FraudCentersPhonesResponse>() {}).type}"
                )
            }
            .andCache(CardResourceKey.FRAUD_CENTER_INFO)
    }

    /**
     * Same route and file as getBenefits, decoded as a single InsuranceResponse object and cached
     * under INSURANCE.
     */
    fun getInsurance(file: String): Single<InsuranceResponse> {
        val routes = CardRiaRoutes.CARD_INSURANCE

        val queryParams = emptyList<Pair<String, String>>()
        val pathParams = listOf(file)

        return dataSource
            .getResource(
                router.resolve(routes, *pathParams.toTypedArray()),
                object : TypeReference<InsuranceResponse>() {},
                queryParams,
                emptyList()
            )
            .also {
                Timber.d(
                    "Get resource for uri $routes with params $queryParams. " +
                            "Return type is ${(object : TypeReference<InsuranceResponse>() {}).type}"
                )
            }
            .andCache(CardResourceKey.INSURANCE)
    }

    /**
     * Same route again, decoded as InsuranceAndAssistanceResponse; its own cache key keeps it
     * apart from the entry used by getInsurance.
     */
    fun getInsuranceAndAssistance(file: String): Single<InsuranceAndAssistanceResponse> {
        val routes = CardRiaRoutes.CARD_INSURANCE

        val queryParams = emptyList<Pair<String, String>>()
        val pathParams = listOf(file)

        return dataSource
            .getResource(
                router.resolve(routes, *pathParams.toTypedArray()),
                object : TypeReference<InsuranceAndAssistanceResponse>() {},
                queryParams,
                emptyList()
            )
            .also {
                Timber.d(
                    "Get resource for uri $routes with params $queryParams. " +
                            "Return type is ${(object : TypeReference<InsuranceAndAssistanceResponse>() {}).type}"
                )
            }
            .andCache(CardResourceKey.INSURANCE_AND_ASSISTANCE)
    }

    /**
     * Uses its own route, with file filling that route's path parameter; the cache key is fixed,
     * as in the other cached reads.
     */
    fun getVisaPromoBenefits(file: String): Single<VisaPromoBenefitsResponse> {
        val routes = CardRiaRoutes.CARD_VISA_PROMO_BENEFITS

        val queryParams = emptyList<Pair<String, String>>()
        val pathParams = listOf(file)

        return dataSource
            .getResource(
                router.resolve(routes, *pathParams.toTypedArray()),
                object : TypeReference<VisaPromoBenefitsResponse>() {},
                queryParams,
                emptyList()
            )
            .also {
                Timber.d(
                    "Get resource for uri $routes with params $queryParams. " +
                            "Return type is ${(object : TypeReference<VisaPromoBenefitsResponse>() {}).type}"
                )
            }
            .andCache(CardResourceKey.VISA_PROMO_BENEFITS)
    }
}
