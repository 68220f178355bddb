package fr.lantabex.pulsar.comm

import io.reactivex.ObservableEmitter
import io.reactivex.rxjava3.core.Single

/**
 * A [Single] of the first item that [source] emits (run anew on each subscription), failing when
 * it completes with none; [source] reports through the callbacks' emitter.
 */
fun <T : Any> createSingle(source: (ObservableEmitter<T>) -> Unit): Single<T> =
    Single.fromPublisher(io.reactivex.Observable.create<T> { source(it) }.firstOrError().toFlowable())
