package fr.lantabex.pulsar.sdk.utils.discreetmode

import fr.lantabex.pulsar.sdk.ui.controller.AndroidUserPreferencesWrapper
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * The discreet mode (amounts hidden), as the customer sets it; kept on the device, off until set.
 */
class DiscreetModeUseCase(private val preferences: AndroidUserPreferencesWrapper) {

    fun getUserPreference(): Single<Boolean> = Single.fromCallable { preferences.getBoolean(DISCREET_MODE) }

    fun setUserPreference(activated: Boolean): Completable =
        Completable.fromAction { preferences.putBoolean(DISCREET_MODE, activated) }

    fun isDiscreetModeEnabled(): Single<Boolean> = getUserPreference()

    fun setDiscreetModeEnabled(activated: Boolean): Completable = setUserPreference(activated)

    private companion object {
        const val DISCREET_MODE = "DISCREET_MODE"
    }
}
