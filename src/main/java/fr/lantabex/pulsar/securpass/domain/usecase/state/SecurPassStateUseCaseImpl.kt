/*
 * Derives enrolment status and eligibility from the repository's SecurPassStatus, asking the
 * repository afresh on each call, while device enrolment and the max-permitted check return fixed
 * values. fetchStatus wraps the RxJava 2 result in an RxJava 3 Single.
 */
package fr.lantabex.pulsar.securpass.domain.usecase.state

import fr.lantabex.pulsar.securpass.domain.repository.SecurPassEnrolmentRepository
import fr.lantabex.pulsar.securpass.domain.usecase.model.EnrolmentInformationType
import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurPassStatus
import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurpassEligibility

import io.reactivex.Single

class SecurPassStateUseCaseImpl(
    private val securpassRepository: SecurPassEnrolmentRepository,
) : SecurPassStateUseCase {

    private fun retrieveSecurPassStatus(): Single<SecurPassStatus> =
        securpassRepository.getSecurPassStatus()

    override fun getSecurpassStatus(): Single<EnrolmentInformationType> =
        retrieveSecurPassStatus().map { it.enrolmentInformationType }

    /** One request, with the eligibility's type. */
    override fun fetchStatus(): io.reactivex.rxjava3.core.Single<SecurPassStatus> =
        io.reactivex.rxjava3.core.Single.create { emitter ->
            val disposable = retrieveSecurPassStatus().subscribe(emitter::onSuccess, emitter::onError)
            // Cancelling the RxJava 3 subscription disposes the inner RxJava 2 one, so no result
            // is pushed into a cancelled emitter.
            emitter.setCancellable { disposable.dispose() }
        }

    override fun getSecurpassEligibility(): Single<SecurpassEligibility> =
        retrieveSecurPassStatus().map { it.securpassEligibility }

    /**
     * Returns true without consulting the repository.
     */
    override fun isEnrolledOnThisDevice(): Single<Boolean> =
        Single.just(true)

    override fun hasReachMaxSecurpassPermitted(): Single<Boolean> =
        Single.just(false)

}
