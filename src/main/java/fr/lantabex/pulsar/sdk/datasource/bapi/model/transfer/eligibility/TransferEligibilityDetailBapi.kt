/*
 * Holds the eligibility details for one transfer: its type, fee amount, execution delay and
 * additional information. The last three are carried as plain strings.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.eligibility

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.TransferTypeBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * Every property is nullable and defaults to null, so the no-argument form is valid. Data-class
 * equality ignores any state held in HalSingleResource.
 */
data class TransferEligibilityDetailBapi @JsonCreator constructor(
        @param:JsonProperty("transferType")
        val transferType: TransferTypeBapi? = null,

        @param:JsonProperty("transferFeeAmount")
        val transferFeeAmount: String? = null,

        @param:JsonProperty("transferExecutionDelay")
        val transferExecutionDelay: String? = null,

        @param:JsonProperty("additionalInformation")
        val additionalInformation: String? = null
) : HalSingleResource()
