/*
 * Wraps an optional IneligibilityReasonType, which is null unless given, under the JSON key of the
 * same name.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.securpass

import com.fasterxml.jackson.annotation.JsonProperty

class ReasonType(

    @JsonProperty("ineligibilityReasonType")
    val ineligibilityReasonType: IneligibilityReasonType? = null
)
