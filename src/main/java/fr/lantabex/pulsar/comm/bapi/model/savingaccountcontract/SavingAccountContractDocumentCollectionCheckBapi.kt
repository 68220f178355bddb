package fr.lantabex.pulsar.comm.bapi.model.savingaccountcontract

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.bapi.model.InteractionResponseBapi

/**
 * BAPI JSON model.
 */
data class SavingAccountContractDocumentCollectionCheckBapi @JsonCreator constructor(
    @JsonProperty("lepCharacteristics") val lepCharacteristics: LepCharacteristicsBapi? = null,
    @JsonProperty("interactionResponse") val interactionResponse: InteractionResponseBapi? = null
)
