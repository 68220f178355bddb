package unnamed

import android.app.Activity
import android.content.Intent
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.mvi.Effect
import fr.lantabex.pulsar.sdk.ui.mvi.State
import fr.lantabex.pulsar.sdk.utils.extension.android.hideKeyboard as hideKeyboardOf

/*
 * What the mobile update with the birth date (profile/ui/media/mobile/birth) names.
 */

/** The form: the number shown, the message of the last check, whether the update runs. */
data class MobileUpdateBirthState(val mobileNumber: String, val error: Int? = null, val loading: Boolean = false) : State

sealed class MobileUpdateBirthEffect : Effect {
    object AbortFlow : MobileUpdateBirthEffect()
    object Done : MobileUpdateBirthEffect()
}

/** The bank's features that the screens read. */
enum class FeatureFlag {
    PROFILE_FEATURE_DISPLAY_FLAG
}

fun PulsarConfiguration.isFeatureEnabled(flag: FeatureFlag): Boolean = modules.any { it.isFeatureEnabled(flag) }

fun Intent.getMobileNumber(): String? = getStringExtra("EXTRA_MOBILE_NUMBER")

fun Intent.getCurrentPhoneNumber(): String? = getStringExtra("EXTRA_CURRENT_PHONE_NUMBER")

fun Intent.getCorrectPhoneNumber(): String? = getStringExtra("EXTRA_CORRECT_PHONE_NUMBER")

fun Activity.hideKeyboard() = hideKeyboardOf()

/** The screen leaves the flow: it slides out. */
fun Activity.applyAbortTransition() = overridePendingTransition(0, android.R.anim.slide_out_right)

/** The screen is done: it fades out. */
fun Activity.applyExitTransition() = overridePendingTransition(0, android.R.anim.fade_out)
