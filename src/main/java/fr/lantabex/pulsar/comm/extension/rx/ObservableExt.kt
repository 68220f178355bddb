/*
 * Adds an extension that turns any Iterable into an Observable emitting its elements in order.
 */
package fr.lantabex.pulsar.comm.extension.rx

import io.reactivex.rxjava3.core.Observable

fun <T : Any> Iterable<T>.fromIterable2(): Observable<T> =
    Observable.fromIterable(this)
