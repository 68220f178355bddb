/*
 * Checks both directions of the step-up activity result contract. The launch intent carries the
 * token hint and targets the authentication step-up screen. parseResult maps OK with a transaction
 * id to Success, CANCELED to Canceled, the contract's own error code with a message to Error, and
 * an unknown code such as 42 to Aborted.
 */
package fr.lantabex.pulsar.sdk.ui.stepup

import android.app.Activity
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StepUpContractTest {

    /**
     * The contract is built on a Proxy whose methods all return null, so creating the intent and
     * parsing results must not depend on configuration values.
     */
    private val contract = StepUpContract(
        java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PulsarConfiguration::class.java)) { _, _, _ -> null }
            as PulsarConfiguration
    )

    @Test
    fun theStepUpScreenGetsTheTokenAndItsEndIsRead() {
        val intent = contract.createIntent(RuntimeEnvironment.getApplication(), "hint")
        assertEquals("hint", intent.getStringExtra(StepUpContract.EXTRA_TOKEN_HINT))
        assertEquals(
            "fr.lantabex.pulsar.sdk.authentication.ui.authenticationstepup.AuthenticationStepUpActivity",
            intent.component?.className
        )

        val ok = Intent().putExtra(StepUpContract.EXTRA_TRANSACTION_ID, "T1")
        assertEquals(StepUpResult.Success("T1"), contract.parseResult(Activity.RESULT_OK, ok))
        // A null data intent is accepted for a cancel and for an unknown code.
        assertEquals(StepUpResult.Canceled, contract.parseResult(Activity.RESULT_CANCELED, null))
        val failed = Intent().putExtra(StepUpContract.EXTRA_ERROR_MESSAGE, "refusé")
        assertEquals(StepUpResult.Error("refusé"), contract.parseResult(StepUpContract.RESULT_ERROR, failed))
        assertEquals(StepUpResult.Aborted, contract.parseResult(42, null))
    }
}
