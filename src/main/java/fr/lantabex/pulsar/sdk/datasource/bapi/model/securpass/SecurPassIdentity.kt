/*
 * Holds two dates as unparsed strings plus a status.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.securpass

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A default status has an empty code and label, so status itself is never null.
 */
class SecurPassIdentity(
    @JsonProperty("creationDate")
    val creationDate: String? = null,
    @JsonProperty("activationDate")
    val activationDate: String? = null,
    @JsonProperty("status")
    val status: Status = Status()
)
