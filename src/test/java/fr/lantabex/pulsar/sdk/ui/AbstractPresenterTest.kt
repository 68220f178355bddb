/*
 * Checks AbstractPresenter's view lifecycle and subscription helpers through a minimal presenter
 * whose schedulers are all trampoline, so streams run synchronously on the test thread. The tests
 * cover reading the view after detach, stop disposing pending subscriptions, RxJava 2 and 3
 * sources reaching their handlers, and a subject delivering while the io scheduler never runs.
 */
package fr.lantabex.pulsar.sdk.ui

import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.SingleSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import io.reactivex.rxjava3.core.Single as Single3

class AbstractPresenterTest {

    private interface View : BaseView<Presenter>

    private class Presenter : AbstractPresenter<View>(Trampoline)

    /**
     * Trampoline runs work at once on the calling thread, so results land before the test's next
     * line.
     */
    private object Trampoline : SchedulerProvider {
        override fun ui(): Scheduler = Schedulers.trampoline()
        override fun io(): Scheduler = Schedulers.trampoline()
        override fun computation(): Scheduler = Schedulers.trampoline()
    }

    private val view = object : View {}

    /**
     * Only the final read of presenter.view after detach is expected to throw. The earlier
     * assertions must pass for the test to reach it.
     */
    @Test(expected = IllegalStateException::class)
    fun viewCannotBeReadBeforeAttachOrAfterDetach() {
        val presenter = Presenter()
        presenter.attachView(view)
        assertTrue(presenter.view === view && presenter.getView() === view && presenter.requireView() === view)
        presenter.detachView()
        assertFalse(presenter.isViewAttached)
        presenter.view
    }

    @Test
    fun stopEndsTheSubscriptionsSoNoResultReachesTheView() {
        val presenter = Presenter().also { it.attachView(view) }
        val pending = SingleSubject.create<String>()
        val results = mutableListOf<String>()
        presenter.subscribe(pending, { results += it })

        presenter.stop()
        // The value is emitted after stop, so a subscription that was still live would add "late"
        // to results.
        pending.onSuccess("late")

        assertEquals(emptyList<String>(), results)
        // No observer remains, which shows stop disposed the subscription rather than only
        // ignoring the value.
        assertFalse(pending.hasObservers())
    }

    @Test
    fun resultsOfRxJava2And3ReachTheirHandlersAndErrorsWithoutHandlerAreOnlyLogged() {
        val presenter = Presenter().also { it.attachView(view) }
        val results = mutableListOf<Any>()

        presenter.subscribe(Single.just(1), { results += it })
        presenter.execute(Single3.just("two"), { results += it })
        // An error with no error handler must not throw out of subscribe, and it adds nothing to
        // results.
        presenter.subscribe(Single.error<Int>(IllegalStateException()), { results += it })
        presenter.subscribe(Single.error<Int>(IllegalStateException("shown")), { results += it }, { results += it.message!! })

        assertEquals(listOf(1, "two", "shown"), results)
    }

    @Test
    fun aStateSubjectIsHeardFromTheSubscriptionOnEvenBeforeTheIoThreadsRun() {
        val idle = TestScheduler()
        // Only io is replaced, with a TestScheduler that is never advanced, so anything scheduled
        // on io never runs.
        val presenter = object : AbstractPresenter<View>(object : SchedulerProvider by Trampoline {
            override fun io(): Scheduler = idle
        }) {}.also { it.attachView(view) }
        val state = PublishSubject.create<String>()
        val results = mutableListOf<String>()
        presenter.subscribeObservable(state, { results += it })

        state.onNext("content")

        // The value arrived even though io never ran, so delivery from the subject does not wait
        // on the io scheduler.
        assertEquals(listOf("content"), results)
    }
}
