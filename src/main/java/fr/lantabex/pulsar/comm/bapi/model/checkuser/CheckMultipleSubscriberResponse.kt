/*
 * HalResource body whose "checkMultipleSubscriber" key is exposed as response, the root of the
 * nesting down to securedPhoneNumber.
 */
package fr.lantabex.pulsar.comm.bapi.model.checkuser

import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.comm.bapi.resources.HalResource

data class CheckMultipleSubscriberResponse(
    @JsonProperty("checkMultipleSubscriber")
    @get:JsonProperty("checkMultipleSubscriber")
    val response: CheckMultipleSubscriber? = null
): HalResource()
