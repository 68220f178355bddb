package fr.lantabex.pulsar.sdk.ui.stepup

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration

/**
 * Starts the step-up screen with a token hint and reads how it ended: RESULT_OK with the
 * validated transaction, RESULT_CANCELED when the user left, [RESULT_ERROR] with the error's
 * message.
 */
class StepUpContract(private val configuration: PulsarConfiguration) : ActivityResultContract<String, StepUpResult>() {

    override fun createIntent(context: Context, input: String): Intent =
        Intent().setClassName(context, STEP_UP_ACTIVITY).putExtra(EXTRA_TOKEN_HINT, input)

    override fun parseResult(resultCode: Int, intent: Intent?): StepUpResult = when (resultCode) {
        Activity.RESULT_OK -> StepUpResult.Success(intent?.getStringExtra(EXTRA_TRANSACTION_ID))
        Activity.RESULT_CANCELED -> StepUpResult.Canceled
        RESULT_ERROR -> StepUpResult.Error(intent?.getStringExtra(EXTRA_ERROR_MESSAGE).orEmpty())
        else -> StepUpResult.Aborted
    }

    companion object {
        /**
         * The result code of a failed step-up; the message is in [EXTRA_ERROR_MESSAGE].
         */
        const val RESULT_ERROR = -2
        const val EXTRA_TOKEN_HINT = "AUTHENTICATION_STEP_UP_TOKEN_HINT"
        const val EXTRA_TRANSACTION_ID = "AUTHENTICATION_STEP_UP_TRANSACTION_ID"
        const val EXTRA_ERROR_MESSAGE = "AUTHENTICATION_STEP_UP_ERROR_MESSAGE"
        private const val STEP_UP_ACTIVITY =
            "fr.lantabex.pulsar.sdk.authentication.ui.authenticationstepup.AuthenticationStepUpActivity"
    }
}
