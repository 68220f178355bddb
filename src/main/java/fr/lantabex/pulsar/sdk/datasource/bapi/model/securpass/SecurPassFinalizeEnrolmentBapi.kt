/*
 * Outer layer of the finalize-enrolment body: the JSON holds securPassFinalizeEnrolment, which
 * holds characteristics, and both are required.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.securpass

import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

class SecurPassFinalizeEnrolmentBapi(
    @JsonProperty("securPassFinalizeEnrolment")
    val securPassFinalizeEnrolment: SecurPassFinalizeEnrolment
) : HalSingleResource()
