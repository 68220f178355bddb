package fr.lantabex.pulsar.securpass.ui.pin.type

/**
 * The kinds of Securpass code screen (title, description, which buttons show): the app's own.
 */
typealias PinType = com.melmelin.android.mobilebanking.activities.cloudcard.pin.type.PinType
