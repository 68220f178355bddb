/*
 * Process-wide event bus: post pushes any object into one shared PublishSubject, and subscribers
 * keep their Disposables in a map under a key object so unregister can dispose them together.
 */
package com.melmelin.android.mobilebanking.infrastructure.cloudcard

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

object EventBus {

    val subject: PublishSubject<Any> = PublishSubject.create()
    private val subscriptions = HashMap<Any, CompositeDisposable>()

    fun unregister(subscriber: Any) {
        val disposable = subscriptions[subscriber]
        if (disposable != null) {
            disposable.dispose()
            subscriptions.remove(subscriber)
        }
    }

    /**
     * Synchronized so concurrent posts reach onNext one at a time.
     */
    @Synchronized fun post(event: Any) {
        subject.onNext(event)
    }

    fun register(subscriber: Any, disposable: Disposable) {
        val disposables = subscriptions[subscriber] ?: CompositeDisposable()
        disposables.add(disposable)
        subscriptions[subscriber] = disposables
    }
}
