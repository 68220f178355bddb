/*
 * Builds an enrolment request from three optional parts: information, characteristics and
 * activation information. Jackson maps each part to its own JSON key, and each stays null unless
 * supplied.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.securpass

import com.fasterxml.jackson.annotation.JsonProperty

class SecurPassEnrolmentRequest(

    @JsonProperty("information")
    val information: SecurPassEnrolmentRequestInformation? = null,

    @JsonProperty("characteristics")
    val characteristics: SecurPassEnrolmentRequestCharacteristics? = null,

    @JsonProperty("activationInformation")
    val activationInformation: SecurPassEnrolmentRequestActivationInformation? = null
)
