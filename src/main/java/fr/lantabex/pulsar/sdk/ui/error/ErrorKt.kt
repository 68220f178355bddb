package fr.lantabex.pulsar.sdk.ui.error

import fr.lantabex.pulsar.sdk.ui.getErrorMessage
import fr.lantabex.pulsar.sdk.ui.getErrorTag
import fr.lantabex.pulsar.sdk.utils.analytics.TagType
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * The text that tells the user what went wrong (see the SDK's error delegate).
 */
fun Throwable.toErrorMessage(): StringFactory = getErrorMessage()

/**
 * The analytics tag of this error.
 */
fun Throwable.toTagError(): String = getErrorTag()?.fieldName.orEmpty()
