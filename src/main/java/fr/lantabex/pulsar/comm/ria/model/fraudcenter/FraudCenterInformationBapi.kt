package fr.lantabex.pulsar.comm.ria.model.fraudcenter

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * DTO Fraud Center Information
 */
class FraudCenterInformationBapi @JsonCreator constructor(
    @JsonProperty("bankCode")
    @get:JsonProperty("bankCode")
    val bankCode: String? = null,
    @JsonProperty("bankName")
    @get:JsonProperty("bankName")
    val bankName: String? = null,
    @JsonProperty("message")
    @get:JsonProperty("message")
    val message: String? = null,
    @JsonProperty("phone")
    @get:JsonProperty("phone")
    val phone: String? = null,
    @JsonProperty("premium")
    @get:JsonProperty("premium")
    val premium: Boolean? = null,
)
