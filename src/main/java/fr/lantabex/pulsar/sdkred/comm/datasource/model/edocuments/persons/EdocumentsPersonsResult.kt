/*
 * Top-level response envelope, whose "Resultat" key holds the wrapper for the persons and the
 * flag.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.edocuments.persons

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdkred.comm.datasource.resource.WsBadResource

/**
 * Because it extends WsBadResource, this result can be passed wherever that base type is accepted,
 * and a missing Resultat key leaves resultData null.
 */
data class EdocumentsPersonsResult @JsonCreator constructor(
    @JsonProperty("Resultat")
    @get:JsonProperty("Resultat")
    val resultData: EdocumentsPersonsDataResult? = null
) : WsBadResource()
