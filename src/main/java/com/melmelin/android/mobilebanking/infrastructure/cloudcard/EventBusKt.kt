/*
 * Lets a subscription add itself to EventBus under the subscriber key.
 */
package com.melmelin.android.mobilebanking.infrastructure.cloudcard

import io.reactivex.disposables.Disposable

fun Disposable.registerInBus(subscriber: Any) {
    EventBus.register(subscriber, this)
}
