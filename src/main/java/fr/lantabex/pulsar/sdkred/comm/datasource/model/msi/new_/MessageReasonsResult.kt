/*
 * Wraps the reasons data under the "Resultat" key; it is null when not given at construction, and
 * the class extends WsBadResource as MsiMessagesResult does.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.new_

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdkred.comm.datasource.resource.WsBadResource

open class MessageReasonsResult @JsonCreator constructor(
    @JsonProperty("Resultat") @get:JsonProperty("Resultat") val resultData: MsiReasonsDataResult? = null
) : WsBadResource()
