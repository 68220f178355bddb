/*
 * Lists the one-shot outcomes that the EULA validation view model emits to the activity.
 * OnCreationSuccess carries the withdrawal init data and phone number for the receipt, and the
 * other effects are payload-free singleton signals.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.eulavalidation

import fr.lantabex.pulsar.sdk.ui.mvi.Effect
import fr.lantabex.pulsar.smswithdrawal.domain.model.SmsWithdrawalInit

internal sealed class SmsWithdrawalEulaValidationEffect : Effect {
    data object OnSubscriptionError : SmsWithdrawalEulaValidationEffect()
    data class OnCreationSuccess(val smsWithdrawalInit: SmsWithdrawalInit, val phoneNumber: String) :
        SmsWithdrawalEulaValidationEffect()

    data object OnCreationError : SmsWithdrawalEulaValidationEffect()
    data object OnGoToHome : SmsWithdrawalEulaValidationEffect()
    data object OnBackClicked : SmsWithdrawalEulaValidationEffect()
}
