/*
 * Pairs an eligibility code with its label, both defaulting to empty strings.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.securpass

import com.fasterxml.jackson.annotation.JsonProperty

class EligibilityType(

    @JsonProperty("code")
    val code: String = "",

    @JsonProperty("label")
    val label: String = ""
)
