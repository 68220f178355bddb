/*
 * Wraps the physical-person endpoints of the BAPI data source behind ApiFacade. Each method
 * resolves a PhysicalPersonRoutes constant with its path parameters, then calls the data source or
 * an inherited helper. The two reads return Singles that go through andCache under keys built from
 * bankCode and personId. The prepare-update post is cached under one fixed key, while the EAI and
 * knowledge-ack posts return the data source's Single uncached. The three put methods delegate to
 * the inherited putResource and return a Completable, so callers get no response body.
 */
package fr.lantabex.pulsar.comm.bapi.services.physicalperson

import com.fasterxml.jackson.core.type.TypeReference


import fr.lantabex.pulsar.comm.ApiFacade
import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.BAPIDataSource
import fr.lantabex.pulsar.comm.bapi.model.physicalperson.PhysicalPersonBapiV3
import fr.lantabex.pulsar.comm.bapi.model.physicalperson.PhysicalPersonProfessionalSituationBapi
import fr.lantabex.pulsar.comm.bapi.model.physicalperson.eai.PhysicalPersonGenerateEaiSelfCertifBapi
import fr.lantabex.pulsar.comm.bapi.model.physicalperson.knowledge.PhysicalPersonClientKnowledgeAckGlobalCharacteristicsBapi
import fr.lantabex.pulsar.comm.bapi.model.physicalperson.prepareupdate.PhysicalPersonPrepareUpdateGlobalCharacteristicsBapi
import fr.lantabex.pulsar.comm.bapi.model.physicalperson.publicservice.PhysicalPersonPublicServiceBapi
import fr.lantabex.pulsar.comm.bapi.model.physicalperson.student.PhysicalPersonStudentBapi
import fr.lantabex.pulsar.comm.bapi.resources.HalResource
import fr.lantabex.pulsar.comm.cache.CacheManager

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

import timber.log.Timber

