/*
 * Runs a two-step PIN creation flow. Digits are added one at a time to a buffer. A complete
 * four-digit entry is checked for weak patterns, and the user must then type it again to confirm
 * before it is encrypted and submitted. enteredPin is shared by the entry and confirmation
 * handlers, and firstPin carries the accepted entry across both steps. State moves from
 * PinCreation to PinVerification, then to Loading and then to success or error, while per-digit
 * display changes are sent as effects.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.password

import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.mvi.BaseViewModel
import fr.lantabex.pulsar.sdk.ui.mvi.DispatcherProvider
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.smswithdrawal.domain.PinCodeEncryptor
import fr.lantabex.pulsar.smswithdrawal.domain.repository.SmsWithdrawalBapiRepository
import fr.lantabex.pulsar.smswithdrawal.ui.password.SmsWithdrawalPasswordCreationEffect.OnPinDeleted
import fr.lantabex.pulsar.smswithdrawal.ui.password.SmsWithdrawalPasswordCreationEffect.OnPinUpdated
import fr.lantabex.pulsar.smswithdrawal.ui.password.SmsWithdrawalPasswordCreationState.Loading
import fr.lantabex.pulsar.smswithdrawal.ui.password.SmsWithdrawalPasswordCreationState.PinVerification
import fr.lantabex.pulsar.smswithdrawal.ui.password.SmsWithdrawalPasswordCreationState.PinVerificationError
import fr.lantabex.pulsar.smswithdrawal.ui.password.SmsWithdrawalPasswordCreationState.SetPinError
import fr.lantabex.pulsar.smswithdrawal.ui.password.SmsWithdrawalPasswordCreationState.SetPinSucess
import kotlinx.coroutines.rx3.await
import kotlin.math.abs

internal class SmsWithdrawalPasswordCreationViewModel(
    dispatcherProvider: DispatcherProvider,
    private val repository: SmsWithdrawalBapiRepository,
    private val encryptor: PinCodeEncryptor,
    private val pulsarConfiguration: PulsarConfiguration,
    private val tagManager: TagManager
) : BaseViewModel<SmsWithdrawalPasswordCreationState, SmsWithdrawalPasswordCreationEffect>(
    dispatcherProvider,
    SmsWithdrawalPasswordCreationState.PinCreation
) {

    /**
     * The accepted first entry. onPinEntered sets it, onPinValidationEntered compares against it,
     * and updatePinRequest encrypts it.
     */
    private var firstPin: String = ""
    /**
     * Digit buffer for whichever step is active.
     */
    private var enteredPin: String = ""

    companion object {
        private const val PIN_LENGTH = 4
    }

    // A PIN is rejected when it repeats a digit three times in a row or is a run of consecutive digits
    private fun isPinSafe(): Boolean {
        val chars = enteredPin.toCharArray()
        // For example, "1357" passes because its first difference is 2, while "4321" fails as a
        // backward run and "1112" fails on the repeat.
        return !hasTripleRepeat(chars) && !isSequence(chars.toList(), SequenceDirection.UNDEFINED)
    }

    private fun hasTripleRepeat(charList: CharArray): Boolean {
        var counter = 1
        for (i in 1 until charList.size) {
            // counter is the length of the current run of equal digits and drops back to 1 on any
            // change. "1121" gives 2, 1, 1 and passes.
            counter = if (charList[i] == charList[i - 1]) counter + 1 else 1
            if (counter == 3) {
                return true
            }
        }
        return false
    }

    private enum class SequenceDirection {
        UNDEFINED,
        FORWARD,
        BACKWARD;

        companion object {
            /**
             * Turns the first difference into the direction that every later pair must follow.
             */
            fun fromInt(value: Int): SequenceDirection {
                return when (value) {
                    1 -> FORWARD
                    -1 -> BACKWARD
                    else -> UNDEFINED
                }
            }
        }
    }

    private fun isSequence(charList: List<Char>, direction: SequenceDirection): Boolean {
        // Zero or one remaining digit counts as a sequence, so the recursion ends true once every
        // pair has matched.
        if (charList.size <= 1) return true
        return when (direction) {
            SequenceDirection.FORWARD -> charList[1] - charList[0] == 1 && isSequence(charList.drop(1), SequenceDirection.FORWARD)
            SequenceDirection.BACKWARD -> charList[1] - charList[0] == -1 && isSequence(charList.drop(1), SequenceDirection.BACKWARD)
            SequenceDirection.UNDEFINED -> {
                val diff = charList[1] - charList[0]
                // The first pair fixes the direction: "2345" has diff 1, giving FORWARD. "2343"
                // fails at its last pair, since 3 - 4 = -1.
                abs(diff) == 1 && isSequence(charList.drop(1), SequenceDirection.fromInt(diff))
            }
        }
    }

    fun reset(firstInit: Boolean = false) {
        enteredPin = ""
        firstPin = ""
        // Only the first initialisation tracks the page load, so the reset after a mismatch does
        // not.
        if (firstInit) {
            tagManager.trackPage("RetraitSMS_application_Pageload_creercoderetrait")
        }
    }

    fun onPinDeleted() {
        // dropLast on an empty buffer leaves it empty.
        enteredPin = enteredPin.dropLast(1)
        launch { emitEffect(OnPinDeleted(enteredPin)) }
    }

    fun onPinEntered(pin: String) {
        // Taps past four digits are ignored, but the check below still runs again on the full
        // buffer.
        if (enteredPin.length < PIN_LENGTH) {
            enteredPin += pin
        }
        launch {
            if (enteredPin.length == PIN_LENGTH) {
                if (isPinSafe()) {
                    firstPin = enteredPin
                    // Cleared so that the confirmation step starts from an empty buffer.
                    enteredPin = ""
                    tagManager.trackPage("RetraitSMS_application_Pageload_confirmercoderetrait")
                    updateState(PinVerification)
                } else {
                    // A rejected PIN stays in the buffer, so the user has to delete digits before
                    // typing more.
                    emitEffect(OnPinUpdated(enteredPin, withError = true))
                }
            } else {
                emitEffect(OnPinUpdated(enteredPin, withError = false))
            }
        }
    }

    fun onPinValidationEntered(pin: String) {
        if (enteredPin.length < PIN_LENGTH) {
            enteredPin += pin
            // An effect is emitted only when a digit was actually added.
            launch {
                emitEffect(OnPinUpdated(enteredPin, withError = false))
            }
        }

        if (enteredPin.length == PIN_LENGTH) {
            launch {
                if (firstPin == enteredPin) {
                    updatePinRequest()
                } else {
                    // On mismatch, both buffers are cleared.
                    reset()
                    updateState(PinVerificationError)
                }
            }
        }
    }

    fun updatePinRequest() {
        launchWithError(
            {
                updateState(Loading)
                // At this point firstPin equals the confirmed entry.
                val encryptedPin = encryptor.encrypt(firstPin)
                repository.submitWithdrawal(
                    encryptedPinCode = encryptedPin,
                    serviceEntityCode = pulsarConfiguration.user.bankCode,
                    serviceId = "00000000"
                ).await()
                updateState(SetPinSucess)
            },
            {
                updateState(SetPinError(it))
            }
        )
    }
}
