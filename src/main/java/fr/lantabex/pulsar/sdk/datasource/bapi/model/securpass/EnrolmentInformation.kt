/*
 * Wraps one Status under "status", defaulting to a freshly built Status().
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.securpass

import com.fasterxml.jackson.annotation.JsonProperty

class EnrolmentInformation(

    @JsonProperty("status")
    val status: Status = Status()
)
