/*
 * Holds one eligibility result: an optional type, a yes/no indicator that is false unless set, and
 * a list of reasons that is empty unless set.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.securpass

import com.fasterxml.jackson.annotation.JsonProperty

class EligibilityStatus(

    @JsonProperty("eligibilityType")
    val eligibilityType: EligibilityType? = null,

    @JsonProperty("eligibilityIndicator")
    val eligibilityIndicator: Boolean=false,

    @JsonProperty("reasonTypes")
    val reasonTypes: List<ReasonType> = emptyList()
)
