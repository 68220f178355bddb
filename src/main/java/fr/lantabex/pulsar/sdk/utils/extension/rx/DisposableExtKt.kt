/*
 * Adds a disposable to a composite with `composite += d` or `composite addAll d`.
 */
package fr.lantabex.pulsar.sdk.utils.extension.rx

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

operator fun CompositeDisposable.plusAssign(disposable: Disposable) {
    add(disposable)
}

infix fun CompositeDisposable.addAll(disposable: Disposable) {
    add(disposable)
}
