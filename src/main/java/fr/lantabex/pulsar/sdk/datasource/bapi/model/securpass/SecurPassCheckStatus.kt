package fr.lantabex.pulsar.sdk.datasource.bapi.model.securpass

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Model to store status of user's SecurPass Eligibility.
 */
class SecurPassCheckStatus(

    @JsonProperty("enrolmentEligibility")
    val enrolmentEligibility: EnrolmentEligibility = EnrolmentEligibility(),

    @JsonProperty("enrolmentInformation")
    var enrolmentInformation: EnrolmentInformation = EnrolmentInformation(),

    @JsonProperty("securPass")
    var securPass: List<SecurPass>? = null
)
