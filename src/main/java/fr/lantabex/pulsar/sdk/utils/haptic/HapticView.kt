package fr.lantabex.pulsar.sdk.utils.haptic

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.HapticFeedbackConstants
import android.view.View

/**
 * The touch feedback of the screens: a virtual keyboard's key, a completed operation.
 */
interface HapticView {
    fun perform(view: View)

    fun performSuccessHaptic()
}

/**
 * [HapticView] on the device's own feedback: the view's key feedback, and a short vibration for a
 * success.
 */
class AndroidHapticView(private val context: Context) : HapticView {
    override fun perform(view: View) {
        view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
    }

    override fun performSuccessHaptic() {
        context.getSystemService(Vibrator::class.java)
            ?.vibrate(VibrationEffect.createOneShot(SUCCESS_VIBRATION_MS, VibrationEffect.DEFAULT_AMPLITUDE))
    }

    private companion object {
        const val SUCCESS_VIBRATION_MS = 50L
    }
}
