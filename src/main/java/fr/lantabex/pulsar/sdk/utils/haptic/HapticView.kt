package fr.lantabex.pulsar.sdk.utils.haptic

import android.view.HapticFeedbackConstants
import android.view.View

/**
 * Gives the touch feedback of a virtual keyboard's key.
 */
class HapticView {
    fun perform(view: View) {
        view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
    }
}
