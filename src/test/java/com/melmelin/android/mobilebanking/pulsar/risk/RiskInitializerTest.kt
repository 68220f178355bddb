/*
 * Checks the order of calls that RiskInitializer needs. A createSession before startEcr2 leaves
 * the risk use case without a session, while the same call made after the start callback stores
 * the user id with a non-empty second value. The SDK is initialised with the risk module so the
 * use case comes from its Koin container, and it is stopped after each test.
 */
package com.melmelin.android.mobilebanking.pulsar.risk

import android.os.Looper
import fr.lantabex.pulsar.risk.configuration.riskModule
import fr.lantabex.pulsar.risk.domain.model.InitFlag
import fr.lantabex.pulsar.risk.domain.usecase.RiskAssessmentUseCase
import fr.lantabex.pulsar.sdk.PulsarSDK
import fr.lantabex.pulsar.sdk.configuration.dsl.configuration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The app starts the risk assessment through the risk module, then opens the user's session. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RiskInitializerTest {

    @After
    fun stop() = PulsarSDK.stop()

    /**
     * Polls at most 100 times, idling the main looper and then sleeping 20 ms, which gives
     * background work about two seconds. It returns silently when the condition never holds, so
     * the assertion after it is what fails.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun theSessionOpensOnlyAfterTheStart() {
        PulsarSDK.initialize(RuntimeEnvironment.getApplication(), configuration { })
        PulsarSDK.loadModules(listOf(riskModule()))
        val useCase = PulsarSDK.getKoin().get<RiskAssessmentUseCase>()

        RiskInitializer.createSession("12345")
        // The fixed wait and idle give an early session time to show up, so the null that follows
        // is not a matter of timing.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(useCase.session)

        var started = false
        RiskInitializer.startEcr2(object : RiskInitializerCallback { override fun onStarted() { started = true } })
        idleUntil { started }
        // Started with these two flags.
        assertEquals(setOf(InitFlag.SUPPRESS_LOGS, InitFlag.NO_SERVICE), useCase.flags)

        RiskInitializer.createSession("12345")
        idleUntil { useCase.session != null }
        assertEquals("12345", useCase.session!!.first)
        assertTrue(useCase.session!!.second.isNotEmpty())
    }
}
