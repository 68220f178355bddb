/*
 * Holds one optional view reference and two composite disposables, one for each RxJava major
 * version. Every subscribe overload moves its source onto the io scheduler, delivers on the ui
 * scheduler and adds the resulting subscription to the composite of its version. The execute,
 * observe and receiver forms only forward to those overloads. The view must be attached before
 * view is read, and detachView clears the subscriptions before dropping the view.
 */
package fr.lantabex.pulsar.sdk.ui

import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.Subject
import io.reactivex.rxjava3.disposables.CompositeDisposable as CompositeDisposable3
import io.reactivex.rxjava3.schedulers.Schedulers as Schedulers3
import timber.log.Timber
import java.util.concurrent.Executor
import io.reactivex.rxjava3.core.Completable as Completable3
import io.reactivex.rxjava3.core.Maybe as Maybe3
import io.reactivex.rxjava3.core.Observable as Observable3
import io.reactivex.rxjava3.core.Single as Single3
import io.reactivex.rxjava3.disposables.Disposable as Disposable3
import io.reactivex.rxjava3.subjects.Subject as Subject3

/**
 * Base of the presenters: holds the attached view and the subscriptions made for it.
 *
 * Every source handed to [subscribe], [execute] and the like runs on the io scheduler (a subject is
 * subscribed at once) and reports on the ui scheduler of [schedulerProvider]; its subscription lives
 * until [stop] or [detachView], so no callback reaches a view that is gone. Errors without a handler
 * are logged.
 */
