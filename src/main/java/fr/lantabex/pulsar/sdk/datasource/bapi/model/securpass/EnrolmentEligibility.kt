/*
 * Carries the list of EligibilityStatus entries, which defaults to empty rather than null.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.securpass

import com.fasterxml.jackson.annotation.JsonProperty

class EnrolmentEligibility(

    @JsonProperty("eligibilityStatus")
    val eligibilityStatus: List<EligibilityStatus> = emptyList()
)
