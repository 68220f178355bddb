/*
 * Checks the typed number and birth date, then updates the mobile that the profile selected,
 * through the use case. A failed check puts an error in the state. A valid input with no selected
 * mobile emits AbortFlow. Otherwise the state shows loading, the update runs on the io dispatcher,
 * the sheet flag is cleared and Done is emitted. A failure restores a non-loading state with an
 * update error.
 */
package fr.lantabex.pulsar.profile.ui.media.mobile.birth

import fr.lantabex.pulsar.profile.R
import fr.lantabex.pulsar.profile.domain.usecase.ProfileUseCase
import fr.lantabex.pulsar.profile.ui.model.MobilePhone
import fr.lantabex.pulsar.sdk.ui.mvi.BaseViewModel
import fr.lantabex.pulsar.sdk.ui.mvi.DispatcherProvider
import fr.lantabex.pulsar.sdk.ui.mvi.Empty
import fr.lantabex.pulsar.sdk.ui.mvi.State
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.MobileUpdateBirthEffect
import unnamed.MobileUpdateBirthState
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * The mobile update with the customer's birth date: the number (a French mobile) and the date
 * (dd/MM/yyyy, in the past) are checked, then the mobile chosen on the profile is put on the person
 * route. Written from its screen.
 */
class MobileUpdateBirthViewModel(
    private val dispatcherProvider: DispatcherProvider,
    private val useCase: ProfileUseCase
) : BaseViewModel<State, MobileUpdateBirthEffect>(dispatcherProvider, Empty) {

    /**
     * A null number becomes "".
     */
    fun initialize(mobileNumber: String?) = updateState(MobileUpdateBirthState(mobileNumber.orEmpty()))

    @Suppress("LongParameterList")
    fun submit(
        phoneCountryCode: String,
        phoneNumber: String,
        currentPhoneNumber: String,
        correctPhoneNumber: String,
        birthday: String,
        coroutineScope: CoroutineScope,
        stateBottomSheet: MutableState<Boolean>
    ) {
        // Before initialize the state is not a MobileUpdateBirthState (for example Empty), so a
        // new one is built from currentPhoneNumber.
        val state = currentState as? MobileUpdateBirthState ?: MobileUpdateBirthState(currentPhoneNumber)
        // An empty typed number falls back to correctPhoneNumber.
        val number = phoneNumber.ifEmpty { correctPhoneNumber }
        // The number is checked first, so when both inputs are wrong only the number error is
        // shown.
        val error = when {
            !MOBILE_PATTERN.matches(number) -> R.string.mobile_error_phone_invalid
            !isPastDate(birthday) -> R.string.mobile_birth_error_date
            else -> null
        }
        if (error != null) return updateState(state.copy(error = error))
        // Reached only with valid input. A selected media that is missing or not a mobile ends the
        // flow.
        val mobile = useCase.getSelectedMedia() as? MobilePhone ?: return emitEffect(MobileUpdateBirthEffect.AbortFlow)
        updateState(state.copy(error = null, loading = true))
        launchWithError({
            withContext(dispatcherProvider.io) {
                // With code "+33", both "0612345678" and "612345678" become "+33612345678".
                // blockingAwait holds this io-dispatcher block until the update completes.
                useCase.updateMedia(mobile.copy(number = phoneCountryCode + number.removePrefix("0")), phoneCountryCode).blockingAwait()
            }
            // The sheet flag is changed on the screen's own coroutine scope.
            coroutineScope.launch { stateBottomSheet.value = false }
            emitEffect(MobileUpdateBirthEffect.Done)
        }, { updateState(state.copy(error = R.string.mobile_update_error, loading = false)) })
    }

    /**
     * Text that cannot be parsed gives false, and so does today or a later date. For example,
     * "1990-05-12" does not fit dd/MM/yyyy and returns false.
     */
    private fun isPastDate(text: String): Boolean =
        runCatching { LocalDate.parse(text, DATE).isBefore(LocalDate.now()) }.getOrDefault(false)

    private companion object {
        // matches needs the whole text to fit. "0612345678" and "712345678" pass, while
        // "0812345678" and "06123456789" fail.
        val MOBILE_PATTERN = Regex("0?[6-7][0-9]{8}")
        val DATE: DateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy")
    }
}
