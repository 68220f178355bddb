/*
 * Holds the current step of the mobile payment enrollment and computes the next or previous one
 * from its type. Callers must call reset before either move, since currentStep starts
 * uninitialized. The step after phone confirmation depends on whether the use case reports the
 * phone as confirmed, and steps with no successor or predecessor throw IllegalStateException.
 */
package fr.lantabex.pulsar.cards.ui.mobpay

import fr.lantabex.pulsar.cards.domain.model.mobpay.MobPayEntryPoint
import fr.lantabex.pulsar.cards.domain.usecase.mobpay.MobPayUseCase
import timber.log.Timber

class MobPayRouter(private val useCase: MobPayUseCase) {

    lateinit var currentStep: MobPayWorkflow
        private set

    fun nextStep(): MobPayWorkflow {
        // Forward path: Start, Onboarding, Eula, Selection, PhoneConfirmation, then Success if the
        // phone is confirmed or PhoneChange if not; Success leads to End(true).
        val nextWorkflow = when (currentStep) {
            is StartMobPayWorkflow -> createOnboardingStep()
            is MobPayOnboardingStep -> MobPayEulaStep()
            is MobPayEulaStep -> MobPaySelectionStep()
            is MobPaySelectionStep -> MobPayPhoneConfirmationStep()
            is MobPayPhoneConfirmationStep -> resolvePostSuccessStep()
            is MobPayPhoneChangeStep -> throw IllegalStateException("No step after this step!")
            is MobPaySuccessStep -> EndMobPayWorkflow(true)
            is EndMobPayWorkflow -> throw IllegalStateException("No step after procedure has ended!")
        }
        Timber.d("Current step is ${nextWorkflow.javaClass.simpleName}")
        currentStep = nextWorkflow
        return nextWorkflow
    }

    fun previousStep(): MobPayWorkflow {
        // Back from Success gives End(false), so the start step is shown again without a carousel
        // reload.
        val previousWorkflow = when (currentStep) {
            is StartMobPayWorkflow -> throw IllegalStateException("No step before procedure has begun!")
            is MobPayOnboardingStep -> StartMobPayWorkflow()
            is MobPayEulaStep -> MobPayOnboardingStep()
            is MobPaySelectionStep -> MobPayEulaStep()
            is MobPayPhoneConfirmationStep -> MobPaySelectionStep()
            is MobPayPhoneChangeStep -> MobPayPhoneConfirmationStep()
            is MobPaySuccessStep -> EndMobPayWorkflow(false)
            is EndMobPayWorkflow -> throw IllegalStateException("No step back when procedure has ended!")
        }
        Timber.d("Current step is ${previousWorkflow.javaClass.simpleName}")
        currentStep = previousWorkflow
        return previousWorkflow
    }

    private fun createOnboardingStep(): MobPayOnboardingStep {
        return when (useCase.entryPoint) {
            MobPayEntryPoint.NOT_ENROLLED -> MobPayOnboardingStep()
            MobPayEntryPoint.ALREADY_ENROLLED -> TODO()
        }
    }

    private fun resolvePostSuccessStep(): MobPayWorkflow {
        return if (useCase.isPhoneConfirmed) {
            MobPaySuccessStep()
        } else {
            MobPayPhoneChangeStep()
        }
    }

    /**
     * Rewinds to the start step; onEntryPointSelected calls this before each new enrollment.
     */
    fun reset() {
        currentStep = StartMobPayWorkflow()
    }
}
