package fr.lantabex.pulsar.comm

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Single

/**
 * A [Single] of the first item that [source] emits (run anew on each subscription), failing when
 * it completes with none.
 */
fun <T : Any> createSingle(source: (ObservableEmitter<T>) -> Unit): Single<T> =
    Observable.create<T> { source(it) }.firstOrError()
