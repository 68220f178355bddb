/*
 * Holds the creation and activation dates as plain strings; neither has a default, so both must be
 * given.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.securpass

import com.fasterxml.jackson.annotation.JsonProperty

class SecurPassCharactisticsFinalizeEnrolment (

    @JsonProperty("creationDate") val creationDate: String,

    @JsonProperty("activationDate") val activationDate: String
)
