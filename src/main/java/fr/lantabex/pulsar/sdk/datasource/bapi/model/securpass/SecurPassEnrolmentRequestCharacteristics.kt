/*
 * Carries one optional technicalId, bound to the JSON key of the same name.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.securpass

import com.fasterxml.jackson.annotation.JsonProperty

class SecurPassEnrolmentRequestCharacteristics(
    @JsonProperty("technicalId")
    val technicalId: String? = null
)
