package fr.lantabex.pulsar.comm.extension.rx

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.Disposable
import timber.log.Timber

/**
 * Errors are logged as warnings and swallowed, and completion does nothing. The caller must keep
 * the returned Disposable to cancel the work.
 */
fun Completable.runInBackground(scheduler: Scheduler): Disposable = this
    .subscribeOn(scheduler)
    .observeOn(scheduler)
    .subscribe({ }, { Timber.w(it, "[Rx] Unhandled exception while running in background: ${it.message}") })

/**
 * Routes the completable through an Observable and completes once it has terminated.
 */
fun Completable.ignoreElements2(): Completable = this
    .toObservable<Any>()
    .hide()
    .ignoreElements()
