/*
 * Outer layer of the start-enrolment body: securPassStartEnrolment holds information, which holds
 * the card list.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.securpass

import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

class SecurPassStartEnrolmentBapi(
    @JsonProperty("securPassStartEnrolment")
    val securPassStartEnrolment: SecurPassStartEnrolment
) : HalSingleResource()
