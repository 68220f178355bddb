/*
 * Carries a single nullable securPassId, unlike the activation data, where it defaults to "".
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.securpass

import com.fasterxml.jackson.annotation.JsonProperty

class SecurPassIdentification(
    @JsonProperty("securPassId")
    val securPassId: String? = null
)
