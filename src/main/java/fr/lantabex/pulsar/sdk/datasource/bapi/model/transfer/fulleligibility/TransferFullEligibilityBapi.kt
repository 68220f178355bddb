/*
 * Holds the characteristics of a full transfer eligibility as a HAL interaction resource. Jackson
 * reads them from the "caracteristics" JSON property.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.fulleligibility

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalInteractionResource

data class TransferFullEligibilityBapi
@JsonCreator constructor(
    @JsonProperty("caracteristics") val caracteristics: TransferFullEligibilityCharacteristicsBapi
) : HalInteractionResource()
