package fr.lantabex.pulsar.login.domain.onboarding.steps

/**
 * The onboarding's biometry step; the login module's OnBoardingUseCase keeps its state.
 */
interface BiometryOnBoarding {
    fun setRequested(requested: Boolean)
}
