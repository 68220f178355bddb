package fr.lantabex.pulsar.securpass.ui.pin

import fr.lantabex.pulsar.sdk.domain.model.securpass.ProcessContextType
import fr.lantabex.pulsar.securpass.domain.usecase.pin.PinProcessType
import fr.lantabex.pulsar.securpass.ui.pin.type.PinType

/**
 * What a code screen is for: its kind of code, the flow and process it belongs to, whether
 * biometry may stand for the code, and whether the screen leads the navigation after it.
 */
data class SecurPassNavigationContextInformation(
    val pinType: PinType,
    val flow: PinProcessType,
    val processType: ProcessContextType,
    val canUseBiometry: Boolean,
    val shouldHandleNavigation: Boolean
)
