package fr.lantabex.pulsar.profile.ui.model

import fr.lantabex.pulsar.cards.domain.model.mobpay.MediaUsage
import fr.lantabex.pulsar.sdk.datasource.bapi.model.person.MediaBapi

/**
 * A contact medium of the signed-in person: the person routes' [bapi] media, with the value the
 * user edits (an address or a number).
 */
sealed class Media {
    abstract val bapi: MediaBapi

    /** The value stored on the server. */
    val reference: String? get() = bapi.reference
}

data class Email(override val bapi: MediaBapi, val address: String = bapi.reference.orEmpty()) : Media()

data class MobilePhone(override val bapi: MediaBapi, val number: String = bapi.reference.orEmpty()) : Media() {
    /** The number validates online operations (Securpass, SMS codes). */
    val isSecuredOperations: Boolean get() = bapi.onLineSecuredOperations ?: false

    /** Private or professional, after the bank's usage code. */
    val mediaUsage: MediaUsage? get() = MediaUsage.values().firstOrNull { it.code == bapi.usage?.code }

    /** The server's id of this medium, empty while it has none. */
    val discriminator: String get() = bapi.mediaId?.id.orEmpty()
}

data class LandLinePhone(override val bapi: MediaBapi, val number: String = bapi.reference.orEmpty()) : Media()

/**
 * The media of a person route's type code (the bank's media type codes, as the cards' MediaType gives them:
 * 0 phone, 1 mobile phone, 3 email), null for the types the profile does not edit.
 */
fun mediaOf(bapi: MediaBapi): Media? = when (bapi.type?.code) {
    "3" -> Email(bapi)
    "1" -> MobilePhone(bapi)
    "0" -> LandLinePhone(bapi)
    else -> null
}
