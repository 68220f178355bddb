package fr.lantabex.pulsar.securpass.configuration

import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.securpass.ui.validation.SecurPassTransactionDescriptor
import java.io.IOException

/** The details that the Securpass screens send with their tags. */
object SecurPassCustomTags {
    enum class Functionality { ENROLMENT, UNDEFINED }

    enum class Origin { AUTOPROMO, ENROLLMENT_AGENCY, SELFCARE, UNDEFINED }

    enum class Type { UNDEFINED }

    enum class Context { PUSH, SETTINGS, OPERATION, UNDEFINED }

    enum class ErrorType {
        NETWORK,
        UNDEFINED;

        companion object {
            /** NETWORK when the server could not be reached, UNDEFINED for any other failure. */
            fun fromThrowable(throwable: Throwable): ErrorType = if (throwable is IOException) NETWORK else UNDEFINED
        }
    }
}

fun TagManager.tagPage(
    tag: String,
    functionality: SecurPassCustomTags.Functionality,
    origin: SecurPassCustomTags.Origin,
    type: SecurPassCustomTags.Type,
    context: SecurPassCustomTags.Context
) = trackPage(tag, "functionality" to functionality.name, "origin" to origin.name, "type" to type.name, "context" to context.name)

fun TagManager.tagError(tag: String, errorType: SecurPassCustomTags.ErrorType) = trackPage(tag, "errorType" to errorType.name)

fun TagManager.trackError(tag: String, errorType: SecurPassCustomTags.ErrorType) = tagError(tag, errorType)

/** The origin that the operation gives (its "origine"); UNDEFINED without an operation or for another value. */
fun SecurPassTransactionDescriptor?.toOrigin(): SecurPassCustomTags.Origin =
    SecurPassCustomTags.Origin.entries.firstOrNull { it.name == this?.origin } ?: SecurPassCustomTags.Origin.UNDEFINED