class PhysicalPersonApi(cacheManager: CacheManager, router: RouteResolver, dataSource: BAPIDataSource)
    : ApiFacade<HalResource>(cacheManager, router, dataSource) {

    fun getPhysicalPerson(bankCode: String, personId: String): Single<PhysicalPersonBapiV3> {
        // Prepare routes and response type
        val responseTypeShort = object : TypeReference<PhysicalPersonBapiV3>() {}
        val routes = PhysicalPersonRoutes.PHYSICAL_PERSONS_V3
        // Path params in URL
        val pathParams: Array<Any> = arrayOf(bankCode, personId)
        // Query params in URL
        val params: List<Pair<String, String>> = emptyList()
        val additionalHeaders: List<Pair<String, String>> = emptyList()
        // Path parameters are spread positionally into router.resolve, so bankCode must stay
        // before personId here and in every method below.
        val responseAPI: Single<PhysicalPersonBapiV3> = dataSource.getResource(router.resolve(routes, *pathParams), responseTypeShort, params, additionalHeaders)
        // The log prints the route constant, not the resolved URL, and it builds a second
        // TypeReference only to print its type.
        Timber.d("Get resource for uri $routes with params $params. Return type is ${object : TypeReference<PhysicalPersonBapiV3>() {}.type}")
        // andCache is called here without a forceLoad argument, unlike the loan synthesis and
        // purchase list reads.
        return responseAPI.andCache(PhysicalPersonItemKey(bankCode, personId))
    }

    fun getPhysicalPersonKnowledge(bankCode: String, personId: String): Single<Any> {
        // Prepare routes and response type
        val responseTypeShort = object : TypeReference<Any>() {}
        val routes = PhysicalPersonRoutes.PHYSICAL_PERSONS_KNOWLEDGE
        // Path params in URL
        val pathParams: Array<Any> = arrayOf(bankCode, personId)
        // Query params in URL
        val params: List<Pair<String, String>> = emptyList()
        val additionalHeaders: List<Pair<String, String>> = emptyList()
        // With a response type of Any, the body is not bound to a model class, so callers must
        // cast what they receive. The cache key reuses the same bankCode and personId as the path.
        val responseAPI: Single<Any> = dataSource.getResource(router.resolve(routes, *pathParams), responseTypeShort, params, additionalHeaders)
        Timber.d("Get resource for uri $routes with params $params. Return type is ${object : TypeReference<Any>() {}.type}")
        return responseAPI.andCache(PhysicalPersonKnowledgeItemKey(bankCode, personId))
    }

    fun postPhysicalPersonEai(eaiBapi: PhysicalPersonGenerateEaiSelfCertifBapi): Single<Any> {
        // Prepare routes and response type
        val response = object : TypeReference<Any>() {}
        val routes = PhysicalPersonRoutes.PHYSICAL_PERSONS_EAI
        // Path params in URL
        val pathParams: Array<Any> = arrayOf()
        // Query params in URL
        val params: List<Pair<String, String>> = emptyList()
        val additionalHeaders: List<Pair<String, String>> = emptyList()
        // The EAI post has no path parameters, sends the body as given, writes no log and returns
        // the data source's Single without andCache.
        return dataSource.postResource(router.resolve(routes, *pathParams), response, eaiBapi, params, additionalHeaders)
    }

    fun postPhysicalPersonKnowledgeAck(
        bankCode: String,
        personId: String,
        physicalPersonClientKnowledgeAckGlobalCharacteristicsBapi: PhysicalPersonClientKnowledgeAckGlobalCharacteristicsBapi
    ): Single<Any> {
        // Prepare routes and response type
        val response = object : TypeReference<Any>() {}
        val routes = PhysicalPersonRoutes.PHYSICAL_PERSONS_KNOWLEDGE_ACK
        // Path params in URL
        val pathParams: Array<Any> = arrayOf(bankCode, personId)
        // Query params in URL
        val params: List<Pair<String, String>> = emptyList()
        val additionalHeaders: List<Pair<String, String>> = emptyList()
        // Sends the knowledge acknowledgement for the person in the path. The result is returned
        // uncached, and the knowledge key used by getPhysicalPersonKnowledge is not touched here.
        return dataSource.postResource(
            router.resolve(routes, *pathParams), response,
            physicalPersonClientKnowledgeAckGlobalCharacteristicsBapi, params, additionalHeaders
        )
    }

    fun postPhysicalPrepareUpdate(
        bankCode: String,
        personId: String,
        physicalPersonPrepareUpdateGlobalCharacteristicsBapi: PhysicalPersonPrepareUpdateGlobalCharacteristicsBapi
    ): Single<Any> {
        // Prepare routes and response type
        val responseTypeShort = object : TypeReference<Any>() {}
        val routes = PhysicalPersonRoutes.PHYSICAL_PERSONS_PREPARE_UPDATE
        // Path params in URL
        val pathParams: Array<Any> = arrayOf(bankCode, personId)
        // Query params in URL
        val params: List<Pair<String, String>> = emptyList()
        val additionalHeaders: List<Pair<String, String>> = emptyList()
        val responseAPI: Single<Any> = dataSource.postResource(router.resolve(routes, *pathParams), responseTypeShort, physicalPersonPrepareUpdateGlobalCharacteristicsBapi, params, additionalHeaders)
        // The cache key is the fixed PHYSICAL_PREPARE_UPDATE constant and does not include
        // bankCode or personId.
        return responseAPI.andCache(PhysicalPersonResourceKey.PHYSICAL_PREPARE_UPDATE)
    }

    fun putProfessionalSituation(
        bankCode: String,
        personId: String,
        physicalPersonProfessionalSituationBapi: PhysicalPersonProfessionalSituationBapi
    ): Completable {
        // Delegates to the inherited putResource with the body, the route, and then bankCode and
        // personId as path parameters. The Completable only signals completion or error.
        return putResource(physicalPersonProfessionalSituationBapi, PhysicalPersonRoutes.PHYSICAL_PERSONS_PROFESSIONAL_SITUATION, bankCode, personId)

    }

    fun putPublicService(
        bankCode: String,
        personId: String,
        physicalPersonPublicServiceBapi: PhysicalPersonPublicServiceBapi
    ): Completable {
        // Same PUT pattern as the professional situation, aimed at the public-service route.
        return putResource(physicalPersonPublicServiceBapi, PhysicalPersonRoutes.PHYSICAL_PERSONS_PUBLIC_SERVICE, bankCode, personId)
    }

    fun putStudent(
        bankCode: String,
        personId: String,
        physicalPersonStudentBapi: PhysicalPersonStudentBapi
    ): Completable {
        // Same PUT pattern, aimed at the student route. None of the three puts calls andCache or
        // invalidates the key used by getPhysicalPerson.
        return putResource(physicalPersonStudentBapi, PhysicalPersonRoutes.PHYSICAL_PERSONS_STUDENT, bankCode, personId)
    }
}
