package fr.lantabex.pulsar.sdk.ui.stepup

import androidx.activity.result.ActivityResultLauncher
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.emptyString
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.fromText

/**
 * A screen that runs an operation needing a step-up: it launches the step-up through
 * [stepUpLauncher] and reacts to its result. A success completes the operation, an error is
 * shown, a cancel leaves the screen as it was.
 */
interface SensitiveOperationView {

    var stepUpLauncher: ActivityResultLauncher<*>

    /**
     * Hides what the operation showed while it waited for the step-up.
     */
    fun hideSensitiveOperation() = Unit

    /**
     * Forgets what the operation kept while it waited for the step-up.
     */
    fun clearSensitiveState() = Unit

    fun onStepUpSuccess(result: StepUpResult) {
        when (result) {
            is StepUpResult.Success -> onStepUpCompleted(result)
            is StepUpResult.Error -> displayStepUpError(getDefaultTitle(), fromText(result.message), null, null)
            else -> clearSensitiveState()
        }
    }

    /**
     * The step-up succeeded: the waiting state goes away.
     */
    fun onStepUpCompleted(result: StepUpResult) {
        hideSensitiveOperation()
        clearSensitiveState()
    }

    /**
     * The title of the step-up errors.
     */
    fun getDefaultTitle(): StringFactory = emptyString()

    fun displayStepUpError(title: StringFactory, message: StringFactory, illustration: Int?, screenTitle: StringFactory?)
}
