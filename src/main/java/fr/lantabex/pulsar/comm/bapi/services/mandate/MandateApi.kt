/*
 * Wraps the mandate and consentment endpoints of the BAPI data source. Each read resolves a route,
 * logs it and caches the result under a key built from its arguments: one fixed key for the
 * consentment list, a ConsentmentKey or MandateKey per id, and a MandatePageLoadedKey per page
 * query. Each write posts a body built from a CoreId and clears cached entries, but only on
 * success. Every write except consentment creation uses one shared invalidation helper, which also
 * clears debiting entries whose keys belong to the debiting service.
 */
package fr.lantabex.pulsar.comm.bapi.services.mandate

import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.CoreId
import fr.lantabex.pulsar.comm.bapi.model.IdBapi
import fr.lantabex.pulsar.comm.bapi.model.mandate.consentment.ConsentmentBapi
import fr.lantabex.pulsar.comm.bapi.model.mandate.consentment.ConsentmentIdentificationBapi
import fr.lantabex.pulsar.comm.bapi.model.mandate.create.ConsentmentInitiateBapi
import fr.lantabex.pulsar.comm.bapi.model.mandate.opposition.OppositionBapi
import fr.lantabex.pulsar.comm.bapi.model.mandate.opposition.OppositionIdentificationBapi
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.bapi.services.debiting.DebitingResourceKey
import fr.lantabex.pulsar.comm.cache.CacheManager
import timber.log.Timber

