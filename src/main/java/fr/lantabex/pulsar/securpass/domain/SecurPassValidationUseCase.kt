/*
 * Watches the repository for pending transactions and publishes whether one awaits PIN
 * confirmation. subscribe loads transactions on the IO scheduler and delivers them on the UI
 * scheduler, where each non-empty list sets NeedValidation with its first transaction. submitCode
 * reads the latest state to choose its target. subscribe must run before unsubscribe, or the
 * lateinit access throws.
 */
package fr.lantabex.pulsar.securpass.domain

import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.securpass.data.sdk.model.SecurPassTransaction
import fr.lantabex.pulsar.securpass.domain.SecurPassValidationState.Init
import fr.lantabex.pulsar.securpass.domain.SecurPassValidationState.NeedValidation
import fr.lantabex.pulsar.securpass.domain.repository.SecurPassValidationRepository
import fr.lantabex.pulsar.securpass.domain.usecase.pin.PinValidationUseCase
import fr.lantabex.pulsar.securpass.domain.usecase.pin.controler.PinValidator

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

import timber.log.Timber

class SecurPassValidationUseCase(
    private val scheduler: SchedulerProvider,
    private val validationRepository: SecurPassValidationRepository,
    pinValidator: PinValidator
) : PinValidationUseCase(pinValidator) {

    lateinit var subscription: Disposable

    /**
     * A BehaviorSubject replays the latest state to new observers and lets submitCode read it
     * synchronously.
     */
    private val stateSubject: BehaviorSubject<SecurPassValidationState> = BehaviorSubject.create()
    val states: Observable<SecurPassValidationState> get() = stateSubject

    fun subscribe() {
        // Reset state
        stateSubject.onNext(Init)

        // Start looking for transactions
        subscription = validationRepository.getTransactions()
            .subscribeOn(scheduler.io())
            .observeOn(scheduler.ui())
            .subscribe(::onTransactionsLoaded, ::logError)
    }

    fun unsubscribe() {
        // Reset state
        stateSubject.onNext(Init)

        // Stop subscription
        subscription.dispose()
    }

    /**
     * Accepts every code locally; the repository decides whether it is valid.
     */
    override fun checkCode(code: String): Boolean = true

    /**
     * With no pending transaction, it completes at once and makes no repository call.
     */
    override fun submitCode(code: String): Completable =
        when (val state = stateSubject.value) {
            is NeedValidation -> validationRepository.validateCode(state.transaction.id, code)
            else -> Completable.complete()
        }

    override fun reset() {
        TODO("not implemented")
    }

    /**
     * Null or empty lists leave the state as it is, so an earlier NeedValidation stays in place.
     */
    private fun onTransactionsLoaded(list: List<SecurPassTransaction>?) {
        list
            ?.takeUnless { it.isEmpty() }
            ?.first()
            ?.let { transaction -> stateSubject.onNext(NeedValidation(transaction)) }
    }

    private fun logError(error: Throwable) {
        Timber.e(error)
    }
}
