/*
 * Nests the finalize characteristics object under the JSON key characteristics; it is required and
 * has no default.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.securpass

import com.fasterxml.jackson.annotation.JsonProperty

class SecurPassFinalizeEnrolment(
    @JsonProperty("characteristics")
    val characteristics: SecurPassCharactisticsFinalizeEnrolment
)
