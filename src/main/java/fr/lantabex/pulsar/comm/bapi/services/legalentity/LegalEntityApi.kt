/*
 * Wraps two legal-entity endpoints of the BAPI data source: a read of a person's knowledge views
 * and a post of a sole-proprietor knowledge acknowledgement. Both build their route from bankCode
 * and personId through the inherited router, but only the read is passed through andCache.
 */
package fr.lantabex.pulsar.comm.bapi.services.legalentity

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.legalEntity.SoleProprietorClientKnowledgeAckBapi
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager
import timber.log.Timber

class LegalEntityApi(
    cacheManager: CacheManager,
    router: RouteResolver,
    dataSource: BAPIDataSource
) : ApiFacade<HalResource>(cacheManager, router, dataSource) {

    /**
     * The route carries bankCode and personId, and no query params or headers are sent. The views
     * are cached per bank code and person.
     */
    fun getLegalKnowledgeViews(bankCode: String, personId: String) = dataSource
            .getResource(
                router.resolve(LegalEntityRoutes.LEGAL_ENTITY_KNOWLEDGE_VIEWS, bankCode, personId),
                LegalKnowledgeViewsType(),
                emptyList(), emptyList()
            )
            .also {
                // Runs as soon as the chain is built. It logs the route constant rather than the
                // resolved URI, and it rebuilds the empty list and the type object only for the
                // message text.
                Timber.d(
                    "Get resource for uri ${LegalEntityRoutes.LEGAL_ENTITY_KNOWLEDGE_VIEWS} with params " +
                        "${emptyList<Pair<String, String>>()}. Return type is ${LegalKnowledgeViewsType().type}"
                )
            }
            .andCache(LegalEntityResourceKey.LegalEntities(bankCode, personId))

    /**
     * The acknowledgement body is sent as given, with no query params or headers, and the response
     * is returned without going through andCache.
     */
    fun postLegalKnowledgeAck(
        bankCode: String,
        personId: String,
        soleProprietorClientKnowledgeAck: SoleProprietorClientKnowledgeAckBapi
    ) = dataSource
        .postResource(
            router.resolve(LegalEntityRoutes.SOLE_PROPRIETOR_CLIENT_KNOWLEDGE_VIEWS_ACK, bankCode, personId),
            LegalKnowledgeAckType(),
            soleProprietorClientKnowledgeAck,
            emptyList(), emptyList()
        )
}
