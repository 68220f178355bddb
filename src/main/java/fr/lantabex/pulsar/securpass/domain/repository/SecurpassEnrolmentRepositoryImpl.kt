/*
 * Implements the enrolment repository over two back ends: HTTP POSTs through the BAPI data source
 * for status, start, request and finalize, and calls into the SecurPass SDK for cancellation,
 * activation, OTP and PIN checks. Endpoint URLs come from a module configuration derived from the
 * Pulsar configuration, and each is resolved on first use. Every POST maps its response type to a
 * domain model, while the SDK results are returned as they are.
 */
package fr.lantabex.pulsar.securpass.domain.repository

import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.datasource.bapi.BAPIDataSource
import fr.lantabex.pulsar.sdk.datasource.bapi.model.securpass.SecurPassEnrolmentRequest
import fr.lantabex.pulsar.sdk.datasource.bapi.model.securpass.SecurPassEnrolmentRequestBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.securpass.SecurPassFinalizeEnrolmentBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.securpass.SecurPassStartEnrolmentBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.securpass.SecurpassStatusBapi
import fr.lantabex.pulsar.sdk.domain.cache.CacheManager
import fr.lantabex.pulsar.sdk.domain.repository.AbstractRepository
import fr.lantabex.pulsar.securpass.configuration.SecurPassUrls
import fr.lantabex.pulsar.securpass.configuration.toModuleConfiguration
import fr.lantabex.pulsar.securpass.data.sdk.SecurPassSDK
import fr.lantabex.pulsar.securpass.data.sdk.model.SecurPassTransaction
import fr.lantabex.pulsar.securpass.domain.usecase.model.CardVerification
import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurPassActivation
import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurPassFinalize
import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurPassStatus
import fr.lantabex.pulsar.securpass.domain.usecase.model.createEnrolmentRequest
import fr.lantabex.pulsar.securpass.domain.usecase.model.toActivation
import fr.lantabex.pulsar.securpass.domain.usecase.model.toCardVerification
import fr.lantabex.pulsar.securpass.domain.usecase.model.toFinalize
import fr.lantabex.pulsar.securpass.domain.usecase.model.toSecurPassStatus

import io.reactivex.Completable
import io.reactivex.Single

internal class SecurpassEnrolmentRepositoryImpl(
    pulsarConf: PulsarConfiguration,
    cacheManager: CacheManager,
    private val dataSource: BAPIDataSource,
    private val securPassSdk: SecurPassSDK
) : AbstractRepository(cacheManager), SecurPassEnrolmentRepository {

    /**
     * Built once at construction, and every lazy URL field below reads from it.
     */
    private val moduleConfiguration: ModuleConfiguration = pulsarConf.toModuleConfiguration()

    /**
     * Because it is lazy, getUrl runs only when an endpoint is first called, and later calls reuse
     * the stored string.
     */
    private val checkStatusUrl: String by lazy { moduleConfiguration.getUrl(SecurPassUrls.CHECK_STATUS) }
    private val startEnrolmentUrl: String by lazy { moduleConfiguration.getUrl(SecurPassUrls.START_ENROLMENT) }
    private val enrolmentRequestUrl: String by lazy { moduleConfiguration.getUrl(SecurPassUrls.ENROLMENT_REQUEST) }
    private val finalizeEnrolmentUrl: String by lazy { moduleConfiguration.getUrl(SecurPassUrls.FINALIZE_ENROLMENT) }

    /**
     * Posts an empty JSON object. If the response maps to null, requireNotNull throws an
     * IllegalArgumentException, which fails the Single.
     */
    override fun startEnrolment(): Single<CardVerification> =
        dataSource.postResource<SecurPassStartEnrolmentBapi, String>(startEnrolmentUrl, "{}", null)
            .map { requireNotNull(it.toCardVerification()) }

    /**
     * The configured URL is a format pattern. For example, a pattern ending in "/%s" with id "abc"
     * gives a URL ending in "/abc". If the pattern has no placeholder, String.format ignores the
     * id.
     */
    override fun finalizeEnrolment(securpassId: String): Single<SecurPassFinalize> =
        String.format(finalizeEnrolmentUrl, securpassId)
            .let {
                dataSource.postResource<SecurPassFinalizeEnrolmentBapi, String>(it, "{}", null)
            }.map { it.toFinalize() }

    /**
     * Delegated to the SDK rather than the BAPI data source.
     */
    override fun cancelEnrolment(transactionId: String): Completable =
        securPassSdk.cancelTransaction(transactionId)

    /**
     * Status is read with a POST carrying an empty JSON body, like the other data source calls
     * here.
     */
    override fun getSecurPassStatus(): Single<SecurPassStatus> =
        dataSource.postResource<SecurpassStatusBapi, String>(checkStatusUrl, "{}", null)
            .map { it.toSecurPassStatus() }

    /**
     * firstValue and lastValue may be null. createEnrolmentRequest builds the typed body, which is
     * posted to the request endpoint.
     */
    override fun requestEnrolment(
        firstValue: String?,
        cardId: String,
        lastValue: String?
    ): Single<SecurPassActivation> =
        createEnrolmentRequest(firstValue, cardId, lastValue)
            .let { dataSource.postResource<SecurPassEnrolmentRequestBapi, SecurPassEnrolmentRequest>(enrolmentRequestUrl, it, null) }
            .map { it.toActivation() }

    /**
     * Returns the transaction the SDK produces from the code and link.
     */
    override fun activateTransaction(activationCode: String, activationLink: String): Single<SecurPassTransaction> =
        securPassSdk.validateActivationCode(activationCode, activationLink)

    /**
     * All four values go straight to the SDK, and any failure surfaces as a Completable error.
     */
    override fun verifyOtp(otp: String, transactionId: String, activationCode: String, activationLink: String): Completable =
        securPassSdk.validateOtp(otp, transactionId, activationCode, activationLink)

    /**
     * The SDK checks the PIN with the PIN_SRP factor type.
     */
    override fun authenticateWithPin(pin: String, transactionId: String): Completable =
        securPassSdk.validatePin(pin, transactionId)

    /**
     * It has no members, but extension functions can still be attached to
     * SecurpassEnrolmentRepositoryImpl.Companion.
     */
    companion object
}
