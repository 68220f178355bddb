package fr.lantabex.pulsar.profile.ui.model

import androidx.annotation.StringRes
import fr.lantabex.pulsar.sdk.utils.analytics.TagType

/**
 * The result of checking a typed media: whether it may be sent, the message to show under the
 * field and the analytics tag to send.
 */
data class MediaValidation(val isValid: Boolean, @StringRes val error: Int? = null, val tag: TagType? = null)
