/*
 * Implements both vibration callbacks by passing the context's transaction fail or success
 * vibration to runDelayed rather than playing it directly, so the vibration only plays when
 * runDelayed runs the block.
 */
package fr.lantabex.pulsar.sdk.utils.vibrator

import android.content.Context
import fr.lantabex.pulsar.sdk.utils.extension.android.transactionFailVibration
import fr.lantabex.pulsar.sdk.utils.extension.android.transactionSuccessVibration
import fr.lantabex.pulsar.sdk.utils.runDelayed

internal class VibratorDelegate(
    val context: Context
) : ViewWithVibrator {

    override fun playErrorVibration() {
        runDelayed {
            context.transactionFailVibration()
        }
    }

    override fun playSuccessVibration() {
        runDelayed {
            context.transactionSuccessVibration()
        }
    }
}
