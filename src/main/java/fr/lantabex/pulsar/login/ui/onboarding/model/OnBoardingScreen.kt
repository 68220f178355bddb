/*
 * Closed set of onboarding steps: a biometry step and a success step.
 */
package fr.lantabex.pulsar.login.ui.onboarding.model

internal sealed class OnBoardingScreen {
    object BIOMETRY : OnBoardingScreen()
    object SUCCESS : OnBoardingScreen()
}
