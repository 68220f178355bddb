/*
 * Posts a request for the top merchants over a period and caches the reply per period.
 * getMerchantsTop pairs a period filter with fixed options from buildTopOptions. The request goes
 * through the ApiFacade POST helper. The cache key is built from both period bounds, so each
 * distinct pair of strings is stored apart.
 */
package fr.lantabex.pulsar.comm.meniga.services

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.cache.CacheManager
import fr.lantabex.pulsar.comm.meniga.MenigaDataSource
import fr.lantabex.pulsar.comm.meniga.MenigaRoutes
import fr.lantabex.pulsar.comm.meniga.QueryParams
import fr.lantabex.pulsar.comm.meniga.cache.CoachMerchantsTopKey
import fr.lantabex.pulsar.comm.meniga.model.merchant.MerchantsTopFilterMeniga
import fr.lantabex.pulsar.comm.meniga.model.merchant.MerchantsTopOptionsRequestMeniga
import fr.lantabex.pulsar.comm.meniga.model.merchant.MerchantsTopRequestMeniga
import fr.lantabex.pulsar.comm.meniga.model.merchant.MerchantsTopResponseMeniga
import fr.lantabex.pulsar.sdk.datasource.meniga.resources.MenigaResource

import io.reactivex.rxjava3.core.Single

class MerchantApi(cacheManager: CacheManager,
                  router: RouteResolver,
                  dataSource: MenigaDataSource) :
    ApiFacade<MenigaResource>(cacheManager, router, dataSource) {

    fun getMerchantsTop(periodFrom: String, periodTo: String): Single<List<MerchantsTopResponseMeniga>> {

        // Both bounds are passed as given, with no parsing or checks.
        val filter = MerchantsTopFilterMeniga(periodFrom, periodTo)
        val options = buildTopOptions()

        val request = MerchantsTopRequestMeniga(filter, options)

        // Because the key holds periodFrom and periodTo, a different period string gives a new
        // cache entry even if it names the same dates.
        return postResource<List<MerchantsTopResponseMeniga>>(request,
            MenigaRoutes.MERCHANTS_TOP,
            *arrayOf(),
            params = listOf(QueryParams.defaultParam())
        ).andCache(CoachMerchantsTopKey(periodFrom, periodTo))
    }

    private fun buildTopOptions(): MerchantsTopOptionsRequestMeniga {
        // The joined fields string reads
        // "totalNettoAmount,merchantId,text,nettoAmount,customAttributes,transactionCount", with
        // no spaces.
        val list = listOf("totalNettoAmount", "merchantId", "text", "nettoAmount", "customAttributes", "transactionCount")
        val fields = list.joinToString(",")
        // Options are the same on every call.
        return MerchantsTopOptionsRequestMeniga(null, true, false, fields)
    }
}
