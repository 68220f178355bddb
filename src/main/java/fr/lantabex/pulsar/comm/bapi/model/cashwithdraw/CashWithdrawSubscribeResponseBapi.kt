/*
 * Response body wrapping an optional "subscribe" object.
 */
package fr.lantabex.pulsar.comm.bapi.model.cashwithdraw

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.comm.bapi.resources.HalResource

/**
 * Parameter and getter annotations share one key, so JSON reads and writes use the same name.
 */
data class CashWithdrawSubscribeResponseBapi @JsonCreator constructor(
    @JsonProperty("subscribe")
    @get:JsonProperty("subscribe")
    val subscribe: CashWithdrawSubscribeBapi? = null
): HalResource()