class MandateApi(
    cacheManager: CacheManager,
    router: RouteResolver,
    bapiDataSource: BAPIDataSource
) : ApiFacade<HalResource>(cacheManager, router, bapiDataSource) {

    /**
     * Clears everything a change to one mandate or consentment can affect. That is the consentment
     * list, the debiting list, income debiting and its history, every cached mandate page, this
     * consentment's detail and every cached mandate, not only this one. The ConsentmentKey entry
     * is cleared only if id equals the consentmentId that getConsentmentDetail was called with.
     */
    private fun invalidateCacheAfterMandateUpdate(id: String) {
        invalidateCache(MandateResourceKey.CONSENTMENTS)
        invalidateCache(DebitingResourceKey.DEBITING_LIST)
        invalidateCache(DebitingResourceKey.INCOME_DEBITING)
        invalidateCache(DebitingResourceKey.INCOME_DEBITING_HISTORY)
        // Page keys hold only activityStatus, pageNumber and pageSize, with no mandate id, so
        // every page is cleared by type.
        invalidateCache { it is MandatePageLoadedKey }
        invalidateCache(ConsentmentKey(id))
        invalidateCache { it is MandateKey }
    }

    /**
     * The consentment id is the only path argument and also the cache key.
     */
    fun getConsentmentDetail(consentmentId: String) = dataSource
            .getResource(
                router.resolve(MandateRoutes.CONSENTMENTS_ID, consentmentId),
                ConsentmentDetailType(),
                emptyList(),
                emptyList()
            )
            .also {
                // Logs the unresolved route constant once, when the chain is built.
                Timber.d(
                    "Get resource for uri ${MandateRoutes.CONSENTMENTS_ID} with params " +
                        "${emptyList<Pair<String, String>>()}. Return type is ${ConsentmentDetailType().type}"
                )
            }
            .andCache(ConsentmentKey(consentmentId))

    /**
     * The whole list sits under one fixed key, which every write in this class clears on success.
     */
    fun getConsentments() = dataSource
            .getResource(
                router.resolve(MandateRoutes.CONSENTMENTS),
                ConsentmentsType(),
                emptyList(),
                emptyList()
            )
            .also {
                Timber.d(
                    "Get resource for uri ${MandateRoutes.CONSENTMENTS} with params " +
                        "${emptyList<Pair<String, String>>()}. Return type is ${ConsentmentsType().type}"
                )
            }
            .andCache(MandateResourceKey.CONSENTMENTS)

    /**
     * All three values are sent as query params. The cache key combines all three, so calls for
     * the same page with a different activityStatus or pageSize use separate keys.
     */
    fun getCoreMandate(activityStatus: String, pageNumber: String, pageSize: String) = dataSource
            .getResource(
                router.resolve(MandateRoutes.MANDATE_ACTIVITY_VIEWS),
                CoreMandateType(),
                listOf(
                    "activityStatus" to activityStatus,
                    "pageNumber" to pageNumber,
                    "pageSize" to pageSize
                ),
                emptyList()
            )
            .also {
                // The key below joins the three strings as given. For example, activityStatus
                // ACTIVE, pageNumber 1 and pageSize 20 give ACTIVE|1|20, while pageNumber 01 would
                // give a different key.
                Timber.d(
                    "Get resource for uri ${MandateRoutes.MANDATE_ACTIVITY_VIEWS} with params " +
                        "${listOf(
                            "activityStatus" to activityStatus,
                            "pageNumber" to pageNumber,
                            "pageSize" to pageSize
                        )}. Return type is ${CoreMandateType().type}"
                )
            }
            .andCache(MandatePageLoadedKey("$activityStatus|$pageNumber|$pageSize"))

    /**
     * Cached per mandate id, but any successful mandate write clears every MandateKey entry at
     * once.
     */
    fun getMandate(mandateId: String) = dataSource
            .getResource(
                router.resolve(MandateRoutes.MANDATES, mandateId),
                MandateType(),
                emptyList(),
                emptyList()
            )
            .also {
                Timber.d(
                    "Get resource for uri ${MandateRoutes.MANDATES} with params " +
                        "${emptyList<Pair<String, String>>()}. Return type is ${MandateType().type}"
                )
            }
            .andCache(MandateKey(mandateId))

    /**
     * On success only the consentment list is cleared, and mandate pages, debiting entries and
     * details stay cached. On error nothing is cleared.
     */
    fun postConsentmentCreate(consentmentInitiateBapi: ConsentmentInitiateBapi) = dataSource
            .postResource(
                router.resolve(MandateRoutes.CONSENTMENT_CREATE),
                ConsentmentCreateType(),
                consentmentInitiateBapi,
                emptyList(),
                emptyList()
            )
            .doOnSuccess {
                invalidateCache(MandateResourceKey.CONSENTMENTS)
            }

    /**
     * The path takes the combined coreId, while the body carries entityCode and id as separate
     * fields of IdBapi.
     */
    fun postConsentmentRevocate(id: CoreId) = dataSource
            .postResource(
                router.resolve(MandateRoutes.CONSENTMENTS_ID_REVOCATE, id.coreId),
                ConsentmentRevocateType(),
                ConsentmentBapi(
                    ConsentmentIdentificationBapi(IdBapi(id.entityCode, id.id))
                ),
                emptyList(),
                emptyList()
            )
            .doOnSuccess {
                // Runs only when the post succeeds, so a failed revocation leaves every cached
                // entry in place.
                invalidateCacheAfterMandateUpdate(id.coreId)
            }

    /**
     * Builds the same body as revocation and clears the same entries on success, on the validate
     * route.
     */
    fun postConsentmentValidate(id: CoreId) = dataSource
            .postResource(
                router.resolve(MandateRoutes.CONSENTMENTS_ID_VALIDATE, id.coreId),
                ConsentmentValidateType(),
                ConsentmentBapi(
                    ConsentmentIdentificationBapi(IdBapi(id.entityCode, id.id))
                ),
                emptyList(),
                emptyList()
            )
            .doOnSuccess {
                invalidateCacheAfterMandateUpdate(id.coreId)
            }

    /**
     * startingDate goes into the opposition identification as given; nothing here parses or checks
     * it.
     */
    fun postOpposition(id: CoreId, startingDate: String) = dataSource
            .postResource(
                router.resolve(MandateRoutes.MANDATE_ID_OPPOSITION, id.coreId),
                OppositionType(),
                OppositionBapi(
                    OppositionIdentificationBapi(IdBapi(id.entityCode, id.id), startingDate)
                ),
                emptyList(),
                emptyList()
            )
            .doOnSuccess {
                invalidateCacheAfterMandateUpdate(id.coreId)
            }

    /**
     * Builds the opposition body without a starting date, unlike postOpposition.
     */
    fun postRevocateOpposition(id: CoreId) = dataSource
            .postResource(
                router.resolve(MandateRoutes.MANDATE_ID_REVOCATE_OPPOSITION, id.coreId),
                RevocateOppositionType(),
                OppositionBapi(
                    OppositionIdentificationBapi(IdBapi(id.entityCode, id.id))
                ),
                emptyList(),
                emptyList()
            )
            .doOnSuccess {
                // Clears the same entries as the other mandate writes, using coreId for the
                // consentment detail key.
                invalidateCacheAfterMandateUpdate(id.coreId)
            }
}
