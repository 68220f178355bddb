/*
 * Holds the control token and the card list; both are nullable, so a missing list stays distinct
 * from an empty one.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.securpass

import com.fasterxml.jackson.annotation.JsonProperty

class SecurPassStartEnrolmentInformation(
    @JsonProperty("controlToken")
    val controlToken: String? = null,
    @JsonProperty("cards")
    val cards: List<SecurPassStartEnrolmentCard>? = null
)
