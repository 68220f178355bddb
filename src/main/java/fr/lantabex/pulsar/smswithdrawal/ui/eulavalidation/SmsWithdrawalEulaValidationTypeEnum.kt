/*
 * Maps integer codes to EULA validation modes; a null or unknown code falls back to Display.
 */
package fr.lantabex.pulsar.smswithdrawal.ui.eulavalidation

enum class SmsWithdrawalEulaValidationTypeEnum(val code: Int) {
    Display(0),
    Activation(1),
    Creation(2),
    SetPin(3);

    companion object {
        fun fromCode(code: Int?) = SmsWithdrawalEulaValidationTypeEnum.entries.firstOrNull { it.code == code }
            ?: Display
    }
}
