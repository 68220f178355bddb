/*
 * Wraps one MessageContentDataResult under the JSON key "Resultat" and extends WsBadResource, so
 * the payload sits inside that envelope.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.messagecontent

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdkred.comm.datasource.resource.WsBadResource

open class MessageContentResult @JsonCreator constructor(
        @JsonProperty("Resultat") @get:JsonProperty("Resultat")
        val resultData: MessageContentDataResult? = null
) : WsBadResource()
