/*
 * complete keeps only success or failure, share joins subscribers to one upstream subscription,
 * and runInBackground discards both result and error.
 */
package fr.lantabex.pulsar.sdk.utils.extension.rx

import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable

fun Single<*>.complete(): Completable {
    // The success value is dropped, but an error from the Single still reaches the Completable.
    return flatMapCompletable { Completable.complete() }
}

/**
 * Shares one subscription to this Single among its subscribers.
 */
fun <T> Single<T>.share() = toObservable().share().singleOrError()

fun Single<*>.runInBackground(scheduler: Scheduler): Disposable {
    return observeOn(scheduler)
        .subscribeOn(scheduler)
        .subscribe({}, {})
}
