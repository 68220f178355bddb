package fr.lantabex.pulsar.securpass.domain.usecase.pin.controler

/**
 * The rules of a new Securpass code: the app's own validator contract and its verdicts, under the
 * names that the module's files use.
 */
typealias PinValidator = com.melmelin.android.mobilebanking.controller.cloudcard.PinValidator

typealias PinValidationType = com.melmelin.android.mobilebanking.cloudcard.type.PinValidationType
