/*
 * Serves Paylib person-to-person enrollment over BAPI. Checking enrollment and listing eligible
 * accounts go through cacheRequest under fixed keys. Creating or deleting an enrollment calls the
 * data source directly and then evicts the enrollment-check key. The URLs and the two cached
 * request Singles are built once, at construction, from the transfer module configuration. Bapi
 * results become domain models through PaylibMapper or Account.fromAccountBapi.
 */
package fr.lantabex.pulsar.transfer.domain.repository

import com.fasterxml.jackson.core.type.TypeReference
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.datasource.bapi.BAPIDataSource
import fr.lantabex.pulsar.sdk.datasource.bapi.model.paylibptop.PaylibPtoPAdhesionBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.paylibptop.PaylibPtoPAdhesionEligibilityBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.paylibptop.PaylibPtoPCheckBapi
import fr.lantabex.pulsar.sdk.domain.cache.CacheManager
import fr.lantabex.pulsar.sdk.domain.repository.AbstractRepository
import fr.lantabex.pulsar.transfer.configuration.TransfersUrls
import fr.lantabex.pulsar.transfer.configuration.transferModuleConfiguration
import fr.lantabex.pulsar.transfer.domain.mapper.PaylibMapper
import fr.lantabex.pulsar.transfer.domain.model.Account
import fr.lantabex.pulsar.transfer.domain.model.AdhesionId
import fr.lantabex.pulsar.transfer.domain.model.paylib.PaylibCheckEnrollment
import fr.lantabex.pulsar.transfer.domain.model.paylib.PaylibEnrollment
import io.reactivex.Completable
import io.reactivex.Single

internal class BapiTransferPtoPRepository(
    configuration: PulsarConfiguration,
    private val bapiDatasource: BAPIDataSource,
    cacheManager: CacheManager,
    private val paylibMapper: PaylibMapper
) : AbstractRepository(cacheManager), TransferPtoPRepository {

    /**
     * Resolved once, and the three URL fields below read from it in declaration order, so it must
     * stay above them.
     */
    private val moduleConfiguration = configuration.transferModuleConfiguration()

    private val subscriptionUrl = moduleConfiguration.getUrl(TransfersUrls.PTOP_SUBSCRIPTION)
    private val subscriptionCheckUrl = moduleConfiguration.getUrl(
        TransfersUrls.PTOP_SUBSCRIPTION_CHECK
    )
    private val accountEligibleUrl = moduleConfiguration.getUrl(
        TransfersUrls.PTOP_ACCOUNT_ELIGIBLE
    )

    /**
     * Built once at construction with a default PaylibPtoPCheckBapi as the body, and this same
     * instance is handed to cacheRequest on every checkEnrollment call.
     */
    private val checkEnrollmentSingle =
        bapiDatasource.postResource(
            subscriptionCheckUrl,
            object : TypeReference<PaylibPtoPCheckBapi>() {},
            PaylibPtoPCheckBapi(),
            null
        )

    /**
     * Follows the same pattern as the check request, posting a default eligibility body to the
     * eligible-account URL.
     */
    private val accountEligibleSingle =
        bapiDatasource.postResource(
            accountEligibleUrl,
            object : TypeReference<PaylibPtoPAdhesionEligibilityBapi>() {},
            PaylibPtoPAdhesionEligibilityBapi(),
            null
        )

    /**
     * Only the enrollment-check key is evicted, so the eligible-account list keeps its entry.
     */
    private fun invalidateEnrollmentCache() {
        evictKeys(TransferResourceKey.TRANSFER_PTOP_CHECK_ENROLLMENT)
    }

    override fun checkEnrollment(): Single<PaylibCheckEnrollment> =
        cacheRequest(
            TransferResourceKey.TRANSFER_PTOP_CHECK_ENROLLMENT,
            checkEnrollmentSingle
        ).map { resultCheck -> paylibMapper.paylibCheckFromBapi(resultCheck) }


    override fun getTransferPtoPAccountEligibleList(): Single<List<Account>?> =
        cacheRequest(
            TransferResourceKey.TRANSFER_PTOP_ACCOUNT_ELIGIBLE_LIST,
            accountEligibleSingle
        ).map {
            // A null accountSynthesisItems yields a null list rather than an empty one, hence the
            // nullable result type.
            it.characteristics.accountSynthesisItems?.map { accountBapi ->
                Account.fromAccountBapi(accountBapi)
            }
        }

    /**
     * doOnSuccess comes after map, so the eviction runs only once the response has been mapped; a
     * failed post or mapping leaves the check entry in place.
     */
    override fun makePaylibEnrollment(paylibEnrollment: PaylibEnrollment): Single<PaylibEnrollment> =
        bapiDatasource
        .postResource(subscriptionUrl, object : TypeReference<PaylibPtoPAdhesionBapi>() {}, paylibMapper.enrollmentToBapi(paylibEnrollment), null)
        .map { resultEnrollment ->  paylibMapper.enrollmentFromBapi(resultEnrollment)}
        .doOnSuccess { invalidateEnrollmentCache() }


    /**
     * The adhesion id is joined into the path: prefix "AB" and suffix "12" give
     * "<subscriptionUrl>/AB-12". The eviction waits for completion.
     */
    override fun deletePaylibEnrollment(paylibAdhesionId: AdhesionId): Completable  =
        bapiDatasource
            .deleteResource("$subscriptionUrl/${paylibAdhesionId.prefix}-${paylibAdhesionId.suffix}")
            .doOnComplete { invalidateEnrollmentCache()  }


}
