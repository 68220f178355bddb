package fr.lantabex.pulsar.comm.extension.rx

import io.reactivex.rxjava3.core.Single

/**
 * Only the error is replaced by the transformed one. A success value passes through unchanged.
 */
infix fun <T : Any> Single<T>.onErrorResumeNextWith(
    transform: (Throwable) -> Throwable
) = this
    .onErrorResumeNext { Single.error<T>(transform(it)) }

/**
 * Routes the single through an Observable and back to a Single.
 */
fun <T : Any> Single<T>.singleOrError2(): Single<T> = this
    .toObservable()
    .hide()
    .singleOrError()
