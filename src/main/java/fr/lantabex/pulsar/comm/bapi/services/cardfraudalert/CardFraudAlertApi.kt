/*
 * Reads card fraud alerts through the BAPI data source and records a doubt-removal decision on one
 * alert. Each read resolves a route, fetches a CardFraudAlert and passes it through andCache with
 * a key whose type invalidateAllCardFraudAlertCache matches. The post builds a nested request body
 * and, only when it succeeds, invalidates every cached entry of those two key types, so no alert
 * cached before the decision stays cached.
 */
package fr.lantabex.pulsar.comm.bapi.services.cardfraudalert

import com.fasterxml.jackson.core.type.TypeReference

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.IdBapi
import fr.lantabex.pulsar.comm.bapi.model.ShortTypologyBapi
import fr.lantabex.pulsar.comm.bapi.model.card.cardfraudalert.DoubtRemovalRegistrationBapi
import fr.lantabex.pulsar.comm.bapi.model.card.cardfraudalert.DoubtRemovalRegistrationCharacteristicsBapi
import fr.lantabex.pulsar.comm.bapi.model.card.cardfraudalert.DoubtRemovalRegistrationResponseContainerBapi
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import io.reactivex.rxjava3.core.Single
import timber.log.Timber

internal class CardFraudAlertApi(
    cacheManager: CacheManager,
    router: RouteResolver,
    dataSource: BAPIDataSource
) : ApiFacade<HalResource>(cacheManager, router, dataSource) {

    companion object {
        private const val QUERY_PARAM_CARD_ID = "cardId"
        private const val QUERY_PARAM_STATUS_TYPE = "statusType"
    }

    /**
     * Matches keys by type, not by value, so entries for every card and status pair are dropped
     * along with the oldest-alert entry.
     */
    private fun invalidateAllCardFraudAlertCache() {
        invalidateCache { it is CardFraudAlertResourceKey || it is CardFraudAlertsResourceKey }
    }

    fun getCardFraudAlert(cardId: String, statusTypeCode: String): Single<CardFraudAlert> {
        val queryParams = listOf(
            QUERY_PARAM_CARD_ID to cardId,
            QUERY_PARAM_STATUS_TYPE to statusTypeCode
        )

        // The fourth argument is always an empty list here, and the filters travel as query
        // parameters: cardId "C1" with statusTypeCode "S" sends cardId=C1 and statusType=S.
        val resource = dataSource.getResource(
            router.resolve(CardFraudAlertRoutes.CARD_FRAUD_ALERT_BY_CARD_ID),
            object : TypeReference<CardFraudAlert>() {},
            queryParams,
            emptyList()
)

        Timber.d("Get resource for uri ${CardFraudAlertRoutes.CARD_FRAUD_ALERT_BY_CARD_ID} " +
                "with params $queryParams. Return type is ${(object : TypeReference<CardFraudAlert>() {}).type}")
        // The key is built from both filters, so each card and status pair is keyed separately.
        return resource.andCache(CardFraudAlertsResourceKey(cardId, statusTypeCode))
    }

    fun getOldestCardFraudAlert(): Single<CardFraudAlert> {
        val resource = dataSource.getResource(
            router.resolve(CardFraudAlertRoutes.CARD_FRAUD_ALERT_BY_OLDEST),
            object : TypeReference<CardFraudAlert>() {},
            emptyList(),
            emptyList()
)

        Timber.d("Get resource for uri ${CardFraudAlertRoutes.CARD_FRAUD_ALERT_BY_OLDEST} " +
                "with params ${emptyList<Pair<String, String>>()}. Return type is ${(object : TypeReference<CardFraudAlert>() {}).type}")
        // One fixed key, since this request takes no parameters.
        return resource.andCache(CardFraudAlertResourceKey.CARD_FRAUD_ALERT_OLDEST)
    }

    /**
     * The alert id is used twice, as the route argument and inside the IdBapi with the entity
     * code. Invalidation sits in doOnSuccess, so a failed post leaves cached alerts in place.
     */
    fun postDoubtRemoval(
        entityCode: String,
        cardFraudAlertId: String,
        cardId: String,
        fraudAlertDecisionTypeCode: String
    ): Single<DoubtRemovalRegistrationResponseContainerBapi> =
        dataSource.postResource(
            router.resolve(CardFraudAlertRoutes.DOUBT_REMOVAL_REGISTRATION, cardFraudAlertId),
            object : TypeReference<DoubtRemovalRegistrationResponseContainerBapi>() {},
            DoubtRemovalRegistrationBapi(
                DoubtRemovalRegistrationCharacteristicsBapi(
                    IdBapi(entityCode, cardFraudAlertId),
                    ShortTypologyBapi(fraudAlertDecisionTypeCode),
                    cardId
                )
            ),
            emptyList(),
            emptyList()
)
            .doOnSuccess { invalidateAllCardFraudAlertCache() }
}
