/*
 * Holds a date string and an amount decoded from JSON; the "amount" key fills
 * outstandingAugmentedCardAmount, and either may be null.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.contract

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.model.AmountBapi

data class IncurBapi @JsonCreator constructor(
    @JsonProperty("date") val date: String?,
    @JsonProperty("amount") val outstandingAugmentedCardAmount: AmountBapi?,
)
