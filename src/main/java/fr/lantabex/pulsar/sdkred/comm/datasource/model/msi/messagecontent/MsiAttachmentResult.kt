/*
 * Wraps one MsiAttachmentDataResult under the JSON key "Resultat" and extends WsBadResource, in
 * the same shape as MessageContentResult.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.msi.messagecontent

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdkred.comm.datasource.resource.WsBadResource

open class MsiAttachmentResult @JsonCreator constructor(
        @JsonProperty("Resultat") @get:JsonProperty("Resultat")
        val resultData: MsiAttachmentDataResult? = null
) : WsBadResource()
