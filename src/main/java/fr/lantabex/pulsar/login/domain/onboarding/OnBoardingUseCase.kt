package fr.lantabex.pulsar.login.domain.onboarding

import fr.lantabex.pulsar.login.domain.onboarding.steps.BiometryOnBoarding
import android.content.Context

/**
 * Where the user is in the onboarding that follows a first sign-in (the biometry offer): whether
 * it was completed, and whether that is final (it is not offered again).
 */
class OnBoardingUseCase(context: Context) : BiometryOnBoarding {

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    val isCompleted: Boolean get() = preferences.getBoolean(KEY_COMPLETED, false)

    val isFinal: Boolean get() = preferences.getBoolean(KEY_FINAL, false)

    fun update(shouldBeFinal: Boolean, completed: Boolean) {
        preferences.edit().putBoolean(KEY_FINAL, shouldBeFinal).putBoolean(KEY_COMPLETED, completed).apply()
    }

    fun updateOnBoardingState(shouldBeFinal: Boolean, completed: Boolean) = update(shouldBeFinal, completed)

    /** The biometry offer is asked for from the settings: it is not final, and counts as done. */
    override fun setRequested(requested: Boolean) = update(false, requested)

    private companion object {
        const val PREFERENCES = "pulsar_login_onboarding"
        const val KEY_COMPLETED = "completed"
        const val KEY_FINAL = "final"
    }
}