abstract class AbstractPresenter<V : BaseView<*>>(
    @get:JvmName("schedulerProviderProperty")
    val schedulerProvider: SchedulerProvider
) : BasePresenter<V> {

    /**
     * Null until attachView and again after detachView; the view getter throws for as long as it
     * is null.
     */
    private var attachedView: V? = null

    /**
     * Cleared rather than disposed by stop, so the composite keeps accepting subscriptions made
     * after a later start.
     */
    private val disposables = CompositeDisposable()
    /**
     * RxJava 3 disposables are a different type from RxJava 2 ones, so they are tracked in their
     * own composite, which stop clears together with the first.
     */
    private val disposables3 = CompositeDisposable3()

    /**
     * The attached view; reading it while no view is attached throws IllegalStateException.
     */
    @get:JvmName("viewProperty")
    val view: V
        get() = checkNotNull(attachedView) { "No view attached to ${javaClass.simpleName}" }

    /**
     * view(), getView() and requireView() all read the view getter, so each throws the same way
     * when no view is attached.
     */
    fun view(): V = view

    fun getView(): V = view

    fun requireView(): V = view

    /**
     * Use this to check for a view without triggering the exception the view getter throws.
     */
    val isViewAttached: Boolean get() = attachedView != null

    fun schedulerProvider(): SchedulerProvider = schedulerProvider

    fun getSchedulerProvider(): SchedulerProvider = schedulerProvider

    /**
     * Replaces any view already attached; subscriptions made earlier are kept and their callbacks
     * will see the new view.
     */
    override fun attachView(view: V) {
        attachedView = view
    }

    /**
     * Ends the subscriptions, then forgets the view.
     */
    override fun detachView() {
        // The subscriptions end while the view is still set; in the reverse order, a callback
        // arriving between the two steps would read view and throw.
        stop()
        attachedView = null
    }

    /**
     * Ends every subscription made so far; the view stays attached.
     */
    override fun stop() {
        // clear disposes each subscription and empties the composite without disposing the
        // composite itself, unlike dispose, after which anything added is disposed at once.
        disposables.clear()
        disposables3.clear()
    }

    // ---------------- Subscriptions (RxJava 2) ----------------

    fun addDisposable(disposable: Disposable): Disposable = disposable.also { disposables.add(it) }

    /**
     * Despite its name this subscribes the Single, exactly as subscribe does, and returns the new
     * Disposable.
     */
    fun <T> addDisposable(disposable: Single<T>, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit = ::logError) =
        subscribe(disposable, onSuccess, onError)

    /**
     * The main Single path: onThreads adds the io and ui schedulers, and addDisposable records the
     * subscription so that stop can end it.
     */
    fun <T> subscribe(single: Single<T>, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit = ::logError): Disposable =
        addDisposable(single.onThreads().subscribe(onSuccess, onError))

    /**
     * A Subject is not moved to the io scheduler; see onThreads below.
     */
    fun <T> subscribe(
        observable: Observable<T>,
        onNext: (T) -> Unit,
        onError: (Throwable) -> Unit = ::logError,
        onComplete: () -> Unit = {}
    ): Disposable = addDisposable(observable.onThreads().subscribe(onNext, onError, onComplete))

    /**
     * A Flowable has no Subject case, so it always subscribes on io.
     */
    fun <T> subscribe(
        flowable: Flowable<T>,
        onNext: (T) -> Unit,
        onError: (Throwable) -> Unit = ::logError,
        onComplete: () -> Unit = {}
    ): Disposable = addDisposable(
        flowable.subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe(onNext, onError, onComplete)
    )

    /**
     * For a Maybe, onSuccess runs when there is a value and onComplete when it ends empty; only
     * one of the two is called.
     */
    fun <T> subscribe(
        maybe: Maybe<T>,
        onSuccess: (T) -> Unit,
        onError: (Throwable) -> Unit = ::logError,
        onComplete: () -> Unit = {}
    ): Disposable = addDisposable(
        maybe.subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe(onSuccess, onError, onComplete)
    )

    /**
     * RxJava's Completable.subscribe takes the completion action first and the error consumer
     * second, which is the order used here.
     */
    fun subscribe(completable: Completable, onComplete: () -> Unit, onError: (Throwable) -> Unit = ::logError): Disposable =
        addDisposable(
            completable.subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
                .subscribe(onComplete, onError)
        )

    /**
     * Like the other aliases down to observe, this adds nothing: the same scheduling, tracking and
     * default logging apply as for subscribe.
     */
    fun <T> execute(single: Single<T>, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit = ::logError) =
        subscribe(single, onSuccess, onError)

    fun <T> execute(
        observable: Observable<T>,
        onNext: (T) -> Unit,
        onError: (Throwable) -> Unit = ::logError,
        onComplete: () -> Unit = {}
    ) = subscribe(observable, onNext, onError, onComplete)

    fun execute(completable: Completable, onComplete: () -> Unit, onError: (Throwable) -> Unit = ::logError) =
        subscribe(completable, onComplete, onError)

    fun <T> subscribeSingle(single: Single<T>, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit = ::logError) =
        subscribe(single, onSuccess, onError)

    fun <T> disposeOnSuccess(single: Single<T>, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit = ::logError) =
        subscribe(single, onSuccess, onError)

    fun subscribeCompletable(completable: Completable, onComplete: () -> Unit, onError: (Throwable) -> Unit = ::logError) =
        subscribe(completable, onComplete, onError)

    fun disposeOnComplete(completable: Completable, onComplete: () -> Unit, onError: (Throwable) -> Unit = ::logError) =
        subscribe(completable, onComplete, onError)

    /** Ends every subscription made so far, as [stop] does. */
    fun cancelSubscriptions() = stop()

    fun <T> subscribeObservable(
        observable: Observable<T>,
        onNext: (T) -> Unit,
        onError: (Throwable) -> Unit = ::logError,
        onComplete: () -> Unit = {}
    ) = subscribe(observable, onNext, onError, onComplete)

    fun <T> observe(
        observable: Observable<T>,
        onNext: (T) -> Unit,
        onError: (Throwable) -> Unit = ::logError,
        onComplete: () -> Unit = {}
    ) = subscribe(observable, onNext, onError, onComplete)

    /**
     * subscribeOn decides where the source starts, and observeOn where the callbacks run.
     */
    private fun <T> Single<T>.onThreads() = subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())

    /** A subject is subscribed at once, so that nothing it emits after this call is missed; it keeps no value for later. */
    private fun <T> Observable<T>.onThreads() =
        (if (this is Subject<*>) this else subscribeOn(schedulerProvider.io())).observeOn(schedulerProvider.ui())

    // ---------------- Subscriptions (RxJava 3) ----------------

    private val io3 by lazy { Schedulers3.from(Executor { schedulerProvider.io().scheduleDirect(it) }) }
    /**
     * Each adapter hands every RxJava 3 task to scheduleDirect on the matching RxJava 2 scheduler,
     * so both versions share the provider's threads. They are built lazily, on the first RxJava 3
     * subscription.
     */
    private val ui3 by lazy { Schedulers3.from(Executor { schedulerProvider.ui().scheduleDirect(it) }) }

    /**
     * Same role as the RxJava 2 addDisposable, but the subscription goes into disposables3.
     */
    fun addDisposable(disposable: Disposable3): Disposable3 = disposable.also { disposables3.add(it) }

    /**
     * RxJava 3 sources cannot emit null, hence the T : Any bound on this and the other RxJava 3
     * overloads.
     */
    fun <T : Any> subscribe(single: Single3<T>, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit = ::logError): Disposable3 =
        addDisposable(single.subscribeOn(io3).observeOn(ui3).subscribe(onSuccess, onError))

    /**
     * Same Subject rule as the RxJava 2 onThreads.
     */
    fun <T : Any> subscribe(
        observable: Observable3<T>,
        onNext: (T) -> Unit,
        onError: (Throwable) -> Unit = ::logError,
        onComplete: () -> Unit = {}
    ): Disposable3 = addDisposable(
        (if (observable is Subject3<*>) observable else observable.subscribeOn(io3)).observeOn(ui3)
            .subscribe(onNext, onError, onComplete)
    )

    /**
     * For a Maybe, onComplete runs only when it ends without a value.
     */
    fun <T : Any> subscribe(
        maybe: Maybe3<T>,
        onSuccess: (T) -> Unit,
        onError: (Throwable) -> Unit = ::logError,
        onComplete: () -> Unit = {}
    ): Disposable3 = addDisposable(maybe.subscribeOn(io3).observeOn(ui3).subscribe(onSuccess, onError, onComplete))

    fun subscribe(completable: Completable3, onComplete: () -> Unit, onError: (Throwable) -> Unit = ::logError): Disposable3 =
        addDisposable(completable.subscribeOn(io3).observeOn(ui3).subscribe(onComplete, onError))

    /**
     * The RxJava 3 aliases forward unchanged, as the RxJava 2 ones do.
     */
    fun <T : Any> execute(single: Single3<T>, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit = ::logError) =
        subscribe(single, onSuccess, onError)

    fun <T : Any> execute(
        observable: Observable3<T>,
        onNext: (T) -> Unit,
        onError: (Throwable) -> Unit = ::logError,
        onComplete: () -> Unit = {}
    ) = subscribe(observable, onNext, onError, onComplete)

    fun execute(completable: Completable3, onComplete: () -> Unit, onError: (Throwable) -> Unit = ::logError) =
        subscribe(completable, onComplete, onError)

    fun <T : Any> subscribeSingle(single: Single3<T>, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit = ::logError) =
        subscribe(single, onSuccess, onError)

    fun subscribeCompletable(completable: Completable3, onComplete: () -> Unit, onError: (Throwable) -> Unit = ::logError) =
        subscribe(completable, onComplete, onError)

    fun <T : Any> observe(
        observable: Observable3<T>,
        onNext: (T) -> Unit,
        onError: (Throwable) -> Unit = ::logError,
        onComplete: () -> Unit = {}
    ) = subscribe(observable, onNext, onError, onComplete)

    // ---------------- Forms written after the source ----------------

    fun <T> subscribeGet(single: Single<T>, onSuccessFun: (T) -> Unit, onErrorFun: (Throwable) -> Unit = ::logError) =
        subscribe(single, onSuccessFun, onErrorFun)

    /**
     * On the JVM, the receiver of an extension becomes its first parameter, which would give this
     * function the same signature as the member subscribeSingle. JvmName keeps the two apart; the
     * other receiver forms are named the same way.
     */
    @JvmName("subscribeSingleReceiver")
    fun <T> Single<T>.subscribeSingle(onSuccess: (T) -> Unit, onError: (Throwable) -> Unit = ::logError) =
        subscribe(this, onSuccess, onError)

    /**
     * Both callbacks have defaults, so someCompletable.subscribeCompletable() alone subscribes it
     * and only logs an error.
     */
    @JvmName("subscribeCompletableReceiver")
    fun Completable.subscribeCompletable(onComplete: () -> Unit = {}, onError: (Throwable) -> Unit = ::logError) =
        subscribe(this, onComplete, onError)

    @JvmName("subscribeSingle3Receiver")
    fun <T : Any> Single3<T>.subscribeSingle(onSuccess: (T) -> Unit, onError: (Throwable) -> Unit = ::logError) =
        subscribe(this, onSuccess, onError)

    @JvmName("subscribeCompletable3Receiver")
    fun Completable3.subscribeCompletable(onComplete: () -> Unit = {}, onError: (Throwable) -> Unit = ::logError) =
        subscribe(this, onComplete, onError)

    /**
     * execute and executeSingle on a Single are identical.
     */
    @JvmName("executeSingleReceiver")
    fun <T> Single<T>.execute(onSuccess: (T) -> Unit, onError: (Throwable) -> Unit = ::logError) =
        subscribe(this, onSuccess, onError)

    @JvmName("executeSingleReceiverAlias")
    fun <T> Single<T>.executeSingle(onSuccess: (T) -> Unit, onError: (Throwable) -> Unit = ::logError) =
        subscribe(this, onSuccess, onError)

    @JvmName("executeSingle3Receiver")
    fun <T : Any> Single3<T>.execute(onSuccess: (T) -> Unit, onError: (Throwable) -> Unit = ::logError) =
        subscribe(this, onSuccess, onError)

    /**
     * There is no onComplete parameter here, so the overload's empty default is used.
     */
    @JvmName("executeObservableReceiver")
    fun <T> Observable<T>.execute(onNext: (T) -> Unit, onError: (Throwable) -> Unit = ::logError) =
        subscribe(this, onNext, onError)

    /**
     * Unlike subscribeCompletable, onComplete has no default here and must be given.
     */
    @JvmName("executeCompletableReceiver")
    fun Completable.execute(onComplete: () -> Unit, onError: (Throwable) -> Unit = ::logError) =
        subscribe(this, onComplete, onError)

    /**
     * Shows [error] on the view, when the view shows errors.
     */
    open fun handleError(error: Throwable) {
        (attachedView as? BaseError)?.showError(error)
    }

    /**
     * The default error handler of every overload: it only logs. A caller who wants the view to
     * show the error must pass ::handleError.
     */
    private fun logError(error: Throwable) {
        Timber.e(error)
    }
}
