/*
 * Holds the activation data of an enrolment request in four JSON-bound fields, only one of them
 * nullable.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.securpass

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Non-null fields that are not given default to empty strings, so callers test for "" rather than
 * null.
 */
class SecurPassEnrolmentRequestActivationInformation(
    @JsonProperty("securedPhoneInformation")
    val securedPhoneInformation: String? = null,
    @JsonProperty("securPassId")
    val securPassId: String = "",
    @JsonProperty("activationLink")
    val activationLink: String = "",
    @JsonProperty("activationCode")
    val activationCode: String = ""
)
