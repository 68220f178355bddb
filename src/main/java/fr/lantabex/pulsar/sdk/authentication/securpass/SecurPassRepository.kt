package fr.lantabex.pulsar.sdk.authentication.securpass

import fr.lantabex.pulsar.sdk.authentication.securpass.dao.SecurPassDao
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The user's Securpass state: whether operations are validated with Securpass on this device,
 * as the host's CloudCard state says (each subscription asks it again), or as the keyrings saved
 * on this device for a given subscriber say.
 */
class SecurPassRepository(
    private val stateProvider: () -> SecurPassStateProvider?,
    private val securPassDao: SecurPassDao
) {
    /** OTHER when the host gave no CloudCard state. */
    val inbandStatus: Single<SecurPassInbandStatus>
        get() = Single.defer { stateProvider()?.isInband() ?: Single.just(SecurPassInbandStatus.OTHER) }

    fun observeInbandStatus(): Observable<SecurPassInbandStatus> = inbandStatus.toObservable()

    /** INBAND when a keyring of this device is saved for the subscriber [userId] of [bankId]. */
    fun getInbandStatus(userId: String, bankId: String): Single<SecurPassInbandStatus> =
        securPassDao.findKeyrings(userId, bankId)
            .map { if (it.isEmpty()) SecurPassInbandStatus.OTHER else SecurPassInbandStatus.INBAND }
}
