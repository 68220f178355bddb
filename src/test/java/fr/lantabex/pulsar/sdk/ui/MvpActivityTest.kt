/*
 * Records, in the presenter's events list, each lifecycle call MvpActivity makes on its presenter.
 * Robolectric runs the screen from create through resume, then stop and destroy. The expected
 * order shows the view attached before initView, start after it, stop called twice and detach
 * last.
 */
package fr.lantabex.pulsar.sdk.ui

import android.os.Bundle
import fr.lantabex.pulsar.sdk.utils.scheduler.ApplicationSchedulerProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MvpActivityTest {

    interface View : BaseView<Presenter>

    class Presenter : AbstractPresenter<View>(ApplicationSchedulerProvider()) {
        val events = mutableListOf<String>()
        /**
         * Each override calls super first, so the event is logged after the base class has acted.
         */
        override fun attachView(view: View) = super.attachView(view).also { events += "attach" }
        override fun start() {
            events += "start"
        }
        override fun stop() = super.stop().also { events += "stop" }
        override fun detachView() = super.detachView().also { events += "detach" }
    }

    class ScreenActivity : MvpActivity<View, Presenter>(), View {
        override val presenter = Presenter()

        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate because AppCompat needs it before any view is
            // made.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            super.onCreate(savedInstanceState)
        }

        override fun initView(savedInstanceState: Bundle?) {
            // Logs whether the presenter already holds this activity as its view when initView
            // runs.
            presenter.events += "initView sees " + (presenter.view === this)
        }
    }

    @Test
    fun presenterHoldsTheViewFromCreationToDestructionAndRunsWhileTheScreenIsShown() {
        val controller = Robolectric.buildActivity(ScreenActivity::class.java).setup()
        val presenter = controller.get().presenter
        controller.stop().destroy()

        // stop appears twice, once after the screen's stop and once more before detach during
        // destroy.
        assertEquals(listOf("attach", "initView sees true", "start", "stop", "stop", "detach"), presenter.events)
    }
}
