/*
 * Maps a numeric withdrawal state to one of three operation types.
 */
package fr.lantabex.pulsar.smswithdrawal.configuration

enum class SmsWithdrawalOperationType(val state: Int) {
    EXPIRED_OPERATION_TYPE(5),
    CANCELED_OPERATION_TYPE(6),
    VALIDATED_OPERATION_TYPE(2)
}

/**
 * State 2 gives validated and 6 gives canceled. Every other value, including 5 and any unknown
 * code, falls back to expired.
 */
fun fromWithdrawalState(withdrawalState: Int): SmsWithdrawalOperationType =
    when (
        withdrawalState
    ) {
        SmsWithdrawalOperationType.VALIDATED_OPERATION_TYPE.state -> {
            SmsWithdrawalOperationType.VALIDATED_OPERATION_TYPE
        }

        SmsWithdrawalOperationType.CANCELED_OPERATION_TYPE.state -> {
            SmsWithdrawalOperationType.CANCELED_OPERATION_TYPE
        }

        else -> {
            SmsWithdrawalOperationType.EXPIRED_OPERATION_TYPE
        }
    }
