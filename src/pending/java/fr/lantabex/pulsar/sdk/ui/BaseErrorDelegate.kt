package fr.lantabex.pulsar.sdk.ui

import androidx.annotation.StringRes

import fr.lantabex.pulsar.sdk.R
import fr.lantabex.pulsar.sdk.authentication.datasource.errors.HTMLErrorPageException
import fr.lantabex.pulsar.sdk.authentication.datasource.errors.HabilitationException
import fr.lantabex.pulsar.sdk.datasource.bapi.error.BAPIException
import fr.lantabex.pulsar.sdk.utils.analytics.TagType
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.fromResource
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.fromText

import java.io.IOException

/**
 * Branches are tested top to bottom and the first matching type wins. Keep this order in step with
 * getErrorTag and getErrorTitle so message, tag and title agree.
 */
internal fun Throwable.getErrorMessage(): StringFactory {
    return when (this) {
        is HTMLErrorPageException -> fromResource(R.string.service_unavailable_message)
        is IOException -> fromResource(R.string.no_network_message)
        is HabilitationException -> fromResource(R.string.no_habilitation_message)
        is BAPIException -> if ("null" == message) {
            fromResource(R.string.technical_error_message)
        } else {
            fromText(message)
        }
        else -> fromResource(R.string.technical_error_message)
    }
}

internal fun Throwable.getErrorTag(): TagType? {
    return when (this) {
        is HTMLErrorPageException -> TagType.PULSAR_GENERIQUE_ERREUR_SERVICE
        is IOException -> TagType.PULSAR_GENERIQUE_ERREUR_RESEAU
        is HabilitationException -> TagType.PULSAR_GENERIQUE_ERREUR_HABILITATION
        else -> TagType.PULSAR_GENERIQUE_ERREUR_TECHNIQUE
    }
}

@StringRes
internal fun Throwable.getErrorTitle(): Int? {
    // Only these three types have a title. Every other error returns null.
    return when (this) {
        is HTMLErrorPageException -> R.string.service_unavailable_title
        is IOException -> R.string.error_title
        is HabilitationException -> R.string.no_habilitation_title
        else -> null
    }
}
