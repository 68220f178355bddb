/*
 * Wraps the listing page found under the "Resultat" key; it is null when built without one, and
 * the class extends WsBadResource.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.messages

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdkred.comm.datasource.resource.WsBadResource

open class MsiMessagesResult @JsonCreator constructor(
    @JsonProperty("Resultat") @get:JsonProperty("Resultat") val resultData: MsiDataMessagesResult? = null
) : WsBadResource()
