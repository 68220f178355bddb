/*
 * Wraps one SecurPassEnrolmentRequest under the JSON key securPassEnrolmentRequest.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.securpass

import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * The wrapped object has no default, so it must always be supplied.
 */
class SecurPassEnrolmentRequestBapi(
    @JsonProperty("securPassEnrolmentRequest")
    val securPassEnrolmentRequest: SecurPassEnrolmentRequest
) : HalSingleResource()
