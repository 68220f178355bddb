/*
 * Declares the Securpass state calls as RxJava 2 Singles and builds RxJava 3 versions on them by
 * default: getStatus forwards getSecurpassStatus, and fetchStatus zips the status with the
 * eligibility into one SecurPassStatus, failing if either call fails.
 */
package fr.lantabex.pulsar.securpass.domain.usecase.state

import fr.lantabex.pulsar.securpass.domain.usecase.model.EnrolmentInformationType
import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurPassStatus
import fr.lantabex.pulsar.securpass.domain.usecase.model.SecurpassEligibility
import io.reactivex.Single

/**
 * The user's Securpass state: enrolment, eligibility, this device, and the limit of enrolled devices.
 */
interface SecurPassStateUseCase {
    fun getSecurpassStatus(): Single<EnrolmentInformationType>
    fun getSecurpassEligibility(): Single<SecurpassEligibility>
    fun isEnrolledOnThisDevice(): Single<Boolean>
    fun hasReachMaxSecurpassPermitted(): Single<Boolean>

    /**
     * Single.create subscribes to the RxJava 2 call on each subscription, and setCancellable
     * disposes that inner subscription when the RxJava 3 Single is disposed.
     */
    fun getStatus(): io.reactivex.rxjava3.core.Single<EnrolmentInformationType> =
        io.reactivex.rxjava3.core.Single.create { e -> getSecurpassStatus().subscribe(e::onSuccess, e::onError).let { d -> e.setCancellable { d.dispose() } } }

    /** The enrolment and the eligibility together. */
    fun fetchStatus(): io.reactivex.rxjava3.core.Single<SecurPassStatus> =
        io.reactivex.rxjava3.core.Single.create { e ->
            Single.zip(getSecurpassStatus(), getSecurpassEligibility()) { status, eligibility -> SecurPassStatus(status, eligibility) }
                .subscribe(e::onSuccess, e::onError).let { d -> e.setCancellable { d.dispose() } }
        }
}
