/*
 * Jackson model holding one optional "subscribeResponse" entry.
 */
package fr.lantabex.pulsar.comm.bapi.model.cashwithdraw

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.comm.bapi.model.InteractionResponseBapi

/**
 * The default null lets Jackson leave an absent key as null instead of failing.
 */
data class CashWithdrawSubscribeBapi @JsonCreator constructor(
    @JsonProperty("subscribeResponse")
    @get:JsonProperty("subscribeResponse")
    val subscribeResponse: InteractionResponseBapi? = null
)
