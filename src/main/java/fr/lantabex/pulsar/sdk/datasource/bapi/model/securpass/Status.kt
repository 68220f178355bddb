package fr.lantabex.pulsar.sdk.datasource.bapi.model.securpass

import com.fasterxml.jackson.annotation.JsonProperty

// Jackson fills these fields directly after using the no-arg constructor
class Status {
    /**
     * The empty string remains when the JSON has no "code" field.
     */
    @JsonProperty("code")
    val code: String = ""
    /**
     * The empty string remains when the JSON has no "label" field.
     */
    @JsonProperty("label")
    val label: String = ""
}
