/*
 * Plays short haptic feedback from any Context. Each named pattern passes a timing array to
 * vibrateWithPattern, which uses the waveform API on Android O and later and the older pattern
 * call below that. Arrays alternate off and on times in milliseconds, starting with a delay.
 */
package fr.lantabex.pulsar.sdk.utils.extension.android

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

import timber.log.Timber

/**
 * Action confirmed vibration pattern
 */
fun Context.actionConfirmedVibration() {
    vibrateWithPattern(longArrayOf(0, 80))
}

/**
 * Failed transaction vibration pattern
 */
fun Context.transactionFailVibration() {
    vibrateWithPattern(longArrayOf(0, 100, 100, 100, 100, 100, 100, 150))
}

/**
 * Successful transaction vibration pattern
 */
fun Context.transactionSuccessVibration() {
    // With no delay, this vibrates 100 ms, pauses 100 ms, then vibrates 500 ms.
    vibrateWithPattern(longArrayOf(0, 100, 100, 500))
}

/**
 * Vibrate using this pattern
 */
fun Context.vibrateWithPattern(vibratorPattern: LongArray) {
    // If the service is missing or not a Vibrator, this is null and the calls below do nothing.
    val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // A repeat index of -1 plays the pattern once.
        val vibrationEffect = VibrationEffect.createWaveform(vibratorPattern, -1)
        vibrator?.vibrate(vibrationEffect)
    } else {
        try {
            vibrator?.vibrate(vibratorPattern, -1)
        } catch (e: SecurityException) {
            Timber.e(e)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
}
