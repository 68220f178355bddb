/*
 * Wraps the optional start-enrolment information, which is null when not set.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.securpass

import com.fasterxml.jackson.annotation.JsonProperty

class SecurPassStartEnrolment(
    @JsonProperty("information")
    val information: SecurPassStartEnrolmentInformation? = null
)
