/*
 * Contract for anything that can play an error or a success vibration.
 */
package fr.lantabex.pulsar.sdk.utils.vibrator

interface ViewWithVibrator {
    fun playErrorVibration()

    fun playSuccessVibration()
}
