package fr.lantabex.pulsar.comm.bapi.model.homeloan

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * BAPI JSON model.
 */
data class CalculateDayBeforeSigningBapi @JsonCreator constructor(
    @JsonProperty("coolingOffPeriodBeforeSigning") val coolingOffPeriodBeforeSigning: CoolingOffPeriodBeforeSigningBapi? = null
)
