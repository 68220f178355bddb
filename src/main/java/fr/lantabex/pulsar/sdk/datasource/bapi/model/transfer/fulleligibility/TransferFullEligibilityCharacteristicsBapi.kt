/*
 * Pairs a transfer description with its TransferMethodBapi; TransferFullEligibilityBapi nests this
 * pair. Neither property is nullable or has a default, so building an instance needs both values.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.fulleligibility

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.model.transfer.eligibility.TransferMethodBapi

data class TransferFullEligibilityCharacteristicsBapi
@JsonCreator constructor(
    @JsonProperty("transfer")
    val transfer: CreateTransferFullEligibilityBapi,
    @JsonProperty("transferMethod")
    val transferMethod: TransferMethodBapi
)
