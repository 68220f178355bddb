/*
 * Posts a document collection check for one saving account contract and caches the answer under a
 * key made from the bank code and the contract id. The request body is built inside the call from
 * those two values, so callers pass plain strings rather than a model. The empty companion object
 * adds no behaviour.
 */
package fr.lantabex.pulsar.comm.bapi.services.savingaccountcontract

import com.fasterxml.jackson.core.type.TypeReference

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.IdBapi
import fr.lantabex.pulsar.comm.bapi.model.InteractionResponseBapi
import fr.lantabex.pulsar.comm.bapi.model.ShortTypologyBapi
import fr.lantabex.pulsar.comm.bapi.model.savingaccountcontract.LepCharacteristicsBapi
import fr.lantabex.pulsar.comm.bapi.model.savingaccountcontract.LepYearBapi
import fr.lantabex.pulsar.comm.bapi.model.savingaccountcontract.SavingAccountContractDocumentCollectionCheckBapi
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import io.reactivex.rxjava3.core.Single

internal class SavingAccountContractApi(
        cacheManager: CacheManager,
        router: RouteResolver,
        dataSource: BAPIDataSource
) : ApiFacade<HalResource>(cacheManager, router, dataSource) {
    companion object

    /**
     * Resolves the route with the combined id, posts the body built below, and returns the parsed
     * SavingAccountContractDocumentCollectionCheckBapi; errors reach the caller as they are, with
     * no fallback item.
     */
    fun postDocumentCollectionCheck(bankCode: String, lepId: String): Single<SavingAccountContractDocumentCollectionCheckBapi> {
        // Only lepId carries caller data, as IdBapi(bankCode, lepId); isHpp is false and every
        // other field, including the single LepYearBapi entry and the interaction response, holds
        // empty strings.
        val body = SavingAccountContractDocumentCollectionCheckBapi(
            lepCharacteristics = LepCharacteristicsBapi(
                lepId = IdBapi(bankCode, lepId),
                isHpp = false,
                dateUpdate = "",
                savingPlanInformation = listOf(LepYearBapi("")),
                lepType = IdBapi("", ""),
                purchasePart = IdBapi("", ""),
                shortTypology = ShortTypologyBapi("", "")
            ),
            interactionResponse = InteractionResponseBapi("", "", "")
        )
        // The path id joins both values with a hyphen: bankCode "A" and lepId "B" resolve with
        // "A-B". The result is cached per contract.
        return dataSource.postResource(
            router.resolve(SavingAccountContractRoutes.DOCUMENT_COLLECTION_CHECK, "$bankCode-$lepId"),
            object : TypeReference<SavingAccountContractDocumentCollectionCheckBapi>() {},
            body,
            emptyList(),
            emptyList()
        ).andCache(SavingAccountContractResourceKey.LepDocumentCollectionCheck(bankCode, lepId))
    }
}
