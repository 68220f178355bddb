package fr.lantabex.pulsar.sdk.utils.extension.rx

import io.reactivex.Maybe

/**
 * Transform the error of this Maybe
 */
fun <T : Any?> Maybe<T>.mapError(transform: (Throwable) -> Throwable): Maybe<T> {
    // Only errors are replaced; values and empty completion pass through unchanged.
    return onErrorResumeNext { throwable: Throwable -> Maybe.error(transform(throwable)) }
}
