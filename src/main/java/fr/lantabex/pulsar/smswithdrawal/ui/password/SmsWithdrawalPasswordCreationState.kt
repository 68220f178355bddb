/*
 * Screen states for PIN creation: loading, entering a PIN, verifying it, a verification error,
 * success, and a setting failure.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.password

import fr.lantabex.pulsar.sdk.ui.mvi.State

sealed class SmsWithdrawalPasswordCreationState : State {

    data object Loading : SmsWithdrawalPasswordCreationState()

    data object PinCreation : SmsWithdrawalPasswordCreationState()

    data object PinVerification : SmsWithdrawalPasswordCreationState()

    data object PinVerificationError : SmsWithdrawalPasswordCreationState()

    data object SetPinSucess : SmsWithdrawalPasswordCreationState()

    /**
     * The only state with data, keeping the Throwable from the failed PIN setting.
     */
    data class SetPinError(
        val error : Throwable
    ) : SmsWithdrawalPasswordCreationState()

}
