/*
 * Describes one ineligibility reason by its code, short label and full label, each defaulting to
 * an empty string.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.securpass

import com.fasterxml.jackson.annotation.JsonProperty

class IneligibilityReasonType(

    @JsonProperty("code")
    val code: String = "",

    @JsonProperty("shortLabel")
    val shortLabel: String = "",

    @JsonProperty("label")
    val label: String = ""
)
