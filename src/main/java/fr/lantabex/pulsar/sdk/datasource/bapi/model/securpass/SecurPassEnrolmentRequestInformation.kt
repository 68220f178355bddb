/*
 * Pairs an optional card identifier with an optional control token; both are nullable and null by
 * default.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.securpass

import com.fasterxml.jackson.annotation.JsonProperty

class SecurPassEnrolmentRequestInformation(
    @JsonProperty("cardId")
    val cardId: String? = null,
    @JsonProperty("controlToken")
    val controlToken: String? = null
)
