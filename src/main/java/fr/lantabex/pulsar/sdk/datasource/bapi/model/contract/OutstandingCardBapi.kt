/*
 * Groups two IncurBapi entries decoded from the "currentMonth" and "nextMonth" JSON keys; either
 * may be absent and left null.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.contract

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class OutstandingCardBapi @JsonCreator constructor(
    @JsonProperty("currentMonth") val currentMonth: IncurBapi?,
    @JsonProperty("nextMonth") val nextMonth: IncurBapi?,
)
