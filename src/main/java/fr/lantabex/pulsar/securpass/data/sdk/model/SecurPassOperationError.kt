package fr.lantabex.pulsar.securpass.data.sdk.model

import morpho.ccmid.api.error.exceptions.CcmidException

/** The SDK operations that SecurPassPulsarSDK runs. */
enum class SecurPassOperationType {
    RETRIEVE_KEYRINGS,
    RETRIEVE_PENDING_TRANSACTIONS,
    VALIDATE_ACTION_CODE,
    REGISTER_AUTHENTICATION_FACTOR,
    ACTIVATE_SECUR_PASS,
    VALIDATE_AUTHENTICATION_FACTOR
}

/** An SDK operation failed; cause is the SDK's exception, when there is one. */
open class SecurPassOperationError(
    val type: SecurPassOperationType,
    message: String?,
    cause: Throwable? = null
) : Exception(message, cause)

/** The SDK operation was cancelled before it ended. */
class SecurPassOperationCancelled(val type: SecurPassOperationType) : Exception("$type cancelled")

fun CcmidException.toSecurPassOperationError(type: SecurPassOperationType) =
    SecurPassOperationError(type, details ?: message, this)
