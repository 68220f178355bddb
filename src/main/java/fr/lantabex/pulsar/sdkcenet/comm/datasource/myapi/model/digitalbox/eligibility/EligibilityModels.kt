package fr.lantabex.pulsar.sdkcenet.comm.datasource.myapi.model.digitalbox.eligibility

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.RestResource

/** The eligibility request's characteristics; the request sends none. */
class DigitalBoxEligibilityCharacteristicsMyApi

/** The eligibility request. */
class DigitalBoxEligibilityMyApi(
    @JsonProperty("characteristics") val characteristics: DigitalBoxEligibilityCharacteristicsMyApi
)

/** The eligibility answer: whether the customer has a digital box. */
@JsonIgnoreProperties(ignoreUnknown = true)
class ReadDigitalboxEligibilityV1ResponseMyApi(@JsonProperty("eligible") val eligible: Boolean? = null) : RestResource
