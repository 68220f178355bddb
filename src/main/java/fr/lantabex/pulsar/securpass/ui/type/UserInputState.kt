package fr.lantabex.pulsar.securpass.ui.type

/**
 * Whether a Securpass screen takes input or a check is running: the app's own states.
 */
typealias UserInputState = com.melmelin.android.mobilebanking.activities.cloudcard.pin.type.UserInputState
