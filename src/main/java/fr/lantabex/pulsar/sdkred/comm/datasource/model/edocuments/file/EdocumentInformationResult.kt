/*
 * Adds, on top of WsBadResource, an optional EdocumentInformationDataResult that Jackson reads and
 * writes under the "Resultat" key, with null as the default.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.file

import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdkred.comm.datasource.resource.WsBadResource

open class EdocumentInformationResult(
    @JsonProperty("Resultat")
    @get:JsonProperty("Resultat")
    val resultData: EdocumentInformationDataResult? = null
) : WsBadResource()
