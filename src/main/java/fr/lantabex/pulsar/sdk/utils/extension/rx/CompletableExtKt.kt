/*
 * Subscribes on the given scheduler and ignores completion and errors. The empty error handler
 * keeps errors from reaching the global Rx handler.
 */
package fr.lantabex.pulsar.sdk.utils.extension.rx

import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable

fun Completable.runInBackground(scheduler: Scheduler): Disposable {
    return observeOn(scheduler)
        .subscribeOn(scheduler)
        .subscribe({}, {})
}
