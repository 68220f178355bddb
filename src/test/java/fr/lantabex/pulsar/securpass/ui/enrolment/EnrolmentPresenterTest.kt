package fr.lantabex.pulsar.securpass.ui.enrolment

import com.melmelin.android.mobilebanking.activities.ADashBoard
import com.melmelin.android.mobilebanking.activities.menu
import com.melmelin.android.mobilebanking.menufly.FlyinMenuItems
import com.melmelin.android.mobilebanking.utils.Singleton
import fr.lantabex.pulsar.Screen
import fr.lantabex.pulsar.forgetTheOtherStartedScreens
import fr.lantabex.pulsar.idleUntil
import fr.lantabex.pulsar.openApp
import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.domain.model.securpass.EnrolmentOriginType
import fr.lantabex.pulsar.securpass.domain.usecase.enrolment.SecurPassEnrolmentUseCase
import fr.lantabex.pulsar.shown
import fr.lantabex.pulsar.signInFromTheStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

/** The enrolment's SMS step: the activation code that the server sends proves the enrolment in the CloudCard SDK. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class EnrolmentPresenterTest {

    @Test
    fun theSmsActivationCodeLeadsToThePinAndAWrongOneBackToTheSms() {
        val server = openApp()
        try {
            // Mme Dupont (a card and a phone, no Securpass) signs in from the start
            val dashboard = Robolectric.buildActivity(ADashBoard::class.java).setup().get()
            idleUntil(state = { shown(dashboard) }) { "Tuile virement" in shown(dashboard) }
            menu(dashboard, FlyinMenuItems.PULSARCARTES)
            signInFromTheStart(dashboard, "1234567890", "123456")
            forgetTheOtherStartedScreens()
            val screen = Screen(EnrolmentContract.View::class.java)
            val presenter = PulsarSDK.getKoin().get<EnrolmentContract.Presenter> { parametersOf(EnrolmentOriginType.CODE_FORGOTTEN, false) }
            presenter.attachView(screen.view)
            presenter.start()
            // she may enrol: the server's start step assesses the risk, then the enrolment asks for its name
            idleUntil(state = { screen.calls }) { screen.called("showFriendlyName") }
            assertTrue(screen.called("onRiskAssessmentCompleted"))
            // the card check requests the enrolment: the server sends the activation code by SMS
            PulsarSDK.getKoin().get<SecurPassEnrolmentUseCase>().verifyCard("4970101234567890").blockingAwait()
            val code = server.lastSmsCode("1234567890")
            presenter.submitSmsCode("votre code d'activation Sécur'Pass est %08d".format((code.toInt() + 1) % 100000000))
            idleUntil(state = { screen.calls }) { screen.called("showSmsOtp") }
            assertEquals(listOf(false), screen.args("showSmsOtp"))
            presenter.submitSmsCode("votre code d'activation Sécur'Pass est $code")
            idleUntil(state = { screen.calls }) { screen.called("showPinCreation") }
            presenter.stop()
        } finally {
            Singleton.getInstance().reset()
            server.stop()
        }
    }
}
