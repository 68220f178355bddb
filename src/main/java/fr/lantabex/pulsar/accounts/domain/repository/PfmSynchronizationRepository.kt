/*
 * Declares one synchronization fetch returning an RxJava Single; callers omitting isFirstTime get
 * true.
 */
package fr.lantabex.pulsar.accounts.domain.repository

import fr.lantabex.pulsar.accounts.domain.model.PfmSynchronization

import io.reactivex.Single

interface PfmSynchronizationRepository {
    fun getSynchronization(isFirstTime: Boolean = true): Single<PfmSynchronization>
}
